/*
 * Runs a racing game on a full-screen canvas as a state machine driven by the integer screen.
 * Outside the key-setup screen, key callbacks only raise direction, fire and zero flags on race
 * and mark a press or release as pending. Each paint then consumes those flags through
 * handleFireAction and handleKeyReleaseAction, which switch screens and change menu selection and
 * settings, and draws the current screen either straight to the display or into an off-screen
 * buffer that is copied at the end. Image and track loading are split into steps so each paint
 * runs one step and the loading screens keep redrawing. Key bindings live in SettingsStore and are
 * mirrored in keyLeft, keyRight, keyFire, keyUp and keyDown, while savedGame carries a tournament
 * save between pausing, the menu and resuming.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceCanvas
extends FullCanvas
{

    /**
     * Current screen id that picks the branch in paint and handleFireAction; -1 is the
     * image-loading splash, 10 the race, 75 the track loader and 200 the key setup, which bypasses
     * the pending-key flow.
     */
    public int screen = -1;
    /**
     * Device key codes for the standard game actions, read once in the constructor and matched in
     * menus; keySelectCode is later forced to -5.
     */
    public int keySelectCode;
    public int keyLeftCode;
    public int keyRightCode;
    public int keyUpCode;
    public int keyDownCode;
    /**
     * Set to KEY_NUM0 and checked with it in keyName, so both show as unassigned.
     */
    public int keyZeroCode;
    public int screenWidth;
    public int screenHeight;
    /**
     * Off-screen image created only when the device does not double-buffer; paint draws into it
     * and then copies it to the display.
     */
    public Image buffer;
    public MenuScreen screens;
    public RaceScreen race;
    public Rally midlet;
    /**
     * Latch set to 1 once a press has been acted on and cleared on release, so holding a key
     * triggers its action only once.
     */
    public int keyHeld = 0;
    /**
     * loadImages advances loadStep by one image group per paint; once it reaches loadStepCount
     * (14) the splash gives way to screen 0.
     */
    public int loadStep = 0;
    public int loadStepCount = 14;
    /**
     * Counts intro frames on screen 0: the intro is drawn for 15 paints and the sixteenth moves on
     * to screen 1.
     */
    public int frameCount = 0;
    /**
     * Configured race controls, loaded from SettingsStore by loadKeySettings and matched only
     * while screen is 10; menus use the device codes above instead.
     */
    public int keyLeft;
    public int keyRight;
    public int keyFire;
    public int keyUp;
    public int keyDown;
    /**
     * Tournament save text in the form trackNo#name@score followed by race.encodeScores(); while
     * it is present the main menu gains a resume entry, and it is emptied after a resume or a
     * finished championship.
     */
    public String savedGame = "";
    /**
     * Set when the key setup stores a new binding; the next key release then resets the setup
     * state and reloads the bindings.
     */
    public boolean settingsDirty = false;
    /**
     * Key setup progress: 0 while browsing rows; a select press on a rebindable row sets 1 and,
     * within that same press, 2, after which the next key pressed is bound.
     */
    public byte fireStage = 0;

    /**
     * Step counter for loadTrackData, which runs trackLoadSteps (3) steps and then enters the
     * race; callers reset it to 0 before switching to screen 75.
     */
    public int trackLoadStep = 0;
    public int trackLoadSteps = 3;
    /**
     * Paints the race-over box has been shown; past 30 the game moves on to name entry.
     */
    public int raceOverTimer = 0;

    /**
     * Name written into tournament saves; replaced by the typed name after a tournament race.
     */
    public String playerName = "player";

    /**
     * Reads the screen size and device key codes and creates the menu and race screens before any
     * stored binding is touched.
     */
    public RaceCanvas(Rally rally)
    {
        midlet = rally;
        screenWidth = getWidth();
        screenHeight = getHeight();
        keySelectCode = getKeyCode(FIRE);
        keyLeftCode = getKeyCode(LEFT);
        keyRightCode = getKeyCode(RIGHT);
        keyUpCode = getKeyCode(UP);
        keyDownCode = getKeyCode(DOWN);
        keyZeroCode = KEY_NUM0;
        screens = new MenuScreen(this);
        race = new RaceScreen(this);
        // If the stored fire key equals the FIRE game-action constant, it is replaced by the
        // device fire key code, or by -5 when that code is KEY_NUM5.
        if(SettingsStore.getInt("keyFire") == FIRE)
        {
            if(getKeyCode(FIRE) == KEY_NUM5)
                SettingsStore.setInt("keyFire", -5);
            else
                SettingsStore.setInt("keyFire", getKeyCode(FIRE));
        }
        try
        {
            // An exception while reading bindings is only logged, so any key field not yet read
            // keeps its default of 0.
            loadKeySettings();
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("jkewhrkewjhr")).append(e).toString());
        }

        // Overrides the code from getKeyCode(FIRE), so from here on menu selection matches only
        // code -5; the key setup screen also accepts KEY_NUM5.
        keySelectCode = -5;
        if(!isDoubleBuffered())
            buffer = Image.createImage(screenWidth, screenHeight);
    }

    /**
     * Turns a key code into a display label. Arrow codes -1 to -4 and the select code get
     * localized names through screens.lookupText, digit, star and pound keys get their character,
     * and 0 and KEY_NUM0 get "Unassigned". Any other code gets the localized "Special Key" plus
     * the code without its sign, so -7 gives that text followed by " 7". If a lookup throws, the
     * label falls back to the code in brackets, such as "[ -7 ]".
     */
    public final String keyName(int code)
    {
        try
        {
            int abs = Math.abs(code);
            if(code == -3)
                return screens.lookupText("Left");
            if(code == -4)
                return screens.lookupText("Right");
            if(code == -1)
                return screens.lookupText("Up");
            if(code == -2)
                return screens.lookupText("Down");
            if(code == KEY_NUM1)
                return "1";
            if(code == KEY_NUM2)
                return "2";
            if(code == KEY_NUM3)
                return "3";
            if(code == KEY_NUM4)
                return "4";
            if(code == KEY_NUM5)
                return "5";
            if(code == keySelectCode || code == -5)
                return screens.lookupText("Joystick");
            if(code == KEY_NUM6)
                return "6";
            if(code == KEY_NUM7)
                return "7";
            if(code == KEY_NUM8)
                return "8";
            if(code == KEY_NUM9)
                return "9";
            if(code == KEY_POUND)
                return "#";
            if(code == KEY_STAR)
                return "*";
            if(code == KEY_NUM0 || code == keyZeroCode)
                return screens.lookupText("Unassigned");
            if(code == 0)
                return screens.lookupText("Unassigned");
            else
                return (new StringBuffer(String.valueOf(screens.lookupText("Special Key")))).append(" ").append(abs).toString();
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("asdgjh ")).append(e).toString());
        }
        return (new StringBuffer("[ ")).append(code).append(" ]").toString();
    }

    /**
     * Reads the five bindings from SettingsStore. When all four directions read 0, it writes the
     * arrow defaults -3, -4, -1 and -2 (left, right, up, down) back to the store and uses them.
     * keyFire gets no default here; the constructor handles it.
     */
    public final void loadKeySettings()
    {
        keyLeft = SettingsStore.getInt("keyLeft");
        keyRight = SettingsStore.getInt("keyRight");
        keyFire = SettingsStore.getInt("keyFire");
        keyUp = SettingsStore.getInt("keyUp");
        keyDown = SettingsStore.getInt("keyDown");
        if(keyLeft == 0 && keyRight == 0 && keyUp == 0 && keyDown == 0)
        {
            SettingsStore.setInt("keyLeft", -3);
            SettingsStore.setInt("keyRight", -4);
            SettingsStore.setInt("keyUp", -1);
            SettingsStore.setInt("keyDown", -2);
            keyLeft = -3;
            keyRight = -4;
            keyUp = -1;
            keyDown = -2;
        }
    }

    /**
     * Writes the five bindings back; the key setup calls it when it is left with every key set.
     */
    public final void saveKeySettings()
    {
        SettingsStore.setInt("keyRight", keyRight);
        SettingsStore.setInt("keyLeft", keyLeft);
        SettingsStore.setInt("keyFire", keyFire);
        SettingsStore.setInt("keyUp", keyUp);
        SettingsStore.setInt("keyDown", keyDown);
    }

    // Loads one group of images per call so the splash screen can keep repainting.
    public final void loadImages()
    {
        // A step advances only after its loads finish; if Image.createImage throws, the catch logs
        // it and the same step runs again on the next paint, so a failing group is retried rather
        // than skipped.
        try
        {
            if(loadStep == 0)
            {
                screens.headerImage = Image.createImage("/title.png");
                screens.titleImage = Image.createImage("/titlesm.png");
                loadStep++;
            } else
            if(loadStep == 1)
            {
                race.map202Sprite = Image.createImage("/202mini.png");
                race.map204Sprite = Image.createImage("/204mini.png");
                race.map205Sprite = Image.createImage("/205mini.png");
                if(race.map202Sprite == null || race.map204Sprite == null || race.map205Sprite == null);
                else
                    loadStep++;
            } else
            if(loadStep == 2)
            {
                race.map201Sprite = Image.createImage("/201mini.png");
                if(race.map201Sprite == null);
                else
                    loadStep++;
            } else
            if(loadStep == 3)
            {
                race.map200Sprite = Image.createImage("/200mini.png");
                race.map203Sprite = Image.createImage("/203mini.png");
                race.grassSprite = Image.createImage("/back1.png");
                if(race.map200Sprite != null && race.map203Sprite != null)
                    loadStep++;
            } else
            if(loadStep == 4)
            {
                screens.pointerImage = Image.createImage("/key.png");
                loadStep++;
            } else
            if(loadStep == 5)
            {
                race.carSprite = Image.createImage("/car.png");
                race.countdownFrame = Image.createImage("/signal-gray.png");
                race.countdownLight = Image.createImage("/signal-red.png");
                race.countdownGreen = Image.createImage("/signal-green.png");
                if(race.carSprite != null && race.countdownGreen != null)
                    loadStep++;
            } else
            if(loadStep == 6)
            {
                race.steeringWheelSprite = Image.createImage("/handwheel.png");
                if(race.steeringWheelSprite == null);
                else
                    loadStep++;
            } else
            if(loadStep == 7)
            {
                race.tyresSprite = Image.createImage("/new-tyres.png");
                if(race.tyresSprite == null);
                else
                    loadStep++;
            } else
            if(loadStep == 8)
            {
                // Builds tile sprites from RaceState.tiles entries 4 and 0, so that array must
                // already hold at least five entries when the splash reaches this step.
                RaceState.carTile = new TileSprite("car_tile", RaceState.tiles[4]);
                EffectSprites.playerInfo = new TileSprite("crash", null);
                RaceState.startTile = new TileSprite("startm_tile", RaceState.tiles[0]);

                loadStep++;
            } else if(loadStep == 9)
            {
                race.bulletSprite = Image.createImage("/bullet_tile.png");
                    loadStep++;
            }else
            if(loadStep == 10)
            {
                race.fenceSprite = Image.createImage("/fencing.png");
                if(race.fenceSprite == null);
                else
                    loadStep++;
            } else
            if(loadStep == 11)
            {
                // Steps 11 and 12 only advance the counter.
                loadStep++;
            } else
            if(loadStep == 12)
            {
                loadStep++;
            } else
            if(loadStep == 13)
            {
                // Advances twice when the sky image is present, moving from 13 to 15, or once when
                // it is null.
                race.skySprite = Image.createImage("/SkyBG.png");
                if(race.skySprite != null)
                    loadStep++;
                loadStep++;
            }
            // Testing with >= rather than == lets the jump to 15 still end loading and switch to
            // screen 0.
            if(loadStep >= loadStepCount)
                screen = 0;
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("here")).append(e).append(" loadCtr = ").append(loadStep).toString());
        }
    }

    /**
     * Loads the selected track over three paints: the scenery image named after race.trackNo, then
     * the segment file, then the minimap and its scale factors. After the last step it switches to
     * screen 10 and sets race.raceFinished, the flag that lets screen 10 render the race. An image
     * that fails to load throws into the outer catch without advancing, so that step repeats on
     * the next paint; a failed track-file read is logged and the step still advances.
     */
    public final void loadTrackData()
    {
        try
        {
            if(trackLoadStep == 0)
            {
                race.scenerySprite = Image.createImage((new StringBuffer("/")).append(race.trackNo).append(".png").toString());
                trackLoadStep++;
            } else
            if(trackLoadStep == 1)
            {
                System.out.println("read");
                try
                {
                    // For track 202 this reads 202.txt; the step advances even when reading fails,
                    // leaving segments as readTrackFile left them.
                    readTrackFile((new StringBuffer(String.valueOf(race.trackNo))).append(".txt").toString());
                }
                catch(Exception e)
                {
                    System.out.println((new StringBuffer("readTrack-------= ")).append(e).toString());
                }
                trackLoadStep++;
            } else
            if(trackLoadStep == 2)
            {
                race.race.mapImage = Image.createImage((new StringBuffer("/")).append(race.trackNo).append("mini.png").toString());
                try
                {
                    // Maps track coordinates to minimap pixels: the image size divided by the
                    // track extent, so a 40-pixel-wide map spanning 200 track units gives an x
                    // scale of 0.2. Any exception here is swallowed and leaves the earlier scale
                    // values in place.
                    race.race.mapScaleX = FixedMath.divide(FixedMath.fromWhole(race.race.mapImage.getWidth()), TrackSegment.maxX - TrackSegment.minX);
                    race.race.mapScaleY = FixedMath.divide(FixedMath.fromWhole(race.race.mapImage.getHeight()), TrackSegment.maxY - TrackSegment.minY);
                }
                catch(Exception e) { }
                trackLoadStep++;
            }
            if(trackLoadStep >= trackLoadSteps)
            {
                screen = 10;
                race.raceFinished = true;
            }
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("error in loadTrackData() = ")).append(e).toString());
        }
    }

    /**
     * Reads a binary track resource: an int count, then seven longs per segment in the order start
     * x and y, forward x and y, across x and y, and length. A file with 3 segments is therefore 4
     * + 3 × 56 = 172 bytes. race.race.segments is replaced by a new array of count entries before
     * the loop. Errors are logged and printed, and any segment not yet read stays null.
     */
    public final void readTrackFile(String filename)
    {
        // Bounds are reset before the segments are built; loadTrackData later divides the minimap
        // size by maxX - minX and maxY - minY.
        TrackSegment.minX = 0x7fffffffffffffffL;
        TrackSegment.maxX = 0L;
        TrackSegment.minY = 0x7fffffffffffffffL;
        TrackSegment.maxY = 0L;
        try
        {
            InputStream is = getClass().getResourceAsStream(filename);
            DataInputStream dataStream = new DataInputStream(is);
            FixedVector start = new FixedVector();
            FixedVector forward = new FixedVector();
            FixedVector across = new FixedVector();

            int count = dataStream.readInt();
            race.race.segments = new TrackSegment[count];

            for(int i = 0; i < count; i++)
            {
                start.x = dataStream.readLong();
                start.y = dataStream.readLong();
                forward.x = dataStream.readLong();
                forward.y = dataStream.readLong();
                across.x = dataStream.readLong();
                across.y = dataStream.readLong();
                long length = dataStream.readLong();

                race.race.segments[i] = new TrackSegment(start, forward, across, length);
            }
            dataStream.close();

            return;
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("error reading file = ")).append(e).toString());
            e.printStackTrace();
        }
    }

    /**
     * Key actions run here on the paint call rather than in the key callbacks, except on key setup
     * screen 200, which keyPressed handles directly. handleFireAction is also synchronized, so
     * both share the canvas lock.
     */
    public final synchronized void paint(Graphics g)
    {
        if(screen != 200)
        {
            if(race.keyPressPending)
                handleFireAction();
            if(race.keyReleasePending)
                handleKeyReleaseAction();
        }
        // The display graphics are kept so that, when buffer is in use, the finished frame can be
        // copied to them at the end.
        Graphics screenGraphics = g;
        if(buffer != null)
            g = buffer.getGraphics();
        switch(screen)
        {
        // Each splash frame loads one image group and then redraws the progress.
        case -1:
            loadImages();
            screens.drawSplash(g);
            break;

        case 0:
            // The intro logo is skipped when there is no logo image; otherwise it is drawn for 15
            // frames before screen 1.
            if(screens.dbLogoImage == null)
            {
                screen = 1;
                break;
            }
            frameCount++;
            if(frameCount > 15)
            {
                screen = 1;
                break;
            }
            screens.drawIntroScreen(g);
            break;

        case 1:
            // startMusic is called on every paint of the title screen while sound is on; pressing
            // fire there stops the music and opens the main menu.
            if(race.soundOn)
            	race.soundPlayer.startMusic();

            screens.drawHeader(g);
            break;

        case 2:
            screens.drawMainMenu(g);
            break;

        case 3:
            screens.drawHelpScreen(g);
            break;

        case 4:
            screens.drawAboutScreen(g);
            break;

        case 5:
            screens.drawRecordsScreen(g);
            break;

        case 10:
            // raceFinished, set by the track loader, gates drawing the race; while raceStarted is
            // set, the race-over box with the player's rank is drawn over it each frame.
            if(race.raceFinished)
                race.render(g);
            if(race.raceStarted)
            {
                raceOverTimer++;
                g.setColor(255, 255, 0);
                g.fillRoundRect(screenWidth / 2 - 50, 65, 100, 40, 5, 5);
                g.setColor(255, 0, 0);
                g.drawString("Race Over", race.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
                g.drawString((new StringBuffer("Rank = ")).append(race.race.playerCar.rank).toString(), race.screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
                // On the 31st frame the box gives way to name entry (screen 100) and both flags
                // are cleared. raceOverShown is set so the next key event is swallowed instead of
                // acting on the new screen.
                if(raceOverTimer > 30)
                {
                    race.raceOverShown = true;
                    screen = 100;
                    screens.scrollOffset = 80;
                    raceOverTimer = 0;
                    race.raceStarted = false;
                    race.raceFinished = false;
                }
            }
            break;

        case 15:
            screens.drawOptionsMenu(g);
            break;

        case 16:
            screens.drawDifficultyMenu(g);
            break;

        case 17:
            screens.drawSoundMenu(g);
            break;

        case 19:
            screens.drawLanguageMenu(g);
            break;

        case 31:
            // The six minimap images are reloaded only when all of them are null; if a load
            // throws, the error is logged and the menu is still drawn.
            if(race.map202Sprite == null && race.map204Sprite == null && race.map205Sprite == null && race.map201Sprite == null && race.map200Sprite == null && race.map203Sprite == null)
            	try
                {
                    race.map202Sprite = Image.createImage("/202mini.png");
                    race.map204Sprite = Image.createImage("/204mini.png");
                    race.map205Sprite = Image.createImage("/205mini.png");
                    race.map201Sprite = Image.createImage("/201mini.png");
                    race.map200Sprite = Image.createImage("/200mini.png");
                    race.map203Sprite = Image.createImage("/203mini.png");
                }
            catch(IOException e)
            {
                System.out.println((new StringBuffer("mini track image load error")).append(e).toString());
            }
            screens.drawRaceTypeMenu(g);
            break;

        case 36:
            try
            {
                screens.drawTrackInfo(g);
            }
            catch(Exception e)
            {
                System.out.println("track error");
            }
            break;

        case 75:
            // loadTrackData advances one step and the progress screen is drawn. After the last
            // step, screen is already 10 within this same paint, so the starting grid below is set
            // up once per load.
            try
            {
                loadTrackData();
                screens.drawLoading(g, trackLoadSteps);
            }
            catch(Exception e)
            {
                System.out.println((new StringBuffer("loader 1 error = ")).append(e).toString());
                e.printStackTrace();
            }
            if(screen == 10)
                try
                {
                    // The player starts on segment 0 facing 0, or 180 on track 203, and then has
                    // its segment set to 1 and elapsed to -1.
                    TrackSegment trackSeg = race.race.segments[0];
                    int direction = 0;
                    switch(race.trackNo)
                    {
                    case 203:
                        direction = 180;
                        break;
                    }
                    race.race.playerCar.placeOnTrack(trackSeg, direction);
                    race.race.playerCar.segment = 1;
                    race.race.elapsed = -1L;
                    // With segment 1 this is 0; the wrap would turn -1 into the last segment
                    // index.
                    int lastSegIdx = race.race.playerCar.segment - 1;
                    if(lastSegIdx < 0)
                        lastSegIdx = race.race.segments.length + lastSegIdx;
                    // 40/9 in fixed point, about 4.44 units between grid cars, so the ninth car
                    // sits at a grid offset of about 8 × 4.44 ≈ 35.6.
                    long carSpacing = FixedMath.divide(FixedMath.fromWhole(40L), FixedMath.fromWhole(9L));
                    long gridOffset = 0L;
                    long aOffsets[] = new long[5];
                    // Five possible speed bonuses, one picked at random per AI car, and two middle
                    // offsets that alternate between cars.
                    aOffsets[0] = FixedMath.parse("0.00");
                    aOffsets[1] = FixedMath.parse("0.10");
                    aOffsets[2] = FixedMath.parse("0.17");
                    aOffsets[3] = FixedMath.parse("0.25");
                    aOffsets[4] = FixedMath.parse("0.30");
                    Random rand = new Random();
                    long aMdoffs[] = new long[2];
                    aMdoffs[0] = FixedMath.parse("4.0");
                    aMdoffs[1] = FixedMath.parse("-3.5");
                    // line the AI cars up behind the start, alternating sides, each with a random speed bonus
                    for(int i = 0; i < 9; i++)
                    {
                        // Even cars take 4.0 and odd cars -3.5. rand.nextInt() >>> 1 is never
                        // negative, so % 5 picks one of the five bonuses. For example, car 3 gets
                        // -3.5, a grid offset of 3 × 40/9 ≈ 13.3 and race.aiTopSpeed plus 0.00 to
                        // 0.30. race.race.sprites must hold at least nine cars.
                        long middleOffset = aMdoffs[i % aMdoffs.length];
                        long speed = race.aiTopSpeed + aOffsets[((rand.nextInt() >>> 1) % 5)];
                        race.race.sprites[i].place(lastSegIdx, middleOffset, gridOffset, speed);
                        gridOffset += carSpacing;
                    }

                    race.race.placeCars();
                    race.race.playerCar.roadPlace = 0L;
                }
                catch(Exception e)
                {
                    System.out.println((new StringBuffer("loader 1-2 error = ")).append(e).toString());
                    e.printStackTrace();
                }
            break;

        case 80:
            screens.drawRaceResults(g);
            break;

        case 85:
            screens.drawChampionshipStandings(g);
            break;

        case 90:
            screens.drawResultsWithScore(g);
            break;

        case 100:
            screens.drawNameEntry(g);
            break;

        case 150:
            screens.drawNoSaveScreen(g);
            break;

        case 200:
            screens.drawKeySetup(g);
            break;

        case 700:
            screens.drawExitConfirm(g);
            break;
        }
        // When drawing went to buffer, g differs from the display graphics and the finished frame
        // is copied over.
        if(g != screenGraphics)
            screenGraphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Outside key setup, records the press as a flag on race for paint to act on. Menus match the
     * device codes from the constructor, the race (screen 10) matches the configured bindings, and
     * KEY_NUM0 is matched on both. During a race no key sets firePressed. On the key setup screen
     * the press is handled here at once.
     */
    public final void keyPressed(int keyCode)
    {
        if(screen != 200)
        {
            if(screen != 10)
            {
                if(keyCode == keySelectCode)
                {
                	race.firePressed = true;
                }
                else
                if(keyCode == keyLeftCode)
                {
                	race.leftPressed = true;
                }
                else
                if(keyCode == keyRightCode)
                {
                	race.rightPressed = true;
                }
                else
                if(keyCode == keyUpCode)
                {
                	race.upPressed = true;
                }
                else
                if(keyCode == keyDownCode)
                {
                	race.downPressed = true;
                }
                else
                if(keyCode == KEY_NUM0)
                {
                	race.zeroPressed = true;
                }
            }
            else
            if(keyCode == keyLeft)
            {
            	race.leftPressed = true;
            }
            else
            if(keyCode == keyRight)
            {
            	race.rightPressed = true;
            }
            else
            if(keyCode == keyUp)
            {
            	race.upPressed = true;
            }
            else
            if(keyCode == keyDown)
            {
            	race.downPressed = true;
            }
            else
            if(keyCode == KEY_NUM0)
            {
            	race.zeroPressed = true;
            }
            race.keyPressPending = true;
            // While raceOverShown is set, the press clears every flag, including the pending one
            // and raceOverShown itself. So the first key after a race ends, a pause or the canvas
            // being hidden does nothing.
            if(race.raceOverShown)
            {
                race.keyPressPending = race.keyReleasePending = race.upPressed = race.downPressed = race.leftPressed = race.rightPressed = race.firePressed = race.raceOverShown = false;
            }
        }
        else
        {
            // Only the first press after a release is handled. Up or KEY_NUM2 and down or KEY_NUM8
            // move through five rows, 0 to 3 being the left, right, up and down bindings and 4
            // leaving the screen. Movement wraps at both ends, but only while fireStage is 0.
            if(keyHeld == 0)
            {
                if(keyCode == keyUpCode || keyCode == KEY_NUM2)
                {
                    if(fireStage == 0)
                    {
                        if(screens.selectedIndex > 0)
                        {
                            if(screens.selectedIndex == 4)
                                screens.keyWaiting = false;
                            screens.selectedIndex--;
                        } else
                        {
                            screens.selectedIndex = 4;
                            screens.keyWaiting = false;
                        }
                    }
                } else
                if(keyCode == keyDownCode || keyCode == KEY_NUM8)
                {
                    if(fireStage == 0)
                        if(screens.selectedIndex < 4)
                        {
                            screens.selectedIndex++;
                        } else
                        {
                            screens.selectedIndex = 0;
                            screens.keyWaiting = false;
                        }
                } else
                if(keyCode == keySelectCode || keyCode == KEY_NUM5 || keyCode == -5)
                    switch(screens.selectedIndex)
                    {
                    // Rows 0 to 3 are armed for a new key and shown as waiting; fireStage goes to
                    // 1 here, and the check below raises it to 2 in this same press, so the key is
                    // bound on the following press.
                    default:
                        if(fireStage < 1)
                            fireStage = 1;
                        screens.keyWaiting = true;
                        break;

                    // Row 4 saves the bindings and returns to options unless hasUnsetKey finds a
                    // zero entry, in which case the screen stays and marks a key as waiting.
                    case 4:
                        if(fireStage < 1)
                            if(hasUnsetKey())
                            {
                                screens.keyWaiting = true;
                                screen = 200;
                            } else
                            {
                                screen = 15;
                                saveKeySettings();
                                screens.selectedIndex = 0;
                            }
                        break;
                    }
                // after the confirming press, the next key pressed is stored for the selected action
                if(fireStage > 0)
                    if(fireStage == 1 && (keyCode == keySelectCode || keyCode == KEY_NUM5 || keyCode == -5))
                        fireStage++;
                    else
                    if(keyCode != 0 && keyCode != KEY_NUM0)
                    {
                        // Any code except 0 and KEY_NUM0 is accepted, including select and the
                        // arrows, and stored at once in SettingsStore and the matching field; a
                        // press of KEY_NUM0 keeps waiting.
                        switch(screens.selectedIndex)
                        {
                        case 0:
                            SettingsStore.setInt("keyLeft", keyCode);
                            keyLeft = keyCode;
                            break;

                        case 1:
                            SettingsStore.setInt("keyRight", keyCode);
                            keyRight = keyCode;
                            break;

                        case 2:
                            SettingsStore.setInt("keyUp", keyCode);
                            keyUp = keyCode;
                            break;

                        case 3:
                            SettingsStore.setInt("keyDown", keyCode);
                            keyDown = keyCode;
                            break;
                        }
                        settingsDirty = true;
                    }
            }
            // Set on every press in setup; keyReleased clears it.
            keyHeld = 1;
        }
    }

    /**
     * Mirrors keyPressed: clears the flag the key set, using device codes in menus and bindings in
     * the race, and marks a release as pending for paint. On the key setup screen it releases the
     * keyHeld latch at once. After a key was bound, it also ends waiting by resetting fireStage to
     * 0, turning keyWaiting off and reloading the bindings from SettingsStore.
     */
    public final void keyReleased(int keyEventCode)
    {
        if(screen != 200)
        {
            if(screen != 10)
            {
                if(keyEventCode == keySelectCode)
                {
                	race.firePressed = false;
                }
                else
                if(keyEventCode == keyLeftCode)
                {
                	race.leftPressed = false;
                }
                else
                if(keyEventCode == keyRightCode)
                {
                	race.rightPressed = false;
                }
                else
                if(keyEventCode == keyUpCode)
                {
                	race.upPressed = false;
                }
                else
                if(keyEventCode == keyDownCode)
                {
                	race.downPressed = false;
                }
                else
                if(keyEventCode == KEY_NUM0)
                {
                	race.zeroPressed = false;
                }
            }
            else
            if(keyEventCode == keyLeft)
            {
            	race.leftPressed = false;
            }
            else
            if(keyEventCode == keyRight)
            {
            	race.rightPressed = false;
            }
            else
            if(keyEventCode == keyUp)
            {
            	race.upPressed = false;
            }
            else
            if(keyEventCode == keyDown)
            {
            	race.downPressed = false;
            }
            else
            if(keyEventCode == KEY_NUM0)
            {
            	race.zeroPressed = false;
            }
            race.keyReleasePending = true;
            // As in keyPressed, a release while raceOverShown is set clears all flags and does
            // nothing else.
            if(race.raceOverShown)
            {
                race.keyPressPending = race.keyReleasePending = race.upPressed = race.downPressed = race.leftPressed = race.rightPressed = race.firePressed = race.raceOverShown = false;
            }
        }
        else
        {
            if(keyHeld == 1)
                keyHeld = 0;
            if(settingsDirty)
            {
                fireStage = 0;
                screens.keyWaiting = false;
                loadKeySettings();
                settingsDirty = false;
            }
        }
    }

    /**
     * Acts on a pending press from paint, at most once per press, because keyHeld is set at the
     * end and only a release clears it. In the race only the zero key counts. Elsewhere the first
     * set flag in the order right, left, up, down, fire is handled for the current screen, so
     * holding two keys acts on just one.
     */
    public final synchronized void handleFireAction()
    {
        race.keyPressPending = false;
        if(keyHeld == 0)
        {
            if(screen == 10)
            {
                // Zero pauses the race: the main menu opens on its first row, racePaused is set
                // and a tournament save is written. For example, track 202, name "player" and
                // score 1500 give "202#player@1500" followed by race.encodeScores(). raceOverShown
                // makes the next key event a no-op.
                if(race.zeroPressed)
                {
                    screens.selectedIndex = 0;
                    race.racePaused = true;
                    if(race.raceMode == RaceScreen.TOURNAMENT)
                    {
                        savedGame = (new StringBuffer()).append(race.trackNo).append("#").append(playerName).append("@").append(race.score).append(race.encodeScores()).toString();
                        System.out.println((new StringBuffer("48 temp1 = ")).append(savedGame).toString());
                        SaveStore.write(savedGame);
                    }
                    race.raceOverShown = true;
                    screen = 2;
                    race.raceStartTime = System.currentTimeMillis();
                }
            } else
            if(race.rightPressed)
            {
                switch(screen)
                {
                // Track select: right steps the index through 0 to 5 and sets trackNo to 200 plus
                // the index, wrapping from 5 to 0 (track 205 to 200).
                case 36:
                    screens.selectedIndex++;
                    if(screens.selectedIndex > 5)
                        screens.selectedIndex = 0;
                    switch(screens.selectedIndex)
                    {
                    case 0:
                        race.trackNo = 200;
                        break;

                    case 1:
                        race.trackNo = 201;
                        break;

                    case 2:
                        race.trackNo = 202;
                        break;

                    case 3:
                        race.trackNo = 203;
                        break;

                    case 4:
                        race.trackNo = 204;
                        break;

                    case 5:
                        race.trackNo = 205;
                        break;
                    }
                    break;

                // Name entry passes the direction on to MenuInput.
                case 100:
                	MenuInput.handleInput("right");
                    break;
                }
            } else
            if(race.leftPressed)
            {
                switch(screen)
                {
                // Left mirrors right, wrapping from 0 to 5 (track 200 to 205).
                case 36:
                    screens.selectedIndex--;
                    if(screens.selectedIndex < 0)
                        screens.selectedIndex = 5;
                    switch(screens.selectedIndex)
                    {
                    case 0:
                        race.trackNo = 200;
                        break;

                    case 1:
                        race.trackNo = 201;
                        break;

                    case 2:
                        race.trackNo = 202;
                        break;

                    case 3:
                        race.trackNo = 203;
                        break;

                    case 4:
                        race.trackNo = 204;
                        break;

                    case 5:
                        race.trackNo = 205;
                        break;
                    }
                    break;

                case 100:
                	MenuInput.handleInput("left");
                	break;
                }
            } else
            if(race.upPressed)
            {
                switch(screen)
                {
                case 2:
                    // the main menu has an extra entry when a race can be resumed
                    int lastIndex = 0;
                    // The last row is 6 when a race is paused or a save string is present, else 5;
                    // up from row 0 wraps to it.
                    if(race.racePaused || savedGame != "" && savedGame != null)
                        lastIndex = 6;
                    else
                        lastIndex = 5;
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                        screens.selectedIndex = lastIndex;
                    break;

                // The race-type menu has rows 0 to 2.
                case 31:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = 2;
                    break;

                // Help: up adds 8 to the scroll offset, capped at 53; down subtracts 8 with no
                // lower limit.
                case 3:
                    screens.scrollOffset += 8;
                    if(screens.scrollOffset >= 53)
                        screens.scrollOffset = 53;
                    break;

                // Each list wraps from its first row to its last: options has rows 0 to 4,
                // difficulty 0 to 2, sound 0 to 1, language 0 to languageCount - 1 and exit
                // confirm 0 to 1.
                case 15:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = 4;
                    break;

                case 16:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = 2;
                    break;

                case 17:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = 1;
                    break;

                case 19:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = screens.languageCount - 1;
                    break;

                // Result lists scroll by 13 per press between 41 and 80; up adds 13, capped at 80.
                case 85:
                    screens.listY += 13;
                    if(screens.listY >= 80)
                    	screens.listY = 80;
                    break;

                case 80:
                    screens.listY += 13;
                    if(screens.listY >= 80)
                    	screens.listY = 80;
                    break;

                case 90:
                    screens.listY += 13;
                    if(screens.listY >= 80)
                    	screens.listY = 80;
                    break;

                case 700:
                    if(screens.selectedIndex > 0)
                        screens.selectedIndex--;
                    else
                    	screens.selectedIndex = 1;
                    break;

                case 100:
                	MenuInput.handleInput("up");
                    break;
                }
            } else
            if(race.downPressed)
            {
                switch(screen)
                {
                // Down mirrors up, wrapping from the last row back to 0.
                case 2:
                    int lastIndex = 0;
                    if(race.racePaused || savedGame != "" && savedGame != null)
                        lastIndex = 6;
                    else
                        lastIndex = 5;
                    if(screens.selectedIndex < lastIndex)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 31:
                    if(screens.selectedIndex < 2)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 3:
                    screens.scrollOffset -= 8;
                    break;

                case 15:
                    if(screens.selectedIndex < 4)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 16:
                    if(screens.selectedIndex < 2)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 17:
                    if(screens.selectedIndex < 1)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 19:
                    if(screens.selectedIndex < screens.languageCount - 1)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                // From 80, three downs give 67, 54 and 41, and further downs stay at 41.
                case 85:
                    screens.listY -= 13;
                    if(screens.listY < 41)
                    	screens.listY = 41;
                    break;

                case 80:
                    screens.listY -= 13;
                    if(screens.listY < 41)
                    	screens.listY = 41;
                    break;

                case 90:
                    screens.listY -= 13;
                    if(screens.listY < 41)
                    	screens.listY = 41;
                    break;

                case 700:
                    if(screens.selectedIndex < 1)
                        screens.selectedIndex++;
                    else
                    	screens.selectedIndex = 0;
                    break;

                case 100:
                	MenuInput.handleInput("down");
                    break;
                }
            } else
            if(race.firePressed)
                switch(screen)
                {
                // Records returns to the menu with the MenuInput cursor reset; about and help drop
                // their line arrays and restore scroll offset 53.
                case 5:
                    screen = 2;
                    MenuInput.cursorX = 10;
                    MenuInput.cursorY = 103;
                    break;

                case 4:
                    screens.aboutLines = null;
                    screens.scrollOffset = 53;
                    screen = 2;
                    break;

                case 3:
                    screens.helpLines = null;
                    screens.scrollOffset = 53;
                    screen = 2;
                    break;

                case 6:
                    screen = 2;
                    break;

                // Main menu rows without a resumable game: 0 race type (31), 1 help, 2 records, 3
                // options, 4 about, 5 exit confirm. With one, row 1 resumes and the rest shift
                // down by one.
                case 2:
                    if(!race.racePaused && (savedGame == "" || savedGame == null))
                    {
                    	switch(screens.selectedIndex)
                        {
                        case 0:
                        	screens.selectedIndex = 0;
                        	screen = 31;
                            break;

                        case 1:
                        	screens.selectedIndex = 0;
                        	screen = 3;
                            break;

                        case 2:
                        	screens.selectedIndex = 0;
                        	screen = 5;
                            break;

                        case 3:
                        	screens.selectedIndex = 0;
                        	screen = 15;
                            break;

                        case 4:
                        	screens.selectedIndex = 0;
                        	screen = 4;
                            break;

                        case 5:
                        	screens.selectedIndex = 0;
                        	screen = 700;
                            break;
                        }
                    }
                    else
                    switch(screens.selectedIndex)
                    {
                    case 0:
                    	screens.selectedIndex = 0;
                    	screen = 31;
                        break;

                    case 1:
                        // A paused race resumes directly; if the countdown is 2 or below,
                        // raceEndTime is reset and accumulateTime() is added to pauseTime.
                        if(race.racePaused)
                        {
                            screen = 10;
                            race.racePaused = false;
                            if(race.countdown <= 2)
                            {
                                race.raceEndTime = System.currentTimeMillis();
                                race.pauseTime += race.accumulateTime();
                            }
                        } else
                        {
                            // Otherwise the tournament save is read back, and a read error or
                            // empty text shows no-save screen 150. A found save goes to
                            // restoreState and is then emptied in SaveStore, so it can be resumed
                            // once; trackLoadStep is reset for the loader.
                            try
                            {
                            	savedGame = SaveStore.read();
                                System.out.println((new StringBuffer(" getting game from rms ")).append(savedGame).toString());
                            }
                            catch(Exception e)
                            {
                                screen = 150;
                                System.out.println(e);
                            }
                            if(savedGame == null || savedGame.equals(""))
                            {
                                screen = 150;
                            } else
                            {
                                race.restoreState(savedGame);
                                System.gc();
                                savedGame = "";
                                SaveStore.write(savedGame);
                                trackLoadStep = 0;
                            }
                        }
                        break;

                    case 2:
                    	screens.selectedIndex = 0;
                    	screen = 3;
                        break;

                    case 3:
                    	screens.selectedIndex = 0;
                    	screen = 5;
                        break;

                    case 4:
                    	screens.selectedIndex = 0;
                    	screen = 15;
                        break;

                    case 5:
                    	screens.selectedIndex = 0;
                    	screen = 4;
                        break;

                    case 6:
                    	screens.selectedIndex = 0;
                    	screen = 700;
                        break;
                    }
                    break;

                case 15:
                    // Options rows: 0 sound, 1 language, 2 key setup (200), 3 difficulty, 4 back
                    // to the main menu.
                    switch(screens.selectedIndex)
                    {
                    default:
                        break;

                    case 1:
                    	screens.selectedIndex = 0;
                    	screen = 19;
                        break;

                    case 0:
                    	screens.selectedIndex = 0;
                    	screen = 17;
                        break;

                    case 2:
                    	screens.selectedIndex = 0;
                    	screen = 200;
                        break;

                    case 3:
                    	screens.selectedIndex = 0;
                    	screen = 16;
                        break;

                    case 4:
                    	screens.selectedIndex = 0;
                    	screen = 2;
                        if(race.racePaused)
                            screen = 2;
                        break;
                    }
                    break;

                case 19:
                    // entries hold the language name, a comma and its code
                    String s = screens.languageNames[screens.selectedIndex];
                    // If the entry has no comma, indexOf gives -1 and the whole entry becomes the
                    // code; texts are then reloaded for the new language.
                    screens.languageCode = s.substring(s.indexOf(',') + 1, s.length());
                    LanguageSettings.setLanguage(screens.languageCode);
                    screens.loadTexts();
                    screen = 15;
                    break;

                case 17:
                    // Row 0 turns sound on and row 1 off; saveSettings runs in either case.
                    switch(screens.selectedIndex)
                    {
                    case 0:
                        race.soundOn = true;
                        screens.selectedIndex = 0;
                        screen = 15;
                        break;

                    case 1:
                        race.soundOn = false;
                        screens.selectedIndex = 0;
                        screen = 15;
                        break;
                    }
                    race.saveSettings();
                    break;

                case 16:
                    // The chosen difficulty is applied and saved before returning to options.
                    switch(screens.selectedIndex)
                    {
                    case 0:
                        race.difficulty = "Easy";
                        break;

                    case 1:
                    	race.difficulty = "Medium";
                        break;

                    case 2:
                    	race.difficulty = "Hard";
                        break;
                    }
                    race.applyDifficulty();
                    race.saveSettings();
                    screens.selectedIndex = 0;
                    screen = 15;
                    break;

                case 36:
                    // Row 0 forces track 200; other rows keep the trackNo set by left and right.
                    // Bindings are reloaded before a training race starts, and the loader begins
                    // at step 0.
                    if(screens.selectedIndex == 0)
                        race.trackNo = 200;
                    loadKeySettings();
                    race.startRace(RaceScreen.TRAINING_ROAD);
                    System.gc();
                    trackLoadStep = 0;
                    screen = 75;
                    break;

                case 31:
                	// The logo images are released; row 0 opens track select, row 1 starts a
                	// tournament through the loader, and row 2 returns to the main menu.
                	screens.dbLogoImage = null;
                	screens.logoImage = null;

                	switch(screens.selectedIndex){
                    case 0:
                        screen = 36;
                        break;

                    case 1:
                        loadKeySettings();
                        race.startRace(RaceScreen.TOURNAMENT);
                        System.gc();
                        trackLoadStep = 0;
                        screen = 75;
                        break;

                    case 2:
                        screen = 2;
                        screens.selectedIndex = 0;
                        break;
                    }
                    break;

                case 1:
                    // The stored save is read so the main menu can decide whether to offer resume;
                    // the music stops and the header image is released.
                    savedGame = SaveStore.read();
                    screen = 2;
                    race.soundPlayer.stopMusic();
                    screens.headerImage = null;
                    break;

                case 34:
                    screen = 10;
                    break;

                // The score screen clears HighScores and returns to the menu. In a tournament
                // below track 205, the record is saved and restartRace is followed by the loader;
                // at track 205 the record is saved, the save is emptied and the main menu stays.
                // For example, finishing track 204 loads another race, while finishing 205 ends
                // there.
                case 90:
                    HighScores.clear();
                    screen = 2;
                    screens.listY = 80;
                    if(race.raceMode == RaceScreen.TOURNAMENT)
                    {
                        // championship continues with the next track until the last one
                        if(race.trackNo < 205)
                        {
                            try
                            {
                                HighScores.saveRecord(race.score, playerName);
                                race.restartRace();
                                System.gc();
                                trackLoadStep = 0;
                                screen = 75;
                            }
                            catch(Exception e)
                            {
                                System.out.println((new StringBuffer("reset error = ")).append(e).toString());
                                e.printStackTrace();
                            }
                            // This break leaves the switch, so the code below runs only for track
                            // 205 or higher.
                            break;
                        }
                        HighScores.saveRecord(race.score, playerName);
                        savedGame ="";
                        SaveStore.write(savedGame);
                    }
                    break;

                case 150:
                	screens.selectedIndex = 0;
                	screen = 2;
                    break;

                case 151:
                    screen = 2;
                    screens.selectedIndex = 0;
                    break;

                case 700:
                    // Row 0 exits through midlet.exitApp(); any other row returns to the main menu
                    // on row 0.
                    switch(screens.selectedIndex)
                    {
                    case 0:
                        midlet.exitApp();
                        break;
                    }
                    screens.selectedIndex = 0;
                    screen = 2;
                    break;

                case 100:
                	// When handleInput returns true, the typed name goes to the player car and, in
                	// a tournament, to playerName. Standings (85) follow in a tournament, and
                	// training results (80) in training.
                	boolean entered = MenuInput.handleInput("select");
                	try
                    {
                        if(entered)
                        {
                            if(race.raceMode == RaceScreen.TOURNAMENT)
                            {
                                playerName = MenuInput.typed;
                                race.race.playerCar.playerName = MenuInput.typed;
                                screens.listY = 80;
                                screen = 85;
                            } else
                            if(race.raceMode == RaceScreen.TRAINING_ROAD)
                            {
                                race.race.playerCar.playerName = MenuInput.typed;
                                screens.listY = 80;
                                screen = 80;
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        System.out.println((new StringBuffer("fiund ")).append(e).toString());
                        e.printStackTrace();
                    }
                    break;

                case 80:
                	// Leaving training results resets the car name to "Player".
                	race.race.playerCar.playerName = "Player";
                	screen = 2;
                    break;

                case 85:
                    // Standings lead to the score screen only in tournament mode.
                    if(race.raceMode == RaceScreen.TOURNAMENT)
                    {
                        screens.listY = 80;
                        screen = 90;
                    }
                    break;
                }
            // Latches until the release, so this press acts only once.
            keyHeld = 1;
        }
    }

    /**
     * Reports whether any of SettingsStore.values entries 1 to 5 is 0; entry 0 is not checked. The
     * key setup uses it to stay on screen while a binding is missing.
     */
    public final boolean hasUnsetKey()
    {
        for(int i = 1; i < 6; i++)
            if(SettingsStore.values[i] == 0)
                return true;

        return false;
    }

    /**
     * Runs from paint for a pending release. It clears the keyHeld latch so the next press can
     * act, and after a binding it ends key waiting and reloads the bindings, as keyReleased does
     * on the setup screen.
     */
    public final void handleKeyReleaseAction()
    {
        race.keyReleasePending=false;
        if(keyHeld == 1)
            keyHeld = 0;
        if(settingsDirty)
        {
            fireStage = 0;
            screens.keyWaiting = false;
            loadKeySettings();
            settingsDirty = false;
        }
    }

    /**
     * When the canvas is hidden during a race, pauses it and returns to the main menu as the zero
     * key does, writing the tournament save in the same format; on other screens nothing changes.
     * Errors are only logged.
     */
    public final void hideNotify()
    {
        try
        {
            if(screen == 10)
            {
                race.racePaused = true;
                race.raceOverShown = true;
                screen = 2;
                race.raceStartTime = System.currentTimeMillis();
                if(race.raceMode == RaceScreen.TOURNAMENT)
                {
                    String temp1 = (new StringBuffer()).append(race.trackNo).append("#").append(playerName).append("@").append(race.score).append(race.encodeScores()).toString();
                    System.out.println((new StringBuffer("hide notify = ")).append(temp1).toString());
                    SaveStore.write(temp1);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println((new StringBuffer("hideNotify")).append(e).toString());
        }
    }
}
