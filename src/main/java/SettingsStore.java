/*
 * Keeps two kinds of setting in record stores. Key codes are five ints in the KeySettings store:
 * indexOf loads them into values on the first lookup, and each setInt rewrites all five through
 * SaveStore. The game settings are one UTF string in record 1 of GameSettings: openSettings opens
 * the store into the shared static store and reads settingsText once, guarded by storeLoaded.
 * getSettings opens and closes the store only until that flag is set, and saveSettings writes the
 * text and then updates settingsText.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The key settings, kept in a record store; an unset key reads 0, keyFire starts at the FIRE game action.
// The game settings (difficulty, sound), kept as one text in the GameSettings record store.
public final class SettingsStore {

    /**
     * Index 0 is where indexOf lands when no later name matches, so an unknown name reads and
     * writes values[0], which setInt never stores.
     */
    public static final String[] names = {"", "keyLeft", "keyRight", "keyFire", "keyUp", "keyDown"};
    public static int[] values;
    public static RecordStore store;
    public static boolean storeLoaded = false;
    public static String settingsText;

    private SettingsStore() {
    }

    private static final int indexOf(String name) {
        if (values == null) {
            // A null record makes the stream throw, and a short one ends early; both land in the
            // catch, so values read before the failure are kept and the rest keep these defaults.
            values = new int[] {0, 0, 0, 8, 0, 0};
            byte[] data = SaveStore.readRecord("KeySettings");
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // Starts at 1 to match setInt's write loop, so the record holds five ints, 20
                // bytes.
                for (int i = 1; i < values.length; i++) {
                    values[i] = in.readInt();
                }
            } catch (Exception e) {
                // nothing stored yet
            }
        }
        // Searches downward and stops at 0 when nothing matches.
        int i = names.length - 1;
        while (i > 0 && !names[i].equals(name)) {
            i--;
        }
        return i;
    }

    public static final int getInt(String name) {
        int i = indexOf(name);
        return values[i];
    }

    public static final void setInt(String name, int value) {
        int i = indexOf(name);
        // The in-memory value changes even if the write below fails.
        values[i] = value;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (i = 1; i < values.length; i++) {
                out.writeInt(values[i]);
            }
            SaveStore.writeRecord("KeySettings", bytes.toByteArray());
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Needs store already open; only openSettings calls it.
     */
    private static final void createDefaultRecord() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        DataOutputStream out = new DataOutputStream(bytes);
        byte[] data = null;
        try {
            try {
                out.writeUTF("Medium*On:On");

                data = bytes.toByteArray();
                out.close();
            } catch (IOException e) {
                System.out.println(e);
                // Turns a stream failure into the exception the outer catch handles, so the store
                // still gets closed.
                throw new RecordStoreException();
            }

            // get bytes and write them into the record
            store.addRecord(data, 0, data.length);
            // Set only after the record is added; on failure settingsText keeps its earlier value,
            // which is null on a fresh start.
            settingsText = "Medium*On:On";
        } catch (RecordStoreException e) {
            // closeStore nulls store, and openSettings still sets storeLoaded afterwards, so no
            // retry follows.
            closeStore();
            System.out.println(e);
            return;
        }
    }

    public static final void closeStore() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                // problem closing store, ignore
            }
            store = null;
        }
    }

    public static final void openSettings() {
        try {
            // The store is opened on every call, even once loaded; the early return leaves it open
            // for the caller to close.
            store = RecordStore.openRecordStore("GameSettings", true);
            if (storeLoaded) {
                return;
            }
            if (store.getNumRecords() == 0) {
                createDefaultRecord();
            } else {
                byte data[];
                // getRecord returns null for a record with no data; settingsText is then left as
                // it was.
                if ((data = store.getRecord(1)) != null) {
                try {
                    // unpack the bytes into the settings text
                    ByteArrayInputStream in = new ByteArrayInputStream(data);
                    DataInputStream inStream = new DataInputStream(in);
                    settingsText = inStream.readUTF();
                    inStream.close();
                    if (settingsText.equals("")) {
                        settingsText = "Medium*On:On";
                        // saveSettings finds store open here, so it writes record 1 without
                        // closing the store.
                        saveSettings(settingsText);

                    }
                } catch (IOException e) {
                    // The unreadable record is not rewritten; only the in-memory text falls back.
                    settingsText = "Medium*On:On";
                }
                }
            }
            storeLoaded = true;
            return;
        } catch (RecordStoreException e) {
            System.out.println(e);
            return;
        }
    }

    public static final void saveSettings(String text) {
        try {
            byte data[];
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(text);
                data = bytes.toByteArray();
                out.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }
        // get bytes and write them into the record


            if (store == null) {
                // Opening here also loads the settings on first use and creates record 1 when the
                // store is empty, so setRecord(1) has a record to replace.
                openSettings();
                if (store != null) {
                    try {
                        store.setRecord(1, data, 0, data.length);
                    } finally {
                        closeStore();
                    }
                }
            } else {
                // An open store belongs to the caller, so it is not closed here.
                store.setRecord(1, data, 0, data.length);
            }

        } catch (RecordStoreException e) {
        // could not update record
        }
        // Runs even when the write failed, so memory and record can differ.
        settingsText = text;
    }
   
    public static final String getSettings() {
            // After the first load this returns the cached text; it is still null if opening
            // failed.
            if (!storeLoaded) {
                openSettings();
                closeStore();
            }
            return settingsText;
    }
}
