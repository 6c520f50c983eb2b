import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * All sounds are static, so each new SoundPlayer reloads them for every instance.
 */
public final class SoundPlayer {
    
    public static Sound music;
    public static Sound crashSound;
    public static Sound wallSound;
    public static Sound grassSound;
    public static Sound beepSound;
    public static MIDlet midlet;

    public static boolean musicPlaying = false;
    
    public SoundPlayer(MIDlet m) {
        
        try {
            midlet = m;
            // One 48 KiB buffer serves every load, since loadSound copies out an exact-size array.
            // A longer file is cut off at 49152 bytes.
            byte[] data = new byte[49152];
            // If a load fails, the sounds after it are never loaded and stay null.
            wallSound = SoundPlayer.loadSound(midlet, "/wall.wav", data);
            crashSound = SoundPlayer.loadSound(midlet, "/crash.wav", data);
            grassSound = SoundPlayer.loadSound(midlet, "/grass.wav", data);
            beepSound = new Sound(2093, 200);
        } catch (Exception x) {
            System.out.println("sound player exception = " + x);
        }
        
        
    }
    
    public final void startMusic() {
        // The guard prevents a second start. On failure the flag stays false, so a later call
        // tries again.
        if(!musicPlaying)
        try {
            // The tune is read into at most 500 bytes.
            byte[] rawData = new byte[500];
            DataInputStream is = new DataInputStream(midlet.getClass().getResourceAsStream("/bg.ott"));
            byte[] tmpData = new byte[readAll(is, rawData)];
            is.close();
            System.arraycopy(rawData, 0, tmpData, 0, tmpData.length);
            music = new Sound(tmpData, Sound.FORMAT_TONE);
            // A loop count of 0 repeats the tune endlessly.
            music.play(0);
            musicPlaying = true;
        } catch (Exception x) {
            System.out.println("yadzooks");
        }
        
    }
    
    

    public final void stopMusic() {
        try {
            music.stop();
            music = null;
            System.gc();
            // Only a successful stop clears the flag.
            musicPlaying = false;
        } catch (Exception x) {
            System.out.println("yadzooks");
        }
        
    }
    
    // reads the stream into data until it ends or data is full; returns the count read
    private static final int readAll(DataInputStream is, byte[] data) throws IOException {
        int length = 0;
        int n;
        // Once data is full, read is asked for 0 bytes and returns 0, which ends the loop.
        while ((n = is.read(data, length, data.length - length)) > 0) {
            length += n;
        }
        return length;
    }

    public final static Sound loadSound(MIDlet midlet, String fileName, byte[] data) throws Exception {
        DataInputStream is = new DataInputStream(midlet.getClass().getResourceAsStream(fileName));
        byte[] tmpData = new byte[readAll(is, data)];
        is.close();
        System.arraycopy(data, 0, tmpData, 0, tmpData.length);

        Sound sound = new Sound(tmpData, Sound.FORMAT_WAV);

        return sound;
    }

    public final void playSound(Sound sound, int infiniteLoop) {
        try {
            // Skipping a sound that is already playing keeps calls on every frame from restarting
            // it. A null sound throws here and is only printed.
            if (sound.getState() != Sound.SOUND_PLAYING) {
                sound.play(infiniteLoop);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public final void playCrash() {
        playSound(crashSound, 1);
    }

    public final void playWall() {
        playSound(wallSound, 1);
    }

    public final void playGrass() {
        playSound(grassSound, 1);
    }

    public final void playBeep() {
        playSound(beepSound, 1);
    }

    /**
     * Only grass and wall are stopped. The null checks cover loads that failed.
     */
    public final void stopEffects() {
        if (grassSound != null) {
            grassSound.stop();
        }
        if (wallSound != null) {
            wallSound.stop();
        }
    }
}
