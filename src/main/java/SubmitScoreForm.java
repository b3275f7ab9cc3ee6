/*
 * Form that collects a player name and email for score submission, prefilled from the details
 * saved in the score store. OK with a non-empty name records the score, name and email, sends the
 * menu to screen 60 and puts the tick task back on state 0; Cancel returns the menu to screen 2.
 * insertScore separately places the race score into the high-score table.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SubmitScoreForm extends Form implements CommandListener{
    private Command okCommand, cancelCommand;
    private String[] parsedFields;
    private TextField nameField, emailField;
    private String savedDetails;
    String playerName;
    String email;
    int score;
    boolean submitted;

    private DareDevil240 game;

    SubmitScoreForm(DareDevil240 game) {
        super("Submit your score");
        parsedFields = new String[4];
        this.game = game;
        okCommand = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        nameField = new TextField("Your name:", "", 15, TextField.ANY);
        emailField = new TextField("Email:", "", 30, TextField.ANY);
        
        // Each saved field must end in "::" to be read, and text after the last separator is
        // dropped, so "Ann::mail::" gives name Ann and email mail. parsedFields has four slots.
        if (game.scores.playerDetails!=null && game.scores.playerDetails!="") {
			// saved entries are separated by "::"
			savedDetails = game.scores.playerDetails;
			int fieldCount = 0;
			while (savedDetails.indexOf("::") != -1) {
				parsedFields[fieldCount] = savedDetails.substring(0, savedDetails.indexOf("::"));
				savedDetails = savedDetails.substring(savedDetails.indexOf("::") + 2);
				fieldCount++;
			}
		
			nameField.setString(parsedFields[0]);
			emailField.setString(parsedFields[1]);
		
			email = parsedFields[1];
			}

        addCommand(okCommand);
        addCommand(cancelCommand);

        append(nameField);
        append(emailField);

        setCommandListener(this);

        // With no saved details, both stay null.
        playerName = parsedFields[0];
        email = parsedFields[1];
    }

    /**
     * Puts the race score into the first slot holding a strictly lower score, so a tie ranks below
     * the existing entry and a score that beats none is not added. The inner loop rotates values
     * through slot i: with 50, 40, 30 and a new 60, the array goes 40,50,30 then 30,50,40, and
     * writing 60 at i gives 60,50,40, dropping the lowest. Names move with their scores.
     */
    final void insertScore() {
        for (int i = 0; i < game.scores.scores.length; i++)
            if (game.scores.scores[i] < game.gameCanvas.score) {
                for (int j = i; j < game.scores.scores.length - 1; j++) {
                    int tempScore = game.scores.scores[j + 1];
                    String tempName = game.scores.names[j + 1];

                    game.scores.scores[j + 1] = game.scores.scores[i];
                    game.scores.names[j + 1] = game.scores.names[i];

                    game.scores.scores[i] = tempScore;
                    game.scores.names[i] = tempName;
                }
            game.scores.scores[i] = game.gameCanvas.score;
            game.scores.names[i] = playerName;

            break;
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // An empty name leaves the form showing and records nothing.
            if (nameField.getString().length() != 0) {
                score = game.gameCanvas.score;
                playerName = nameField.getString();
                email = emailField.getString();
                game.menuCanvas.menuIndex = 0;
                game.menuCanvas.screenState = 60;
                game.gameTask.state = 0;
                game.display.setCurrent(game.menuCanvas);
            }
        }else if (c == cancelCommand) {
            // Cancel changes only the menu screen and leaves gameTask.state as it was.
            game.menuCanvas.screenState = 2;
            game.display.setCurrent(game.menuCanvas);
        }
    }
}
