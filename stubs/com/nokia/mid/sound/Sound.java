// Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves:
// it keeps its state (playing or not) and plays nothing.
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 2;
    public static final int SOUND_PLAYING = 1;
    private static final int SOUND_STOPPED = 0;

    private int state = SOUND_STOPPED;

    public Sound(int freq, long duration)
    {
    }

    public Sound(byte[] data, int type)
    {
    }

    public void play(int loop)
    {
        state = SOUND_PLAYING;
    }

    public void stop()
    {
        state = SOUND_STOPPED;
    }

    public int getState()
    {
        return state;
    }
}
