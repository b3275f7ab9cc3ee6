/*
 * Keeps a five-entry name and score table, a player details string and an unlocked-race number in
 * record 1 of the "Bowling" record store. The constructor reads that record as one UTF string and
 * splits it on a fixed sequence of delimiter characters. If the store is empty or parsing stops
 * early, the defaults stay for any field not yet read. save() joins the current fields with the
 * same delimiters and replaces or creates the record. Both methods open the store themselves, and
 * failures are silently ignored.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {
  private RecordStore recordStore = null;
  private String savedData;
  /**
   * Default names and zero scores are used until a saved record is parsed.
   */
  String[] names = {"A", "B", "C", "D", "E"};
  int[] scores = new int[5];
  String playerDetails = "::::::";
  int raceUnlocked;
  ScoreStore() {
    try {
      recordStore = RecordStore.openRecordStore("Bowling", true);
      if (recordStore != null) {
        // Only record 1 is read. An empty store leaves savedData null, so parsing is skipped.
        if (recordStore.getNumRecords() != 0) {
          byte[] recData = recordStore.getRecord(1);
          ByteArrayInputStream bais = new ByteArrayInputStream(recData);
          DataInputStream dis = new DataInputStream(bais);
          savedData = dis.readUTF();
          dis.close();
          bais.close();
          recordStore.closeRecordStore();
        }
      }

    }
    catch (Exception e) {}
    if (savedData != null) {
      if (!savedData.equals("")) {
        // Fields are separated by distinct delimiter characters, in the order written by save()
        try {
          // Each indexOf finds the first occurrence, so names and playerDetails must not contain
          // any delimiter character. For example, "A@10/B*20~C^30(D)40!E#50%::::::<2{" yields
          // names A to E, scores 10 to 50, playerDetails "::::::" and raceUnlocked 2.
          int atPos = savedData.indexOf('@');
          names[0] = savedData.substring(0, atPos);
          int slashPos = savedData.indexOf('/');
          scores[0] = Integer.parseInt(savedData.substring(atPos + 1, slashPos));
          int starPos = savedData.indexOf('*');
          names[1] = savedData.substring(slashPos + 1, starPos);
          int tildePos = savedData.indexOf('~');
          scores[1] = Integer.parseInt(savedData.substring(starPos + 1, tildePos));
          int caretPos = savedData.indexOf('^');
          names[2] = savedData.substring(tildePos + 1, caretPos);
          int openParenPos = savedData.indexOf('(');
          scores[2] = Integer.parseInt(savedData.substring(caretPos + 1, openParenPos));
          int closeParenPos = savedData.indexOf(')');
          names[3] = savedData.substring(openParenPos + 1, closeParenPos);
          int bangPos = savedData.indexOf('!');
          scores[3] = Integer.parseInt(savedData.substring(closeParenPos + 1, bangPos));
          int hashPos = savedData.indexOf('#');
          names[4] = savedData.substring(bangPos + 1, hashPos);
          int percentPos = savedData.indexOf('%');
          scores[4] = Integer.parseInt(savedData.substring(hashPos + 1, percentPos));
          int lessPos = savedData.indexOf('<');
          playerDetails = savedData.substring(percentPos + 1, lessPos);
          int bracePos = savedData.indexOf('{');
          raceUnlocked = Integer.parseInt(savedData.substring(lessPos + 1, bracePos));
        }
        catch (Exception e) {}
      }
    }
  }
  public final void save() {
    try {
      recordStore = RecordStore.openRecordStore("Bowling", true);
      try {
        // The delimiter order must match the order the constructor searches for them.
        String data =
            names[0] + "@" + scores[0] + "/" + names[1] + "*" +
            scores[1] + "~" + names[2] + "^" + scores[2] + "(" +
            names[3] + ")" + scores[3] + "!" + names[4] + "#" +
            scores[4] + "%" + playerDetails + "<" + raceUnlocked + "{";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos;
        dos = new DataOutputStream(baos);
        dos.writeUTF(data);
        byte[] recData = baos.toByteArray();
        // Record 1 is overwritten once any record exists. Otherwise the data is added as the first
        // record.
        if (recordStore != null && recordStore.getNumRecords() != 0) {
          recordStore.setRecord(1, recData, 0, recData.length);
        }
        else {
          recordStore.addRecord(recData, 0, recData.length);
        }
        dos.close();
        baos.close();
        recordStore.closeRecordStore();
      }
      catch (IOException e) {
        // Rethrowing lets the single outer catch discard I/O and store failures alike.
        throw new RecordStoreException();
      }
    }
    catch (RecordStoreException e) {}
  }
}
