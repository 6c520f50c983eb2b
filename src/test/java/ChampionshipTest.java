/*
 * Plays the game through GameTest's helpers (menu key presses, painted frames and the automatic
 * driver) and checks the championship rules. One test runs all six races, checking place points,
 * rival points, standings and the final records row. One fills the records table directly, one
 * pauses and resumes a race, and one saves a championship after its first race and resumes it
 * after a restart. Each test starts from empty record stores, because firstRun deletes them all.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// The championship, its records, pause, save and resume.
public class ChampionshipTest extends GameTest {

    /**
     * Picks the item below the one startQuickRace picks; four frames let the first track load.
     */
    public void startChampionship() {
        toMainMenu();
        press(FIRE);
        press(DOWN);
        press(FIRE);
        frames(4);
    }

    @Test
    public void sixRacesScoreThePlacesRankTheStandingsAndEnterTheRecords() {
        startChampionship();
        // Six races; trackNo goes up by one each race.
        for (int track = 200; track <= 205; track++) {
            assertEquals(10, game.screen);
            assertEquals(track, game.race.trackNo);
            int before = game.race.score;
            int[] rivals = new int[9];
            for (int i = 0; i < 9; i++) {
                rivals[i] = RaceState.opponents[i].score;
            }
            frames(30);
            // drive returns as soon as the screen leaves 10, so 8000 is only a cap.
            drive(8000);
            RaceState race = game.race.race;
            if (track == 200) {
                assertEquals(100, game.screen);
                enterName();
            }
            assertEquals(85, game.screen);
            // rank is 1-based, so rank 3 earns placePoints[2].
            assertEquals(before + game.race.placePoints[race.playerCar.rank - 1], game.race.score);
            int gained = 0;
            for (int i = 0; i < 9; i++) {
                gained += RaceState.opponents[i].score - rivals[i];
            }
            int all = 0;
            for (int i = 0; i < 10; i++) {
                all += game.race.placePoints[i];
            }
            // Ten places and nine rivals: the rivals together gain every place's points except the
            // player's.
            assertEquals(all - game.race.placePoints[race.playerCar.rank - 1], gained);
            int above = 0;
            for (int i = 0; i < 9; i++) {
                // Standings must not increase; opponentCount counts only rivals strictly above the
                // player, so ties are not counted.
                assertTrue(i == 0 || game.race.standings[i - 1].score >= game.race.standings[i].score);
                if (game.race.standings[i].score > game.race.score) {
                    above++;
                }
            }
            assertEquals(above, game.race.opponentCount);
            frames(1);
            press(FIRE);
            assertEquals(90, game.screen);
            frames(1);
            // Results drawn straight onto a fresh 176x208 image must match the frame painted by
            // the game.
            Image list = Image.createImage(176, 208);
            game.screens.drawResultsWithScore(list.getGraphics());
            assertShows(list);
            press(FIRE);
            frames(4);
        }
        assertEquals(2, game.screen);
        assertNull(SaveStore.read());
        int total = game.race.score;
        // restart clears the cached table, so the rows below come from the store.
        restart();
        assertEquals("a", HighScores.getRecordName(0));
        assertEquals(total, HighScores.getRecordScore(0));
        assertEquals("XXX", HighScores.getRecordName(1));
    }

    @Test
    public void recordsKeepTenRowsInScoreOrderAndOneRowAName() {
        for (int i = 1; i <= 11; i++) {
            // Clearing before each save makes saveRecord reload from the store. After eleven saves
            // of 10 to 110, p1 at 10 has fallen off, leaving p11 down to p2.
            HighScores.clear();
            HighScores.saveRecord(i * 10, "p" + i);
        }
        // A name already in the table with a higher score keeps its row, so this is ignored.
        HighScores.saveRecord(5, "p11");
        // p3 starts at row 8 with 30; 65 passes p4, p5 and p6 (40, 50, 60) but not p7's 70, so it
        // lands at row 5, and p2 stays last.
        HighScores.saveRecord(65, "p3");
        restart();
        assertEquals("p11", HighScores.getRecordName(0));
        assertEquals(110, HighScores.getRecordScore(0));
        assertEquals("p3", HighScores.getRecordName(5));
        assertEquals(65, HighScores.getRecordScore(5));
        assertEquals("p2", HighScores.getRecordName(9));
        assertEquals(20, HighScores.getRecordScore(9));
    }

    @Test
    public void pauseAndResumeGoOnFromThereAndLeaveThePausedTimeOut() throws Exception {
        startQuickRace(0);
        frames(30);
        drive(60);
        RaceCar car = game.race.race.playerCar;
        long lightsOut = game.race.lightsOutTime;
        press(ZERO);
        assertEquals(2, game.screen);
        FixedVector where = new FixedVector();
        where.copyFrom(car.position);
        // The sleep makes the paused time large enough to check.
        Thread.sleep(400);
        press(DOWN);
        press(FIRE);
        assertEquals(10, game.screen);
        assertFalse(game.race.racePaused);
        assertTrue(game.race.pauseTime >= 400);
        assertTrue(game.race.race.sprites[0].pauseStart >= 400);
        where.setDifference(car.position, where);
        assertTrue(where.normalize() < FixedMath.fromWhole(5));
        while (car.lapNumber < 2 && game.screen == 10) {
            drive(1);
        }
        // Wall time since lights out exceeds the lap times by at least the pause, so the paused
        // time is not counted in them.
        assertTrue(System.currentTimeMillis() - lightsOut - car.lastLapTime >= 400);
    }

    @Test
    public void aSavedChampionshipResumesAfterARestart() {
        toMainMenu();
        press(UP);
        assertEquals(5, game.screens.selectedIndex);
        press(DOWN);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        frames(34);
        drive(8000);
        enterName();
        press(FIRE);
        press(FIRE);
        frames(34);
        assertEquals(201, game.race.trackNo);
        int score = game.race.score;
        int rival = RaceState.opponents[4].score;
        // Pauses in the second race, then restarts without leaving the race.
        press(ZERO);
        restart();
        frames(40);
        press(FIRE);
        press(UP);
        // After the restart UP reaches index 6, not the 5 of a first run.
        assertEquals(6, game.screens.selectedIndex);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(75, game.screen);
        frames(4);
        assertEquals(10, game.screen);
        assertEquals(201, game.race.trackNo);
        assertEquals("a", game.playerName);
        assertEquals(score, game.race.score);
        // restart zeroed the rivals' scores, so this value came back from the save.
        assertEquals(rival, RaceState.opponents[4].score);
        assertNull(SaveStore.read());
    }
}
