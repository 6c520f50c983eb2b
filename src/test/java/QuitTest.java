import static org.junit.Assert.*;

import org.junit.Test;

// Quit asks; No returns to the menu, Yes ends the MIDlet (in a JVM of its own: the host lets go of the MIDlet).
public class QuitTest extends GameTest {

    /**
     * Yes must also cancel the timer: a cancelled java.util.Timer rejects schedule with
     * IllegalStateException.
     */
    @Test
    public void quitAsksAndYesEndsTheMidlet() {
        Rally rally = new Rally();
        rally.startApp();
        game = rally.canvas;
        toMainMenu();
        press(UP);
        press(FIRE);
        assertEquals(700, game.screen);
        press(DOWN);
        press(FIRE);
        assertEquals(2, game.screen);
        press(UP);
        press(FIRE);
        press(FIRE);
        try {
            rally.timer.schedule(new RepaintTask(game), 10);
            fail("the timer still runs");
        } catch (IllegalStateException stopped) {
        }
    }
}
