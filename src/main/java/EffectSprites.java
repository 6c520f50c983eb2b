/**
 * Moves one object along a looped array of track segments, easing its forward speed toward a goal
 * that is lowered before corners, carrying leftover distance into the following segments, timing
 * laps and sometimes turning itself into a finished crash sprite. place() must run before
 * update(), because it sets the speed values and registers the body in a segment's slot table.
 * update() is then called once per tick. All instances share the static game and gameState
 * references and the static spawn counters, so one object's spawn resets the throttle for every
 * other object.
 */
public final class EffectSprites
{
    public boolean finished = false;
    
    /**
     * Shared by every instance and read by place() and update(), so both references must be set
     * before either is called.
     */
    public static RaceScreen game;
    public static RaceState gameState;
    public TrackObject body;
    public int slot;
    public int lane;
    /**
     * Current forward speed, added to body.y on each update.
     */
    public long offset;
    public long target;
    public String name;
    public int tick;
    public int score;

    public int level = 0;

    /**
     * change in speed per update.
     */
    public long step;

    /**
     * our target speed.
     */
    public long goalSpeed;

    /**
     * Sets the ramp rate in place(): the step is target divided by maxSpeed + 1, so with 20 the
     * goal is reached from rest in about 21 updates.
     */
    public int maxSpeed = 20;

    /**
     * sideways shift applied each update while accelCount is below accelSteps.
     */
    public long accel;

    /**
     * number of sideways shifts applied so far.
     */
    public int accelCount;

    /**
     * number of ticks specified for acceleration.
     */
    public int accelSteps;

    /**
     * start time of the current lap.
     */
    public long lastTime = -1;

    /**
     * The fastest lap time in milliseconds.
     */
    public long minLap = Long.MAX_VALUE;

    /**
     * sum of the recorded lap times.
     */
    public long totalTime;

    /**
     * paused time to subtract from the current lap.
     */
    public long pauseStart;

    /**
     * number of laps. the player has traveled around the track this many
     * times.
     */
    public int laps = 0;

    /**
     * 1 when the lane has wrapped back to segment 0 after a lap was started.
     */
    public int wrapped;

    /**
     * Set once the goal speed has been adjusted for the next segment.
     */
    public boolean turning = false;

    /**
     * Limit the number of spawn attempts.
     */
    public static int spawnThreshold;
    /**
     * Counts segment changes made by any instance since the last spawn, and is compared against
     * spawnThreshold.
     */
    public static int spawnCounter;

    public EffectSprites(TileSprite sprite, String s)
    {
        body = new TrackObject(sprite, 0, 0, 0);
        name = s;
    }

    public EffectSprites()
    {
        lastTime = -1;
        minLap = Long.MAX_VALUE;
        // Unlike the sprite constructor, this one starts the lap count at 1.
        laps = 1;
    }

    public final void place(int seg, long x, long y, long v)
    {
        body.x = x;
        body.y = y;
        body.z = 0;
        target = v;
        goalSpeed = target;
        // Example: a target of 21.0 gives a step of 1.0 per update.
        step = FixedMath.divide(target, FixedMath.fromWhole(
            maxSpeed + 1));
        lane = seg;
        // The slot is -1 when the segment's table is full, and removeEntry later ignores -1.
        slot = gameState.segments[lane].addEntry(body);
    }

    public final void update()
    {

        if (finished)
        {
            return;
        }

        // The lap timer starts at the lights-out time once the countdown reaches 2.
        if (lastTime < 0 && game.countdown == 2)
        {
            lastTime = game.lightsOutTime;
        }

        if (offset < goalSpeed)
        {
            offset += step;

            if (offset > goalSpeed)
            {
                offset = goalSpeed;
            }
        }
        else if (offset > goalSpeed)
        {
            // This branch clamps only at zero, so offset can fall below goalSpeed by less than one
            // step and climbs back on the next update.
            offset -= step;

            if (offset < 0)
            {
                offset = 0;
            }
        }

        if (accelCount < accelSteps)
        {
            body.x += accel;
            accelCount++;
        }

        //check for end of track segment
        body.y += offset;
        boolean wentCenter = false;
        TrackSegment track = gameState.segments[lane], startTrack =
            track;

        // Halfway along a segment, the next segment's forward vector is compared with this one's.
        // Both are unit vectors, so their dot product is the cosine of the turn. turning stops
        // this check from repeating until the segment changes.
        if (!turning && body.y > track.length >> 1)
        {
            int ls = lane + 1;

            if (ls >= gameState.segments.length)
            {
                ls -= gameState.segments.length;
            }

            TrackSegment otherTrack = gameState.segments[ls];

            long sharpness =
                otherTrack.forward.dot(track.forward);

            if (sharpness > FixedMath.parse(
                        "0.9999"))
            {
                goalSpeed = target;
            }
            else
            {
                // Example: a 60 degree turn has a cosine of 0.5, giving 0.35 of the target, and a
                // right angle gives 0.
                goalSpeed =
                    FixedMath.multiply(FixedMath.multiply(target, sharpness),
                        FixedMath.parse("0.7"));
            }

            turning = true;
        }

        // A loop rather than an if, so a large offset can cross several short segments in one
        // update, subtracting each segment's length in turn.
        while (body.y > track.length)
        {
            turning = false;
            lane++;
            body.y -= track.length;

            if (lane >= gameState.segments.length)
            {
                lane -= gameState.segments.length;
            }

            if (laps <= 0 || lane != 0)
            {
                wrapped = 0;
            }
            else
            {
                wrapped = 1;
            }

            // A lap is counted on entering segment 1, just after crossing segment 0.
            if (lane == 1)
            {
                laps++;

                // Only laps 2 through game.laps + 1 are timed. lastTime changes from a start
                // timestamp into a duration, minus paused time, and is then reset to now for the
                // next lap.
                if (laps <= game.laps + 1 && laps > 1)
                {
                    lastTime =
                        System.currentTimeMillis() - lastTime -
                        pauseStart;
                    pauseStart = 0;

                    if (minLap > lastTime)
                    {
                        minLap = lastTime;
                    }
                    totalTime += lastTime;
                    lastTime = System.currentTimeMillis();
                }

                if (laps > game.laps
                        && game.laps > game.race.playerCar.lapNumber)
                {
                    // bestLapTime is written only while it is still negative, so the first total
                    // recorded is kept.
                    if (game.race.bestLapTime < 0)
                    {
                        game.race.bestLapTime = totalTime;
                    }

                    if (game.raceMode == RaceScreen.TRAINING_ROAD)
                    {
                        game.raceStarted = true;
                    }
                    else if (game.raceMode == RaceScreen.TOURNAMENT)
                    {
                        game.race.playerCar.finished = true;
                    }
                }
            }

            track = gameState.segments[lane];
            wentCenter = true;
        }

        if (wentCenter)
        {
            // startTrack is the segment held before the loop, so the body moves straight from its
            // old slot to the final segment even if several segments were skipped.
            startTrack.removeEntry(slot);
            slot = track.addEntry(body);

            if (++spawnCounter > spawnThreshold &&
                game.race.spawnCount <
                game.race.maxSpawns &&
                lane < game.race.playerCar.segment -
                1 &&
                game.race.playerCar.segment <
                (game.race.segments.length >> 1) +
                (game.race.segments.length >> 2) &&
                goalSpeed < target)
            {
                // nextInt(10) >> 1 gives 0 to 4, and only draws 0 or 1 map to 0, a 2 in 10 chance.
                int random =
                    (game.race.random.nextInt(10) >> 1);

                if (random < 1)
                {
                    // After a spawn, the next one needs between 1 and 50 more segment changes.
                    spawnThreshold =
                        game.race.random.nextInt(50);
                    spawnCounter = 0;
                    finished = true;
                    body.sprite = playerInfo;
                    if (game.soundOn)
                    {
                        game.soundPlayer.playCrash();
                    }
                    body.replaced = true;
                    game.race.spawnCount++;
                }
            }
        }

    }

    /**
     * sprite given to the body once the effect has finished.
     */
    public static TileSprite playerInfo;
}
