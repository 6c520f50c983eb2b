import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: shows RaceCanvas and repaints it at a fixed period, each paint one step of the game.
public final class Rally extends MIDlet
{
    public RaceCanvas canvas;
    public Timer timer;

    public final void startApp()
    {
        if (canvas == null)
        {
            canvas = new RaceCanvas(this);
            timer = new Timer();
            timer.schedule(new RepaintTask(canvas), 0, 80);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void pauseApp()
    {
    }

    public final void destroyApp(boolean unconditional)
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

    public final void exitApp()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
