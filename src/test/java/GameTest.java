import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;

// Runs the game's own classes under MicroEmulator with no window: a canvas, its keys and its frames.
public abstract class GameTest {

    /**
     * Negative codes for the fire and direction keys; ZERO is the '0' key, character 48.
     */
    public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, ZERO = 48;
    public static Rally rally;
    public RaceCanvas game;
    public Image screen = Image.createImage(176, 208);
    public Graphics g = screen.getGraphics();

    @BeforeClass
    public static void startHost() {
        // The host is started once per JVM and shared by every test class.
        if (rally == null) {
            org.microemu.app.Headless.main(new String[] {"Rally"});
            rally = new Rally();
        }
    }

    // a first run: no record stores
    @Before
    public void firstRun() throws Exception {
        // listRecordStores gives null when there are none.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        restart();
    }

    // a new start over the same record stores, with the loaded flags as a new start finds them
    public void restart() {
        // Statics outlive a test, so restart puts back what a fresh start finds; the record stores
        // themselves stay.
        LanguageSettings.loaded = false;
        LanguageSettings.language = null;
        SettingsStore.storeLoaded = false;
        SettingsStore.settingsText = null;
        SettingsStore.values = null;
        HighScores.clear();
        SoundPlayer.musicPlaying = false;
        MenuInput.typed = "";
        MenuInput.cursorX = 10;
        MenuInput.cursorY = 103;
        for (int i = 0; i < 9; i++) {
            RaceState.opponents[i].score = 0;
        }
        game = new RaceCanvas(rally);
    }

    // the frame on the screen is the list drawn directly on a second image
    public void assertShows(Image list) {
        int[] shown = new int[176 * 208], drawn = new int[176 * 208];
        screen.getRGB(shown, 0, 176, 0, 0, 176, 208);
        list.getRGB(drawn, 0, 176, 0, 0, 176, 208);
        org.junit.Assert.assertArrayEquals(drawn, shown);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.paint(g);
        }
    }

    public void press(int key) {
        game.keyPressed(key);
        // A paint after the press and after the release lets each take effect in a frame.
        game.paint(g);
        game.keyReleased(key);
        game.paint(g);
    }

    // holds accelerate and steers along the track toward its middle, braking for sharp turns
    public void drive(int n) {
        game.keyPressed(UP);
        // Stops early once the race screen (10) is left.
        for (int i = 0; i < n && game.screen == 10; i++) {
            RaceState race = game.race.race;
            RaceCar car = race.playerCar;
            TrackSegment seg = race.segments[car.segment];
            FixedVector aim = new FixedVector();
            aim.copyFrom(seg.forward);
            // The aim leans against one sixth of trackOffset, steering back toward the middle.
            aim.addScaled(seg.across, -car.trackOffset / 6);
            aim.normalize();
            // The sign of the cross product says which way the aim lies from the heading; 0.02 is
            // a dead band against flicking between keys.
            long cross = FixedMath.multiply(car.steer.x, aim.y) - FixedMath.multiply(car.steer.y, aim.x);
            hold(LEFT, cross > FixedMath.parse("0.02"));
            hold(RIGHT, cross < -FixedMath.parse("0.02"));
            // Brakes only on turns that want LEFT, and only above speed 1.2.
            hold(DOWN, cross > FixedMath.parse("0.15") && car.speed > FixedMath.parse("1.2"));
            game.paint(g);
        }
        // Every key is released so the next step starts with none held.
        game.keyReleased(UP);
        hold(LEFT, false);
        hold(RIGHT, false);
        hold(DOWN, false);
    }

    private void hold(int key, boolean down) {
        if (down) {
            game.keyPressed(key);
        } else {
            game.keyReleased(key);
        }
    }

    public void toOptions() {
        toMainMenu();
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
    }

    public void toKeySetup() {
        toOptions();
        press(DOWN);
        press(DOWN);
        press(FIRE);
    }

    // New Game, Quick Race, the track after `right` presses on track select; loads it
    public void startQuickRace(int right) {
        toMainMenu();
        press(FIRE);
        press(FIRE);
        for (int i = 0; i < right; i++) {
            press(RIGHT);
        }
        press(FIRE);
        frames(4);
    }

    // on name entry: types the first letter and presses Enter
    public void enterName() {
        press(FIRE);
        for (int i = 0; i < 9; i++) {
            press(RIGHT);
        }
        press(DOWN);
        press(DOWN);
        press(FIRE);
    }

    // from the splash screen to the main menu
    public void toMainMenu() {
        // Forty frames get from the splash to the title, screen 1.
        frames(40);
        press(FIRE);
    }
}
