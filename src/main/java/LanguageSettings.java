import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LanguageSettings
{
    public static RecordStore store;	   //The rms container
    public static boolean loaded = false;//Set to true after settings are loaded
    public static String language;

    private LanguageSettings()
    {
    }

    /**
     * Creates record 1, the first ID given in an empty record store, which setLanguage later
     * overwrites.
     */
    private static final void writeDefaultRecord()
    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        DataOutputStream dos = new DataOutputStream (baos);

        try
        {
            //////////////////   Save settings     ///////////////////////

            try
            {
                dos.writeUTF("en");
                language = "en";

                // DataOutputStream has no buffer of its own, so the bytes are already in baos
                // before close.
                byte[] recBuff = baos.toByteArray();
                dos.close();

                store.addRecord(recBuff, 0, recBuff.length);
            }
            catch (IOException e)
            {
                System.out.println(e);
                // Turns a stream error into a store error so one handler closes the store.
                throw new RecordStoreException();
            }
        }
        catch (RecordStoreException e)
        {
            closeStore();
            System.out.println(e);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    public static final void loadSettings()
    {
        try
        {
            // open the language store, creating it if not present
            store = RecordStore.openRecordStore("LangSettings", true);

            if (loaded)
            {
                return;
            }

            if (store.getNumRecords() == 0)
            {
                writeDefaultRecord();
            }
            else
            {
                byte[] data = null;

                if ((data = store.getRecord(1)) != null)
                {
                    //Read the stored language code
                    try
                    {
                        ByteArrayInputStream bais =
                                new ByteArrayInputStream( data);
                        DataInputStream dis = new DataInputStream(bais);

                        language = dis.readUTF();
                        dis.close();

                        // An empty stored code is replaced by "en" and written back.
                        if(language.equals(""))
                        {
                        	language = "en";
                        	setLanguage(language);
                        }
                    }
                    catch (IOException e)
                    {
                    }
                }
            }

            loaded = true;
        }
        catch (RecordStoreException e)
        {
            System.out.println(e);
        }
    }

    public static final void closeStore()
    {
        if (store != null)
        {
            try
            {
                store.closeRecordStore();
            }
            catch (RecordStoreException e)
            {
            }
            store = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public final static void setLanguage(String l)
    {
        try
        {
            byte[] data = null;

            try
            {
                ByteArrayOutputStream baos =
                        new ByteArrayOutputStream ();
                DataOutputStream dos = new DataOutputStream (baos);

                dos.writeUTF(l);

                data = baos.toByteArray();

                dos.close();
            }
            catch (IOException e)
            {
                throw new RecordStoreException();
            }

            //Write the record, opening the store first if needed
            if (store == null)
            {
                loadSettings();
                store.setRecord(1, data, 0, data.length);
                closeStore();
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (RecordStoreException rsErr)
        {
        }

        // The value in memory changes even when the write fails.
        language = l;
    }


    public final static String getLanguage()
    {
        // Loading opens the store, so it is closed again here.
        if (!loaded)
        {
            loadSettings();
            closeStore();
        }
        return language;
    }
}
