import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The Championship Records table: ten rows of name and score, highest first, kept in a record store.
public final class HighScores {

    public static String[] names;
    public static int[] scores;

    private HighScores() {
    }

    private static final void load() {
        if (names != null) {
            return;
        }
        names = new String[] {"XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX"};
        scores = new int[10];
        byte[] data = SaveStore.readRecord("Records");
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < 10; i++) {
                names[i] = in.readUTF();
                scores[i] = in.readInt();
            }
        } catch (Exception e) {
            // nothing stored yet
        }
    }

    public static final String getRecordName(int i) {
        load();
        return names[i];
    }

    public static final int getRecordScore(int i) {
        load();
        return scores[i];
    }

    // puts the score in its place, the lowest row falls off; a name already in the table keeps one row
    public static final void saveRecord(int score, String name) {
        load();
        int row = 9;
        for (int i = 0; i < 10; i++) {
            if (names[i].equals(name)) {
                row = i;
            }
        }
        if (!names[row].equals("XXX") && scores[row] >= score) {
            return;
        }
        while (row > 0 && (names[row - 1].equals("XXX") || scores[row - 1] < score)) {
            names[row] = names[row - 1];
            scores[row] = scores[row - 1];
            row--;
        }
        names[row] = name;
        scores[row] = score;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 10; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            SaveStore.writeRecord("Records", bytes.toByteArray());
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // lets go of the rows held, so the next use reads the store again
    public static final void clear() {
        names = null;
        scores = null;
    }
}
