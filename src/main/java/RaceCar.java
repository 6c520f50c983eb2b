/*
 * Simulates one car on a track of TrackSegment pieces and draws its cockpit view and HUD. Each
 * frame, advance calls updateSpeed, which moves the car along its heading, keeps it between grass
 * and wall and reranks it. advance then walks the segment index forward, counts laps and runs a
 * second edge check. The heading is an angle index (lane), turned by the boost methods and read
 * into steer through game.cosAt/sinAt. render draws the cockpit and then the HUD from this same
 * state.
 */
import javax.microedition.lcdui.Graphics;

public final class RaceCar {
	public RaceScreen game;
	/**
	 * Road position recomputed in advance from trackOffset; zero until the first advance.
	 */
	public long roadPlace = 0;
	public FixedVector position;
	public FixedVector steer;
	public FixedVector target;
	/**
	 * Heading index into game.cosAt/sinAt rather than a track lane; raising or lowering it turns
	 * the car, and it is not wrapped here.
	 */
	public int lane;
	/**
	 * First segment whose start is still ahead of the car, so the car itself sits in segment - 1
	 * (wrapped), which the collision and boost methods read.
	 */
	public int segment;
	public long speed;
	public long maxSpeed;
	public long brakeThreshold;
	public long slipLimit = FixedMath.parse("0.4");
	/**
	 * Race position shown as overtakes/10: reset to 1, then raised once per rival counted ahead in
	 * handleRacerCollision.
	 */
	public int overtakes;
	public boolean accelerating = false;
	public boolean braking = false;
	public String playerName = "Player";
	public int rank;
	
	/**
	 * Four fixed (x, y) points; placeOnTrack turns the three edges between consecutive points into
	 * line data.
	 */
	public final long[][] checkpoints = {
			{ FixedMath.fromWhole(-28), FixedMath.fromWhole(212) },
			{ FixedMath.fromWhole(-24), FixedMath.fromWhole(139) },
			{ FixedMath.fromWhole(199), FixedMath.fromWhole(114) },
			{ FixedMath.fromWhole(208), FixedMath.fromWhole(204) } };
	public FixedVector[] wheelVectors;
	/**
	 * Line constant n·p for each edge normal in wheelVectors, filled by placeOnTrack.
	 */
	public long[] checkpointTimes = new long[3];
	public static final long wallMargin = FixedMath.parse("0.38");
	public static final long grassMargin = FixedMath.parse("0.15");
	public static final long wallPushBack = FixedMath.parse("0.33");
	/**
	 * Half-size across the road of the box around this car in which a rival is shoved sideways;
	 * rivalGapAlong is the size along it.
	 */
	public static final long rivalGapAcross = FixedMath.parse("3.6");
	public static final long rivalGapAlong = FixedMath.parse("4.6");
	public static final long turnLimit = FixedMath.parse("0.2");
	public static final long minTopSpeed = FixedMath.parse("1.8");
	public FixedVector scratch = new FixedVector();
	/**
	 * Cleared at the start of each edge check and set to 1 when the wall branch turned the heading
	 * back; boostBackward refuses to turn while it is 1.
	 */
	public int hitRight;
	public int hitLeft;
	/**
	 * 0 when handleRacerCollision found the car beyond the right edge itself rather than only
	 * inside the wall margin, otherwise 1.
	 */
	public int rightSide;
	public int leftSide;
	public long dragFactor = FixedMath.parse("0.5");
	/**
	 * Speed above which a boost turn also slides the car sideways and bleeds speed.
	 */
	public final long boostThreshold = FixedMath.parse("0.8");
	public long boostAmount;
	public long boostScale = FixedMath.parse("1.0");
	public long boostDecay = FixedMath.parse("0.001");
	public int bannerTimer = 0;
	/**
	 * Signed across-road offset from the start of the car's segment, stored by each edge check and
	 * read by advance.
	 */
	public long trackOffset;
	/**
	 * Count of entries into segment 2; the first entry starts lap 1 and records no time.
	 */
	public int lapNumber = 0;
	public long bestLap = Integer.MAX_VALUE;
	public long lastLapTime = 0;
	public boolean finished = false;
	public static final long halfRoadWidth = FixedMath.parse("7.5");
	public static final long placeAtGrass = FixedMath.parse("0.5");
	public long totalTime = 0;
	/**
	 * 1 only when a step lands on segment 1 after lap 1 has begun; added to lapNumber when
	 * comparing laps with rivals.
	 */
	public int lapBonus = 0;
	public int frameCount = 3;
	public int animFrame = 0;
	public static String speedUnit;
	public static String lapLabel;
	/**
	 * Shared buffer reused for every HUD string, cleared with setLength(0) before each one.
	 */
	public static StringBuffer textBuffer = new StringBuffer(16);
	public static String textCache;

	/**
	 * Rebuilds the unit heading from the angle index and derives target from it; call after each
	 * change to lane, because collision tests read both steer and target.
	 */
	public final void updateSteering() {
		steer.x = game.cosAt(lane);
		steer.y = game.sinAt(lane);
		steer.perpendicularTo(target);
	}

	public RaceCar(RaceScreen screen) {
		game = screen;
		// Labels are cached in statics, so the last car built sets them for all cars.
		speedUnit = new StringBuffer(" ").append(game.game.screens.lookupText("mph")).toString();
		lapLabel = new StringBuffer(String.valueOf(game.game.screens.lookupText("Lap"))).append(" ").toString();
		lane = 0;
		steer = new FixedVector();
		position = new FixedVector();
		target = new FixedVector();
		roadPlace = 0;
		speed = 0;
		maxSpeed = FixedMath.parse("2.18");
		brakeThreshold = FixedMath.parse("0.5");
	}

	/**
	 * Starts the car at seg.start shifted halfWidth/2 toward -across (3.75 for a half width of
	 * 7.5), then sets the heading and builds the checkpoint line data.
	 */
	public final void placeOnTrack(TrackSegment seg, int laneIdx) {
		position.copyFrom(seg.start);
		position.addScaled(seg.across, -(seg.halfWidth >> 1));
		lane = laneIdx;
		updateSteering();
		wheelVectors = new FixedVector[3];
		for (int idx = 0; idx < 3; idx++) {
			wheelVectors[idx] = new FixedVector();
			// Edge normal is (dy, -dx): for the first edge that is (139 - 212, -(-24 + 28)) =
			// (-73, -4) before normalising.
			wheelVectors[idx].set(checkpoints[idx + 1][1] - checkpoints[idx][1], -(checkpoints[idx + 1][0] - checkpoints[idx][0]));
			wheelVectors[idx].normalize();
			checkpointTimes[idx] = FixedMath.multiply(wheelVectors[idx].x, checkpoints[idx][0]) + FixedMath.multiply(wheelVectors[idx].y, checkpoints[idx][1]);
		}
	}

	/**
	 * Accelerating overrides braking: it adds 0.06 up to maxSpeed and clears braking, so the car
	 * never slows with both flags set. Braking subtracts 0.091, with a floor of zero.
	 */
	public final void updateSpeed() {
		if (accelerating) {
			speed += FixedMath.parse("0.06");
			if (speed > maxSpeed) {
				speed = maxSpeed;
			}
			braking = false;
		}
		if (braking) {
			speed -= FixedMath.parse("0.091");
			if (speed < 0) {
				speed = 0;
			}
		}
		handleRacerCollision();
	}

	/**
	 * Cuts the top speed by game.aiMistakeRate and clamps speed to the new cap before flooring the
	 * cap at minTopSpeed, so speed can end below the floored cap.
	 */
	public final void decayMaxSpeed() {
		maxSpeed -= game.aiMistakeRate;
		if (speed > maxSpeed) {
			speed = maxSpeed;
		}
		if (maxSpeed < minTopSpeed) {
			maxSpeed = minTopSpeed;
		}
	}

	/**
	 * Second edge check, run after the segment index moves; it does no ranking and pushes no
	 * rivals. Inside the band it stops effect sounds and returns. Outside, it takes 0.15 off any
	 * speed above brakeThreshold and pushes the car back in.
	 */
	public final void handleTrackCollision() {
		hitRight = 0;
		hitLeft = 0;
		int prev;
		// The index wraps, so with segment 0 the car is checked against the last segment.
		if ((prev = segment - 1) < 0) {
			prev += game.race.segments.length;
		}
		TrackSegment seg = game.race.segments[prev];
		scratch.setDifference(position, seg.start);
		long across = scratch.dot(seg.across);
		trackOffset = across;
		// The legal band is [-halfWidth + grassMargin, halfWidth - wallMargin]; for a half width
		// of 7.5 that is [-7.35, 7.12].
		if (across <= seg.halfWidth - wallMargin && across >= -seg.halfWidth + grassMargin) {
			if (game.soundOn) {
				game.soundPlayer.stopEffects();
			}
			return;
		}
		if (speed > brakeThreshold) {
			speed -= FixedMath.parse("0.15");
		}
		if (speed < 0) {
			speed = 0;
		}
		if (across < -seg.halfWidth + grassMargin) {
			// Sets across to exactly -halfWidth + grassMargin, since across - (halfWidth + across
			// - grassMargin) leaves only that.
			position.addScaled(seg.across, -(seg.halfWidth + across - grassMargin));
			if (game.soundOn) {
				game.soundPlayer.playGrass();
			}
			// A heading that points inward keeps normal motion. Otherwise the heading turns back
			// one step while forward·target exceeds turnLimit, and the car moves along
			// seg.forward.
			if (seg.across.dot(steer) >= 0) {
				position.addScaled(steer, speed);
			}
			else {
				if (seg.forward.dot(target) > turnLimit) {
					lane--;
					updateSteering();
					if (hitLeft == 0) {
						decayMaxSpeed();
					}
					hitLeft = 1;
				}
				else {
					hitLeft = 0;
				}
				position.addScaled(seg.forward, speed);
			}
		}
		else {
			// Leaves the car at across = halfWidth - wallPushBack, 0.33 inside the wall edge.
			position.addScaled(seg.across, seg.halfWidth - across - wallPushBack);
			if (seg.across.dot(steer) >= 0) {
				if (seg.forward.dot(target) < turnLimit) {
					lane++;
					updateSteering();
					if (hitRight == 0) {
						decayMaxSpeed();
					}
					if (game.soundOn) {
						game.soundPlayer.playWall();
					}
					hitRight = 1;
				}
				else {
					hitRight = 0;
				}
			}
		}
	}

	/**
	 * Main movement step, called from updateSpeed. Inside the band the car moves along steer.
	 * Outside, it is clamped as in handleTrackCollision with a smaller 0.10 speed loss and the hit
	 * edge is recorded. Overlapping rivals are then pushed aside and the race position is
	 * recounted.
	 */
	public final void handleRacerCollision() {
		hitRight = 0;
		hitLeft = 0;
		leftSide = 1;
		rightSide = 1;
		int prev;
		if ((prev = segment - 1) < 0) {
			prev += game.race.segments.length;
		}
		TrackSegment seg = game.race.segments[prev];
		scratch.setDifference(position, seg.start);
		long across = scratch.dot(seg.across);
		// along is the distance past seg.start; with across, it is compared against rival body
		// coordinates in the same segment.
		long along = scratch.dot(seg.forward);
		trackOffset = across;
		if (across <= seg.halfWidth - wallMargin && across >= -seg.halfWidth + grassMargin) {
			position.addScaled(steer, speed);
		}
		else {
			if (speed > brakeThreshold) {
				speed -= FixedMath.parse("0.10");
			}
			if (speed < 0) {
				speed = 0;
			}
			if (across < -seg.halfWidth + grassMargin) {
				position.addScaled(seg.across, -(seg.halfWidth + across - grassMargin));
				if (seg.across.dot(steer) >= 0) {
					position.addScaled(steer, speed);
				}
				else {
					if (seg.forward.dot(target) > turnLimit) {
						lane--;
						updateSteering();
						hitLeft = 1;
						if (across < -seg.halfWidth) {
							leftSide = 0;
						}
						else {
							leftSide = 1;
						}
					}
					else {
						hitLeft = 0;
					}
					position.addScaled(seg.forward, speed);
				}
			}
			else {
				position.addScaled(seg.across, seg.halfWidth - across - wallPushBack);
				// Mirrors the grass branch: a heading that points away from the wall keeps normal
				// motion.
				if (seg.across.dot(steer) <= 0) {
					position.addScaled(steer, speed);
				}
				else {
					if (seg.forward.dot(target) < turnLimit) {
						lane++;
						updateSteering();
						hitRight = 1;
						if (across > seg.halfWidth) {
							rightSide = 0;
						}
						else {
							rightSide = 1;
						}
					}
					else {
						hitRight = 0;
					}
					position.addScaled(seg.forward, speed);
				}
			}
		}
		// Ranking is recounted only while raceStarted is false and the car has not finished;
		// otherwise overtakes keeps its last value.
		if (!game.raceStarted && !finished) {
			overtakes = 1;
		}
		for (int i = 0; i < 9; i++) {
			EffectSprites sprite;
			// push a racer just behind aside when it overlaps this car
			if ((sprite = game.race.sprites[i]).lane == prev && sprite.body.x < across + rivalGapAcross && sprite.body.x > across - rivalGapAcross && sprite.body.y < along + rivalGapAlong && sprite.body.y > along - rivalGapAlong && sprite.body.y + (rivalGapAlong >> 1) < along) {
				if (sprite.body.x > across) {
					sprite.body.x = across + rivalGapAcross;
					// A rival pushed too far out is mirrored: across 5 gives 8.6, which exceeds
					// 7.5 - 3.6 = 3.9, so the rival is placed at -8.6.
					if (sprite.body.x > halfRoadWidth - rivalGapAcross) {
						sprite.body.x = -sprite.body.x;
					}
				}
				else {
					sprite.body.x = across - rivalGapAcross;
					if (sprite.body.x < -halfRoadWidth + rivalGapAcross) {
						sprite.body.x = -sprite.body.x;
					}
				}
			}
			// count racers ahead to get the current position
			if (!game.raceStarted && !finished && !sprite.finished) {
				// A rival is ahead with more laps (counting its wrap), or with equal laps and a
				// later segment, or in the same segment with a larger along.
				if (sprite.laps + sprite.wrapped > lapNumber + lapBonus) {
					overtakes++;
				}
				else if (sprite.laps + sprite.wrapped == lapNumber + lapBonus) {
					if (sprite.lane > prev) {
						overtakes++;
					}
					else if (sprite.lane == prev && sprite.body.y > along) {
						overtakes++;
					}
				}
			}
		}
	}

	/**
	 * Turns the heading up by a speed-dependent step and returns it. Returns 0 after a left-edge
	 * hit, or when the heading already points more than slipLimit toward -across.
	 */
	public final int boostForward() {
		if (1 == hitLeft) {
			return 0;
		}
		int prev;
		if ((prev = segment - 1) < 0) {
			prev += game.race.segments.length;
		}
		TrackSegment seg = game.race.segments[prev];
		if (steer.dot(seg.across) < -slipLimit) {
			return 0;
		}
		// Step is 3 × (1 - speed/maxSpeed) in whole units, plus one when moving. At full speed it
		// is 0 + 1 = 1; a stopped car gets 0.
		int gain = (int)FixedMath.toWhole(FixedMath.multiply(FixedMath.fromWhole(3), FixedMath.fromWhole(1) - FixedMath.divide(speed, maxSpeed)));
		if (speed > 0) {
			gain++;
		}
		else {
			gain = 0;
		}
		// Above boostThreshold the car also slides sideways by (speed - 0.8) ×
		// game.aiSteeringFactor, gains extra steps and loses boostDecay of the excess speed.
		if (speed > boostThreshold) {
			boostAmount = FixedMath.multiply(speed - boostThreshold, game.aiSteeringFactor);
			position.addScaled(seg.across, boostAmount);
			gain += (int)FixedMath.toWhole(FixedMath.multiply(speed - boostThreshold, boostScale));
			speed -= FixedMath.multiply(speed - boostThreshold, boostDecay);
		}
		lane += gain;
		updateSteering();
		return gain;
	}

	/**
	 * Mirror of boostForward: turns the index down and slides toward -across, blocked by hitRight
	 * or by a heading beyond +slipLimit.
	 */
	public final int boostBackward() {
		if (1 == hitRight) {
			return 0;
		}
		int prev;
		if ((prev = segment - 1) < 0) {
			prev += game.race.segments.length;
		}
		TrackSegment seg = game.race.segments[prev];
		if (steer.dot(seg.across) > slipLimit) {
			return 0;
		}
		int gain = (int)FixedMath.toWhole(FixedMath.multiply(FixedMath.fromWhole(3), FixedMath.fromWhole(1) - FixedMath.divide(speed, maxSpeed)));
		if (speed > 0) {
			gain++;
		}
		else {
			gain = 0;
		}
		if (speed > boostThreshold) {
			boostAmount = FixedMath.multiply(speed - boostThreshold, game.aiSteeringFactor);
			position.addScaled(seg.across, -boostAmount);
			gain += (int)FixedMath.toWhole(FixedMath.multiply(speed - boostThreshold, boostScale));
			speed -= FixedMath.multiply(speed - boostThreshold, boostDecay);
		}
		lane -= gain;
		updateSteering();
		return gain;
	}

	/**
	 * Current lap time, since advance resets game.lightsOutTime and pauseTime at each timed lap.
	 */
	public final long elapsedTime() {
		return System.currentTimeMillis() - game.lightsOutTime - game.pauseTime;
	}

	public final void advance() {
		updateSpeed();
		long offset = -placeAtGrass;
		// Linear in the across offset: at trackOffset == halfRoadWidth it gives -0.5, and it grows
		// as the car moves toward -across.
		roadPlace = offset + FixedMath.divide(FixedMath.multiply(RaceState.placeScale - RaceState.placeBase, halfRoadWidth - trackOffset), TrackSegment.roadWidth);
		FixedVector rel = new FixedVector();
		TrackSegment seg = game.race.segments[segment];
		rel.setDifference(position, seg.start);
		long ahead = rel.dot(seg.forward);
		// A loop because one fast step can pass more than one segment start.
		while (ahead > 0) {
			segment++;
			if (segment >= game.race.segments.length) {
				segment -= game.race.segments.length;
			}
			if (lapNumber > 0 && segment == 1) {
				lapBonus = 1;
			}
			else {
				lapBonus = 0;
			}
			// From the second entry on, the finished lap's time is added to totalTime and checked
			// against bestLap.
			if (segment == 2) {
				lapNumber++;
				if (1 < lapNumber) {
					if (bestLap > elapsedTime()) {
						bestLap = elapsedTime();
					}
					totalTime += elapsedTime();
					if (lapNumber > 3) {
						// finishTime is written only while it is negative, so the first car to
						// complete a third timed lap sets it.
						if (game.race.finishTime < 0) {
							game.race.finishTime = totalTime;
						}
						if (game.raceMode == RaceScreen.TRAINING_ROAD) {
							game.raceStarted = true;
						}
						else if (game.raceMode == RaceScreen.TOURNAMENT) {
							finished = true;
						}
					}
					lastLapTime = elapsedTime();
					bannerTimer = 50;
					// Restarting the lap clock here makes elapsedTime measure the next lap from
					// zero.
					game.lightsOutTime = System.currentTimeMillis();
					game.pauseTime = 0;
				}
			}
			seg = game.race.segments[segment];
			rel.setDifference(position, seg.start);
			ahead = rel.dot(seg.forward);
		}
		if (segment >= game.race.segments.length) {
			segment -= game.race.segments.length;
		}
		handleTrackCollision();
	}

	/**
	 * Steps the three-frame tyre animation only while moving, then draws body, tyres and wheel,
	 * each through its own clip.
	 */
	public final void render(Graphics graphics) {
		if (speed > 0) {
			animFrame++;
			if (animFrame > 2) {
				animFrame = 0;
			}
		}
		int drawY = game.screenHeight;
		graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
		graphics.drawImage(game.carSprite, 0, drawY, Graphics.BOTTOM | Graphics.LEFT);
		graphics.setClip(16, 127, 143, 56);
		// Tyre frames are 56 pixels tall. With frameCount 3 the row is 3 + animFrame, so the strip
		// shifts up 168, 224 or 280 pixels.
		graphics.drawImage(game.tyresSprite, 16, 127 - (frameCount - frameCount % 3 + animFrame) * 56, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(38, 168, 122, 61);
		// Wheel frames are 122 pixels wide; frameCount 3 shifts the strip left by 366.
		graphics.drawImage(game.steeringWheelSprite, 38 - frameCount * 122, 168, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, game.screenWidth, game.screenHeight);
		drawHud(graphics);
	}

	public final void drawHud(Graphics graphics) {
		// Shows speed × 100, so 2.18 reads 218. Each line is drawn in black one pixel lower, then
		// in red, as a shadow.
		int percent = (int)FixedMath.toWhole(FixedMath.multiply(speed, FixedMath.fromWhole(100)));
		graphics.setFont(game.titleFont);
		graphics.setColor(0, 0, 0);
		textBuffer.setLength(0);
		textBuffer.append(percent);
		textBuffer.append(speedUnit);
		textCache = textBuffer.toString();
		graphics.drawString(textCache, 5, 2, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255, 0, 0);
		graphics.drawString(textCache, 5, 1, Graphics.TOP | Graphics.LEFT);
		textBuffer.setLength(0);
		textBuffer.append(lapLabel);
		graphics.setColor(0, 0, 0);
		if (lapNumber == 0) {
			// Reads 1/3 before the first crossing and caps at 3/3.
			textBuffer.append("1/").append(3);
		}
		else if (lapNumber >= 3) {
			textBuffer.append(3).append("/").append(3);
		}
		else {
			textBuffer.append(lapNumber).append("/").append(3);
		}
		textCache = textBuffer.toString();
		graphics.drawString(textCache, 5, 18, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255, 0, 0);
		graphics.drawString(textCache, 5, 17, Graphics.TOP | Graphics.LEFT);
		textBuffer.setLength(0);
		textBuffer.append(overtakes).append("/").append(10);
		graphics.setColor(0, 0, 0);
		textCache = textBuffer.toString();
		graphics.drawString(textCache, 170, 2, Graphics.TOP | Graphics.RIGHT);
		graphics.setColor(255, 0, 0);
		graphics.drawString(textCache, 170, 1, Graphics.TOP | Graphics.RIGHT);
		if (game.countdown <= 2) {
			long elapsed = System.currentTimeMillis() - game.lightsOutTime - game.pauseTime;
			graphics.setFont(game.smallFont);
			graphics.setColor(0, 0, 0);
			graphics.drawString(RaceScreen.getTime(totalTime + elapsed), 8, 35, Graphics.TOP | Graphics.LEFT);
		}
		// After each timed lap, bannerTimer 50 keeps the banner up for 51 frames.
		if (bannerTimer >= 0 && lapNumber > 1) {
			drawLapBanner(graphics);
			bannerTimer--;
		}
		textCache = null;
	}

	public final void drawLapBanner(Graphics graphics) {
		graphics.setFont(game.smallFont);
		graphics.setColor(0, 0, 0);
		graphics.fillRoundRect(100, 120, 68, 39, 8, 8);
		graphics.setColor(90, 202, 53);
		textBuffer.setLength(0);
		textBuffer.append("B ").append(RaceScreen.getTime(bestLap));
		graphics.drawString(textBuffer.toString(), 102, 121, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255, 255, 0);
		textBuffer.setLength(0);
		textBuffer.append("L ").append(RaceScreen.getTime(lastLapTime));
		graphics.drawString(textBuffer.toString(), 102, 140, Graphics.TOP | Graphics.LEFT);
	}
}
