/*
 * Changes sound, difficulty, language and keys through the menus, calls restart, and checks that
 * the new game reads the same values back from the stores.
 */
import static org.junit.Assert.*;

import com.nokia.mid.sound.Sound;

import org.junit.Test;

// Options that last across a restart.
public class SettingsTest extends GameTest {

    @Test
    public void aFirstRunIsMediumWithSoundAndChoicesHoldAfterARestart() {
        // A first run starts on Medium, with rival top speed 1.6, steering 0.25 and sound on, and
        // music plays once the title appears.
        assertEquals("Medium", game.race.difficulty);
        assertEquals(FixedMath.parse("1.6"), game.race.aiTopSpeed);
        assertEquals(FixedMath.parse("0.25"), game.race.aiSteeringFactor);
        assertTrue(game.race.soundOn);
        frames(40);
        assertEquals(Sound.SOUND_PLAYING, SoundPlayer.music.getState());
        // From the title, three DOWNs and FIRE open options, then FIRE, DOWN, FIRE turn sound off.
        // UP, UP, FIRE open difficulty, where FIRE without moving picks Easy.
        press(FIRE);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        press(UP);
        press(UP);
        press(FIRE);
        press(FIRE);
        assertEquals("Easy", game.race.difficulty);
        restart();
        assertFalse(game.race.soundOn);
        assertEquals("Easy", game.race.difficulty);
        assertEquals(FixedMath.parse("1.5"), game.race.aiTopSpeed);
        assertEquals("Easy*Off:On", SettingsStore.getSettings());
        frames(40);
        // With sound stored off, no music object exists after the title.
        assertNull(SoundPlayer.music);
    }

    @Test
    public void aChoiceIsStoredWhenTheSettingsCouldNotBeReadAtStartup() {
        // A null settings text is the case where the store could not be read: startup falls back
        // to Medium, and a later choice still writes the whole settings string.
        SettingsStore.settingsText = null;
        game = new RaceCanvas(rally);
        assertEquals("Medium", game.race.difficulty);
        toOptions();
        press(FIRE);
        press(DOWN);
        press(FIRE);
        restart();
        assertEquals("Medium*Off:On", SettingsStore.getSettings());
        assertFalse(game.race.soundOn);
    }

    @Test
    public void theLanguageChosenHoldsAfterARestart() {
        LanguageSettings.setLanguage("xx");
        restart();
        assertEquals("xx", game.screens.languageCode);
        toOptions();
        // DOWN, FIRE, FIRE picks English, the only language listed, replacing the stored xx.
        press(DOWN);
        press(FIRE);
        press(FIRE);
        restart();
        assertEquals("en", game.screens.languageCode);
        assertEquals("Sound", game.screens.lookupText("Sound"));
    }

    @Test
    public void keysSetInKeySetupHoldAfterARestart() {
        assertEquals(LEFT, game.keyLeft);
        assertEquals(FIRE, game.keyFire);
        toKeySetup();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        // Only the key being set changes; keyDown keeps its default.
        press(50);
        restart();
        assertEquals(50, game.keyUp);
        assertEquals(DOWN, game.keyDown);
    }
}
