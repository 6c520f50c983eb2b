/*
 * Drives the menus with key presses and frame steps, then checks the screen number, cursor index,
 * scroll offset and stored values after each step. The main menu is screen 2. The options screen
 * 15 leads to difficulty at 16 and language at 19, and key setup can hold on a warning at 200.
 * Each expected screen depends on the cursor positions that the earlier presses leave, so adding
 * or reordering a menu entry shifts the presses needed and the screens asserted.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Start, the main menu and its screens, quit, Game Options, Key Setup, New Game.
public class MenuTest extends GameTest {

    @Test
    public void startLoadsSplashToTitleAndMainMenuWithLabels() {
        // The screen starts at -1, and 40 frames are enough to reach the title at screen 1 with
        // its image loaded.
        assertEquals(-1, game.screen);
        frames(40);
        assertEquals(1, game.screen);
        assertNotNull(game.screens.titleImage);
        press(FIRE);
        assertEquals(2, game.screen);
        assertEquals("Championship Records", game.screens.lookupText("Championship Records"));
    }

    @Test
    public void mainMenuMovesAndWrapsAndOpensEachScreen() {
        toMainMenu();
        // The menu has six entries: UP from index 0 wraps to 5, and DOWN from 5 wraps back to 0.
        press(UP);
        assertEquals(5, game.screens.selectedIndex);
        press(DOWN);
        assertEquals(0, game.screens.selectedIndex);
        press(DOWN);
        press(FIRE);
        assertEquals(3, game.screen);
        assertEquals("Race nine rivals over", game.screens.helpLines[0]);
        press(DOWN);
        assertEquals(45, game.screens.scrollOffset);
        // After one DOWN has moved the offset to 45, one UP leaves it at 53, eight higher.
        press(UP);
        assertEquals(53, game.screens.scrollOffset);
        press(FIRE);
        assertEquals(2, game.screen);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(5, game.screen);
        press(FIRE);
        assertEquals(2, game.screen);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(4, game.screen);
        assertEquals("Rally", game.screens.aboutLines[0]);
        press(FIRE);
        assertEquals(2, game.screen);
    }

    @Test
    public void gameOptionsSetSoundDifficultyAndLanguage() {
        toOptions();
        assertEquals(15, game.screen);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals(15, game.screen);
        assertFalse(game.race.soundOn);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(16, game.screen);
        press(UP);
        press(FIRE);
        assertEquals("Hard", game.race.difficulty);
        // Hard raises the rival top speed to 1.7, against 1.6 on Medium and 1.5 on Easy in
        // SettingsTest.
        assertEquals(FixedMath.parse("1.7"), game.race.aiTopSpeed);
        assertEquals(FixedMath.parse("0.054"), game.race.aiMistakeRate);
        press(DOWN);
        press(FIRE);
        assertEquals(19, game.screen);
        assertEquals(1, game.screens.languageCount);
        // Zeroing the text count before the language is chosen means the lookup below runs only on
        // text present after English is picked.
        game.screens.textCount = 0;
        press(FIRE);
        assertEquals(15, game.screen);
        assertEquals("en", game.screens.languageCode);
        assertEquals("Sound", game.screens.lookupText("Sound"));
    }

    @Test
    public void keySetupStoresAKeyAndKeepsBlankKeysFromLeaving() {
        toKeySetup();
        press(FIRE);
        press(52);
        assertEquals(52, game.keyLeft);
        assertEquals(52, SettingsStore.getInt("keyLeft"));
        // 52 is the key code of the 4 digit, so keyName shows it as 4.
        assertEquals("4", game.keyName(game.keyLeft));
        // Blanking a key only in the store is enough to hold the player on the warning at 200, so
        // the blank check reads stored keys; restoring the key lets FIRE return to 15.
        SettingsStore.setInt("keyDown", 0);
        press(UP);
        press(FIRE);
        assertEquals(200, game.screen);
        assertTrue(game.screens.keyWaiting);
        assertEquals("One or More Keys Blank", game.screens.lookupText("One or More Keys Blank"));
        SettingsStore.setInt("keyDown", DOWN);
        press(FIRE);
        assertEquals(15, game.screen);
    }

    @Test
    public void quickRaceShowsTrackSelectThroughSixTracks() {
        toMainMenu();
        press(FIRE);
        assertEquals(31, game.screen);
        press(FIRE);
        assertEquals(36, game.screen);
        assertNotNull(game.race.map200Sprite);
        for (int i = 1; i <= 6; i++) {
            press(RIGHT);
            // i runs from 1 to 6, so trackNo goes 201 to 205 and wraps to 200 at i = 6; LEFT then
            // wraps back to 205 with index 5.
            assertEquals(200 + i % 6, game.race.trackNo);
        }
        press(LEFT);
        assertEquals(205, game.race.trackNo);
        assertEquals(5, game.screens.selectedIndex);
        assertNotNull(game.race.map205Sprite);
    }
}
