import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// One race: the track's segments, the player's car and the nine opponent cars;
// draws the view from behind the player's car, moves the cars and ranks them.
public final class RaceState {

    // the nine rivals: their names and championship scores last through all the races
    public static EffectSprites[] opponents = {
        new EffectSprites(null, "Ace"), new EffectSprites(null, "Blaze"), new EffectSprites(null, "Comet"),
        new EffectSprites(null, "Dash"), new EffectSprites(null, "Ember"), new EffectSprites(null, "Flash"),
        new EffectSprites(null, "Gale"), new EffectSprites(null, "Hawk"), new EffectSprites(null, "Ivy") };
    /**
     * Both must be set before construction and placeCars, which hand carTile to every rival and
     * startTile to the start line.
     */
    public static TileSprite carTile;
    public static TileSprite startTile;
    // x offsets of each frame of the track sprites
    public static int[][] tiles = new int[5][7];
    // with these RaceCar.roadPlace is the car's place across the road, -0.5 at the wall to 0.5 at the grass
    public static long placeScale = FixedMath.fromWhole(1);
    public static long placeBase = 0;

    public static final int HORIZON = 60;
    public static final long FOCAL = 110;
    public static final long CAMERA_HEIGHT = FixedMath.parse("2.5");
    public static final long NEAR = FixedMath.fromWhole(1);
    public static final long VIEW_DISTANCE = FixedMath.fromWhole(160);

    public RaceScreen game;
    public TrackSegment[] segments;
    public EffectSprites[] sprites = new EffectSprites[9];
    // the ten finishers in race order: the nine cars and one entry for the player
    public EffectSprites[] racers = new EffectSprites[10];
    public RaceCar playerCar;
    public Random random = new Random();
    public int spawnCount = 0;
    public int maxSpawns = 3;
    public long finishTime = -1;
    public long bestLapTime = -1;
    public long elapsed;
    public Image mapImage;
    public long mapScaleX;
    public long mapScaleY;

    private EffectSprites playerRacer = new EffectSprites();
    private FixedVector point = new FixedVector();
    private FixedVector edge = new FixedVector();
    private FixedVector corner = new FixedVector();
    private int projX;
    private int projY;
    private int rungCount;
    private int[] rungSegment = new int[40];
    private int[] rungX = new int[80];
    private int[] rungY = new int[80];

    /**
     * The most recently built RaceState becomes the one every EffectSprites sees.
     */
    public RaceState(RaceScreen screen, byte mode) {
        game = screen;
        EffectSprites.game = screen;
        EffectSprites.gameState = this;
        playerCar = new RaceCar(screen);
        for (int i = 0; i < 9; i++) {
            // Each race gets fresh rival sprites carrying only the names; championship scores stay
            // on opponents, with opponents[k] matching sprites[k].
            sprites[i] = new EffectSprites(carTile, opponents[i].name);
            racers[i] = sprites[i];
        }
        racers[9] = playerRacer;
    }

    // puts the start line on the line it marks, the start of segment 1
    public final void placeCars() {
        // Needs at least two segments.
        segments[1].addEntry(new TrackObject(startTile, 0, 0, 0));
        EffectSprites.spawnCounter = 0;
    }

    /**
     * frameCount stays in 0..6 with 3 the rest frame: left steps it down, right up, and neither
     * eases it one step back toward 3.
     */
    public final void updateCars() {
        playerCar.accelerating = game.upPressed;
        playerCar.braking = game.downPressed;
        if (game.leftPressed) {
            playerCar.boostForward();
            if (playerCar.frameCount > 0) {
                playerCar.frameCount--;
            }
        } else if (game.rightPressed) {
            playerCar.boostBackward();
            if (playerCar.frameCount < 6) {
                playerCar.frameCount++;
            }
        } else if (playerCar.frameCount < 3) {
            playerCar.frameCount++;
        } else if (playerCar.frameCount > 3) {
            playerCar.frameCount--;
        }
        playerCar.advance();
        for (int i = 0; i < 9; i++) {
            sprites[i].update();
        }
    }

    // sets point to where an object of a segment's slot stands
    private final void locate(int segment, TrackObject o) {
        point.copyFrom(segments[segment].start);
        point.addScaled(segments[segment].forward, o.y);
        point.addScaled(segments[segment].across, o.x);
    }

    // projects p into projX, projY as seen from the player's car; returns its distance ahead
    private final long project(FixedVector p) {
        edge.setDifference(p, playerCar.position);
        long z = edge.dot(playerCar.steer);
        long x = edge.dot(playerCar.target);
        // Clamping keeps the divides off zero and negative depth; the unclamped z is returned so
        // callers can tell a point is behind.
        long zz = z < NEAR ? NEAR : z;
        // FOCAL is a whole number, so the result stays fixed-point until toWhole: 5 across at 10
        // ahead lands 55 px right of centre.
        projX = game.screenWidth / 2 + (int) FixedMath.toWhole(FixedMath.divide(x, zz) * FOCAL);
        // The ground sits CAMERA_HEIGHT below the eye: 10 ahead gives 60 + 2.5 / 10 * 110, row 87.
        projY = HORIZON + (int) FixedMath.toWhole(FixedMath.divide(CAMERA_HEIGHT, zz) * FOCAL);
        return z;
    }

    // adds the road's edges at a distance along a segment; an edge behind the car is moved
    // along the segment to where it comes into view, unless that is past the segment's end
    private final boolean addRung(int segment, long along) {
        TrackSegment seg = segments[segment];
        // Depth gained per unit along the segment; zero or less means an edge behind the car never
        // comes into view.
        long dz = seg.forward.dot(playerCar.steer);
        // Left edge (side -1) at the even index, right edge (side 1) at the odd one; rungX holds
        // two entries per rung.
        int k = rungCount * 2;
        for (int side = -1; side <= 1; side += 2) {
            corner.copyFrom(seg.start);
            corner.addScaled(seg.forward, along);
            corner.addScaled(seg.across, side * seg.halfWidth);
            long z = project(corner);
            if (z < NEAR) {
                long ahead = dz > 0 ? FixedMath.divide(NEAR - z, dz) : -1;
                if (ahead < 0 || along + ahead > seg.length) {
                    // An edge already written for this rung stays, but rungCount does not grow, so
                    // the next rung overwrites it.
                    return false;
                }
                corner.addScaled(seg.forward, ahead);
                project(corner);
            }
            rungX[k] = projX;
            rungY[k] = projY;
            k++;
        }
        rungSegment[rungCount++] = segment;
        return true;
    }

    public final void drawBackdrop(Graphics g) {
        g.setColor(100, 160, 255);
        g.fillRect(0, 0, game.screenWidth, HORIZON);
        g.drawImage(game.skySprite, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Java's % keeps the sign, so 360 is added before the second %: lane -10 gives 350 and a
        // shift of 700.
        int shift = ((playerCar.lane % 360 + 360) % 360) * 2;
        g.drawImage(game.scenerySprite, shift, HORIZON, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(game.scenerySprite, shift - game.scenerySprite.getWidth(), HORIZON, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(40, 140, 40);
        g.fillRect(0, HORIZON, game.screenWidth, game.screenHeight - HORIZON);
    }

    public final void drawRoad(Graphics g) {
        int n = segments.length;
        // Starts one segment behind the player, wrapping from 0 to the last, so road just behind
        // the camera can still come into view.
        int s = playerCar.segment - 1;
        if (s < 0) {
            s += n;
        }
        edge.setDifference(playerCar.position, segments[s].start);
        long along = edge.dot(segments[s].forward);
        rungCount = 0;
        // At most 40 rungs and at most n + 1, so a full lap can close back onto its first segment.
        for (int k = 0; k < rungSegment.length && k <= n; k++) {
            int i = (s + k) % n;
            // a piece out of view after the road has come into view ends it
            if (!addRung(i, k == 0 ? along : 0) && rungCount > 0) {
                break;
            }
            edge.setDifference(segments[i].start, playerCar.position);
            if (edge.dot(playerCar.steer) > VIEW_DISTANCE) {
                break;
            }
        }
        // Far to near, so nearer road covers farther road; each quad joins rung k - 1 to rung k as
        // two triangles.
        for (int k = rungCount - 1; k > 0; k--) {
            int a = (k - 1) * 2;
            int b = k * 2;
            g.setColor(110, 110, 110);
            g.fillTriangle(rungX[a], rungY[a], rungX[a + 1], rungY[a + 1], rungX[b + 1], rungY[b + 1]);
            g.fillTriangle(rungX[a], rungY[a], rungX[b + 1], rungY[b + 1], rungX[b], rungY[b]);
            g.setColor(255, 255, 255);
            g.drawLine(rungX[a], rungY[a], rungX[b], rungY[b]);
            g.drawLine(rungX[a + 1], rungY[a + 1], rungX[b + 1], rungY[b + 1]);
            // the fence stands along the wall, the right-hand edge
            g.drawImage(game.fenceSprite, rungX[b + 1], rungY[b + 1], Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void drawCars(Graphics g) {
        for (int k = rungCount - 1; k >= 0; k--) {
            TrackObject[] slots = segments[rungSegment[k]].slots;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    locate(rungSegment[k], slots[i]);
                    long z = project(point);
                    // Behind NEAR the depth was clamped, so the screen place would be wrong.
                    if (z >= NEAR) {
                        slots[i].sprite.drawFrame(g, projX, projY, z);
                    }
                }
            }
        }
        playerCar.render(g);
        if (mapImage != null) {
            int x = game.screenWidth - mapImage.getWidth() - 2;
            int y = 20;
            g.drawImage(mapImage, x, y, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 9; i++) {
                // A rival's lane serves as the segment index and its body as the object placed in
                // it.
                locate(sprites[i].lane, sprites[i].body);
                g.setColor(sprites[i].finished ? 0x808080 : 0xffff00);
                drawMapDot(g, x, y + mapImage.getHeight(), point);
            }
            g.setColor(0xff0000);
            drawMapDot(g, x, y + mapImage.getHeight(), playerCar.position);
        }
    }

    private final void drawMapDot(Graphics g, int x, int bottom, FixedVector p) {
        int dx = (int) FixedMath.toWhole(FixedMath.multiply(p.x - TrackSegment.minX, mapScaleX));
        int dy = (int) FixedMath.toWhole(FixedMath.multiply(p.y - TrackSegment.minY, mapScaleY));
        g.fillRect(x + dx - 1, bottom - dy - 1, 3, 3);
    }

    // true when a goes before b: by score, or else a car still running before one crashed out (finished), more laps, then less time
    private static final boolean ahead(EffectSprites a, EffectSprites b, boolean byScore) {
        if (byScore) {
            return a.score > b.score;
        }
        if (a.finished != b.finished) {
            return b.finished;
        }
        if (a.laps != b.laps) {
            return a.laps > b.laps;
        }
        return a.totalTime < b.totalTime;
    }

    /**
     * Insertion sort; ahead is strict, so equal entries never pass each other and keep their
     * order.
     */
    private static final void sort(EffectSprites[] list, boolean byScore) {
        for (int i = 1; i < list.length; i++) {
            EffectSprites e = list[i];
            int j = i;
            while (j > 0 && ahead(e, list[j - 1], byScore)) {
                list[j] = list[j - 1];
                j--;
            }
            list[j] = e;
        }
    }

    /**
     * Copy the player's current figures first, or the player is ranked on old ones.
     */
    public final void sortByTime() {
        playerRacer.name = playerCar.playerName;
        playerRacer.laps = playerCar.lapNumber;
        playerRacer.totalTime = playerCar.totalTime;
        sort(racers, false);
    }

    public final void computeRanks() {
        for (int i = 0; i < 10; i++) {
            if (racers[i] == playerRacer) {
                playerCar.rank = i + 1;
            }
        }
    }

    // each rival and the player gain the points of their place
    public final void assignPlaces() {
        for (int i = 0; i < 10; i++) {
            if (racers[i] == playerRacer) {
                game.score += game.placePoints[i];
            }
            for (int k = 0; k < 9; k++) {
                if (racers[i] == sprites[k]) {
                    // opponents[k], not this race's sprites[k], carries the score across races.
                    opponents[k].score += game.placePoints[i];
                }
            }
        }
    }

    // the rivals by score, highest first, and the player's row among them
    public final void finishRace() {
        EffectSprites[] standings = new EffectSprites[9];
        // A copy is sorted, so opponents keeps the index order that assignPlaces relies on.
        System.arraycopy(opponents, 0, standings, 0, 9);
        sort(standings, true);
        game.standings = standings;
        game.opponentCount = 0;
        for (int i = 0; i < 9; i++) {
            // Only rivals strictly above count: a tie leaves the player ahead, whose place is
            // opponentCount + 1.
            if (standings[i].score > game.score) {
                game.opponentCount++;
            }
        }
    }
}
