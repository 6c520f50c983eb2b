import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// The saved championship ("trackNo#name@score,s1,...,s9"), kept in a record store.
public final class SaveStore {

    private SaveStore() {
    }

    // reads the first record of a store, or null when it has none
    public static final byte[] readRecord(String storeName) {
        byte[] data = null;
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                // Record IDs start at 1, so the first record added is number 1.
                data = store.getRecord(1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // Any failure is printed and reads as no record.
            System.out.println(e);
        }
        return data;
    }

    // writes the first record of a store, adding it when the store is empty
    public static final void writeRecord(String storeName, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            try {
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                // Closed even when the write throws.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public static final void write(String game) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeUTF adds the two-byte length that readUTF in read expects; a text over 65535
            // encoded bytes throws, and nothing is written.
            new DataOutputStream(bytes).writeUTF(game);
            writeRecord("SavedGame", bytes.toByteArray());
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // the saved game, or null when none is saved
    public static final String read() {
        String game = null;
        byte[] data = readRecord("SavedGame");
        try {
            if (data != null) {
                game = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        // An empty text counts as no save, so writing "" clears it.
        if (game != null && game.length() == 0) {
            game = null;
        }
        return game;
    }
}
