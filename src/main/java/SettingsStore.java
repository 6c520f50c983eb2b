import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The key settings, kept in a record store; an unset key reads 0, keyFire starts at the FIRE game action.
public final class SettingsStore {

    public static final String[] names = {"", "keyLeft", "keyRight", "keyFire", "keyUp", "keyDown"};
    public static int[] values;

    private SettingsStore() {
    }

    private static final int indexOf(String name) {
        if (values == null) {
            values = new int[] {0, 0, 0, 8, 0, 0};
            byte[] data = SaveStore.readRecord("KeySettings");
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                for (int i = 1; i < values.length; i++) {
                    values[i] = in.readInt();
                }
            } catch (Exception e) {
                // nothing stored yet
            }
        }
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
}
