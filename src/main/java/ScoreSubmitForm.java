/*
 * Shows the player's name, email and score on a form and sends them as query parameters in one
 * HTTP GET. setScoreAndName fills the form and adds OK. OK or Try Again sets state to 1 and shows
 * a wait message. On success submitScore clears the form and returns to the menu canvas; on
 * failure it offers Try Again. Cancel also clears the form and returns to the menu.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ScoreSubmitForm extends Form implements CommandListener {
	private Command cancelCommand;
	private Command okCommand;
	private Command retryCommand;
	private String playerName;
	private int score;
	/**
	 * 0 after setScoreAndName, 1 once OK or Try Again is accepted.
	 */
	public int state;
	/**
	 * Counts OK or Try Again presses since the last reset; only the press that makes it 1 acts, so
	 * repeated presses add no second wait message.
	 */
	private int submitCount;
	private DareDevil240 game;

	ScoreSubmitForm(DareDevil240 midlet) {
		super("Submit Points");
		game = midlet;
		okCommand = new Command("OK", Command.SCREEN, 1);
		retryCommand = new Command("Try Again", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	final void submitScore() {
		HttpConnection httpConnection = null;

		try {
			StringBuffer url = new StringBuffer(
					"http://scores.example/backend/scoresubmission.asp?game=");
			url.append("DirtBikeAfrica");
			url.append("&name=");
			// Spaces become underscores; no other character is escaped.
			url.append(playerName.replace(' ', '_'));
			url.append("&score=");
			url.append(score);
			url.append("&series=");
			url.append("N240");
			url.append("&email=");
			url.append(game.submitForm.email);
			url.append("&country=");
			url.append("India");
			String urlString = url.toString();
			httpConnection = (HttpConnection) Connector.open(urlString);
			// Reading the response code sends the request; its value is ignored, so any HTTP
			// status is handled as success.
			httpConnection.getResponseCode();

			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}

			this.removeCommand(okCommand);
			this.removeCommand(retryCommand);
			game.menuCanvas.screenState = 2;
			game.gameTask.state = 0;
			game.display.setCurrent(game.menuCanvas);
		} catch (Exception e) {
			e.printStackTrace();
			this.removeCommand(okCommand);
			this.addCommand(retryCommand);

			while (this.size() >= 1) {
				this.delete(this.size() - 1);
			}

			// Reset so the next Try Again press counts as the first.
			submitCount = 0;
			this.append("Connection Failed\n");
		}

	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == cancelCommand) {
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}

			this.removeCommand(okCommand);
			this.removeCommand(retryCommand);
			submitCount = 0;
		
			game.menuCanvas.screenState = 2;
			game.gameTask.state = 0;
			game.display.setCurrent(game.menuCanvas);
		} else {
			if (command == okCommand) {
				++submitCount;
				if (submitCount == 1) {
					state = 1;
					this.append("Submiting your score please wait...");
				}
			} else if (command == retryCommand) {
				++submitCount;
				if (submitCount == 1) {
					state = 1;
					// After a failure the form holds just "Connection Failed", so size 1 keeps it
					// and the wait message goes below.
					while (this.size() > 1) {
						this.delete(this.size() - 1);
					}
					this.append("Submiting your score please wait...");
				}
			}

		}
	}

	final void setScoreAndName(int newScore, String name) {
		score = newScore;
		state = 0;
		submitCount = 0;
		playerName = name;
		this.append(new StringBuffer("Name: ").append(name)
				.append("\nEmail: ").append(game.submitForm.email)
				.append("\nScore: ").append(score).append("\n").toString());
		this.addCommand(okCommand);
	}
}
