/*
 * Timer task that repaints the given RaceCanvas each time it runs.
 */
import java.util.TimerTask;

public final class RepaintTask extends TimerTask
{
    private RaceCanvas canvas;

    public RepaintTask(RaceCanvas c)
    {
        canvas = c;
    }

  public final void run()
  {
		canvas.repaint();
  }
}
