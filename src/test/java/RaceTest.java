/*
 * Runs quick races by painting frames with keys held or released, and inspects the race state:
 * lanes, speeds, laps, ranks and the order of racers. startQuickRace leaves the game on screen 10,
 * and a finished race moves to screen 100. Name entry then leads to the results at 80, and FIRE
 * there returns to the main menu. Every timing here is counted in frames, so changing speeds or
 * durations can move these thresholds.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// The quick race, from track select to the results.
public class RaceTest extends GameTest {

    @Test
    public void eachTrackLoadsPlacesTheCarsCountsDownAndStarts() {
        for (int track = 0; track < 6; track++) {
            // restart gives each track a fresh game, so one track's state cannot carry into the
            // next.
            restart();
            startQuickRace(track);
            assertEquals(10, game.screen);
            assertEquals(200 + track, game.race.trackNo);
            RaceState race = game.race.race;
            assertTrue(race.segments.length > 10);
            // Only track 3 (trackNo 203) starts the player away from lane 0, at lane 180.
            assertEquals(track == 3 ? 180 : 0, race.playerCar.lane);
            for (int i = 0; i < 9; i++) {
                assertEquals(0, race.sprites[i].lane);
                assertSame(race.sprites[i].body, race.segments[0].slots[i]);
            }
            // After 20 frames the countdown is still above 2 and the last rival has not moved; 40
            // more frames let it leave the grid or change lane.
            long gridY = race.sprites[8].body.y;
            frames(20);
            assertTrue(game.race.countdown > 2);
            assertEquals(gridY, race.sprites[8].body.y);
            frames(40);
            assertTrue(race.sprites[8].body.y > gridY || race.sprites[8].lane > 0);
        }
    }

    @Test
    public void drivingAcceleratesBrakesTurnsAndLeavingTheRoadSlows() {
        startQuickRace(0);
        frames(30);
        RaceCar car = game.race.race.playerCar;
        game.keyPressed(UP);
        frames(40);
        // Forty frames of UP end at exactly 2.18, so any change to acceleration or its limit
        // breaks this check.
        assertEquals(FixedMath.parse("2.18"), car.speed);
        game.keyReleased(UP);
        game.keyPressed(DOWN);
        frames(3);
        game.keyReleased(DOWN);
        long braked = car.speed;
        assertTrue(braked < FixedMath.parse("2.18"));
        game.keyPressed(RIGHT);
        frames(2);
        game.keyReleased(RIGHT);
        // Steering right makes the lane negative and frameCount above 3; steering left does the
        // opposite.
        assertTrue(car.lane < 0);
        assertTrue(car.frameCount > 3);
        game.keyPressed(LEFT);
        frames(8);
        assertTrue(car.lane > 0);
        assertTrue(car.frameCount < 3);
        // Holding left for 60 more frames takes the track offset past 7 whole units below zero and
        // slows the car below its braked speed.
        frames(60);
        game.keyReleased(LEFT);
        assertTrue(car.trackOffset < -FixedMath.fromWhole(7));
        assertTrue(car.speed < braked);
    }

    @Test
    public void threeLapsEndTheRaceWithARankThenNameEntryAndResults() {
        startQuickRace(0);
        frames(30);
        drive(4000);
        RaceState race = game.race.race;
        RaceCar car = race.playerCar;
        assertEquals(100, game.screen);
        // Three completed laps leave lapNumber at 4.
        assertEquals(4, car.lapNumber);
        assertTrue(car.bestLap > 0 && car.bestLap <= car.totalTime);
        assertTrue(car.rank >= 1 && car.rank <= 10);
        assertSame(race.racers[car.rank - 1].name, car.playerName);
        // Checks the results order pair by pair: finished racers come first, then those with more
        // laps, then those with the lower total time.
        for (int i = 1; i < 10; i++) {
            EffectSprites a = race.racers[i - 1], b = race.racers[i];
            assertTrue(!a.finished || b.finished);
            assertTrue(a.finished != b.finished || a.laps >= b.laps);
            assertTrue(a.finished != b.finished || a.laps != b.laps || a.totalTime <= b.totalTime);
        }
        assertTrue(race.spawnCount <= race.maxSpawns);

        // FIRE types a, RIGHT moves to b and FIRE types it. The key reached by eight RIGHTs, two
        // DOWNs and a LEFT deletes the last letter, and RIGHT then FIRE ends entry with the name
        // a.
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertEquals("ab", MenuInput.typed);
        for (int i = 0; i < 8; i++) {
            press(RIGHT);
        }
        press(DOWN);
        press(DOWN);
        press(LEFT);
        press(FIRE);
        assertEquals("a", MenuInput.typed);
        press(RIGHT);
        press(FIRE);
        assertEquals(80, game.screen);
        assertEquals("a", car.playerName);
        frames(1);
        Image list = Image.createImage(176, 208);
        game.screens.drawRaceResults(list.getGraphics());
        assertShows(list);
        press(FIRE);
        assertEquals(2, game.screen);
    }

    @Test
    public void aRivalCrashesOutAndTheNextCrashWaitsSomeSegments() {
        startQuickRace(0);
        RaceState race = game.race.race;
        // Seed 3 makes the crash timing repeatable; the loop stops at the first spawn or after 300
        // steps.
        race.random = new java.util.Random(3);
        frames(30);
        for (int i = 0; i < 300 && race.spawnCount == 0; i++) {
            drive(1);
        }
        assertEquals(1, race.spawnCount);
        assertTrue(EffectSprites.spawnThreshold >= 0 && EffectSprites.spawnThreshold < 50);
    }

    @Test
    public void anOpponentFinishingFirstEndsTheRace() {
        startQuickRace(0);
        // With no key pressed the player never moves and ends last at rank 10, while the leading
        // rival's laps passing 3 ends the race though it is not marked finished.
        for (int i = 0; i < 4000 && game.screen == 10; i++) {
            game.paint(g);
        }
        assertEquals(100, game.screen);
        RaceState race = game.race.race;
        assertTrue(race.bestLapTime > 0);
        assertEquals(10, race.playerCar.rank);
        assertFalse(race.racers[0].finished);
        assertTrue(race.racers[0].laps > 3);
    }
}
