import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore2 {

    public static RecordStore store;
    public static boolean storeLoaded = false;
    public static String settingsText;
    private SettingsStore2() {
    }

    

    private static final void createDefaultRecord() {
        ByteArrayOutputStream inbuf = new ByteArrayOutputStream();

        DataOutputStream outbuf = new DataOutputStream(inbuf);
        byte[] top = null;
        try {
            try {
                outbuf.writeUTF("Medium*On:On");

                top = inbuf.toByteArray();
                outbuf.close();
            } catch (IOException e) {
                System.out.println(e);
                throw new RecordStoreException();
            }

            // get bytes and write them into the record
            store.addRecord(top, 0, top.length);
            settingsText = "Medium*On:On";
        } catch (RecordStoreException e) {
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
            store = RecordStore.openRecordStore("GameSettings", true);
            if (storeLoaded) {
                return;
            }
            if (store.getNumRecords() == 0) {
                createDefaultRecord();
            } else {
                byte top[];
                if ((top = store.getRecord(1)) != null) {
                try {
                    // unpack bytes into data
                    ByteArrayInputStream inbuf = new ByteArrayInputStream(top);
                    DataInputStream inStream = new DataInputStream(inbuf);
                    settingsText = inStream.readUTF();
                    inStream.close();
                    if (settingsText.equals("")) {
                        settingsText = "Medium*On:On";
                        saveSettings(settingsText);

                    }
                } catch (IOException e) {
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
            byte top[];
            try {
                ByteArrayOutputStream inbuf = new ByteArrayOutputStream();
                DataOutputStream outbuf = new DataOutputStream(inbuf);
                outbuf.writeUTF(text);
                top = inbuf.toByteArray();
                outbuf.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }
        // get bytes and write them into the record


            if (store == null) {
                openSettings();
                if (store != null) {
                    try {
                        store.setRecord(1, top, 0, top.length);
                    } finally {
                        closeStore();
                    }
                }
            } else {
                store.setRecord(1, top, 0, top.length);
            }

        } catch (RecordStoreException e) {
        // could not update record
        }
        settingsText = text;
    }
   
    public static final String getSettings() {
            if (!storeLoaded) {
                openSettings();
                closeStore();
            }
            return settingsText;
    }
}
