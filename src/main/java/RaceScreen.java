/*
 * Holds the race screen's state (key flags, sprites, AI tuning, timers and championship scores)
 * and draws one frame per render call. render draws the backdrop and road, advances the cars once
 * the start countdown reaches 2, and draws the cars. It then handles the player's finish by
 * sorting and ranking and, after 31 frames, switching game.screen, and it animates the
 * starting-light gantry. startRace, restartRace and restoreState each build a fresh RaceState and
 * reset the timers and the countdown to 30. The constructor reads a settings string of the form
 * difficulty*sound:rest, applies the difficulty to the AI values and precomputes whole-degree trig
 * tables.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceScreen {

  public RaceCanvas game;
  public String settings = "";
  public boolean raceFinished = false;
  public boolean raceStarted = false;
  public boolean racePaused = false;
  public boolean soundOn = true;
  public int screenWidth;
  public int screenHeight;
  public boolean debugFlag = false;
  public boolean rightPressed = false;
  public boolean keyPressPending = false;
  public boolean keyReleasePending = false;
  public boolean firePressed = false;
  public boolean leftPressed = false;
  public boolean upPressed = false;
  public boolean downPressed = false;
  public boolean zeroPressed = false;
  public boolean raceOverShown = false;
  public Image scenerySprite;
  public Image fenceSprite;
  public Image carSprite;
  public Image countdownFrame;
  public Image countdownLight;
  public Image countdownGreen;
  public Image tyresSprite;
  public Image steeringWheelSprite;
  public Image grassSprite;
  public Image map202Sprite;
  public Image map201Sprite;
  public Image map200Sprite;
  public Image map203Sprite;
  public Image map204Sprite;
  public Image map205Sprite;
  public Image skySprite;
  public Image bulletSprite;
  public RaceState race;
  /**
   * These defaults last only until applyDifficulty runs in the constructor, which does not happen
   * if reading the settings throws first.
   */
  public long aiMistakeRate = FixedMath.parse("0.014");
  public long aiTopSpeed = FixedMath.parse("1.75");
  public long aiSteeringFactor = FixedMath.parse("0.35");
  public String difficulty = "Medium";
  
  /**
   * Set to the mode passed to startRace; restartRace and restoreState always force TOURNAMENT.
   */
  public byte raceMode;
  public static final byte TRAINING_ROAD = 20;
  public static final byte TOURNAMENT = 30;
  public int laps = 3;
  // the points that each finishing place earns, first place first
  public int[] placePoints = {20, 15, 12, 10, 8, 6, 4, 3, 2, 1};
  // the rivals by championship score, highest first
  public EffectSprites[] standings;
  public SoundPlayer soundPlayer;
  public Font titleFont;
  public Font smallFont;
  public Font loadingFont;
  public int flashCounter = 0;
  public int overCounter = 0;
  
  /**
   * Counts frames down from 30: above 20 the gantry slides in, from 20 to 3 the lights come on,
   * and at 2 the lights go out and the count stops.
   */
  public int countdown = 30;
  /**
   * Indexed by whole degree from 0 to 360 and filled by initTables.
   */
  public static long sinTable[];
  public static long cosTable[];

  /**
   * Multiplies whole degrees by 0.01745 in fixed point, so 90 gives about 1.5705.
   */
  public final long toRadians(long angle) {
    return FixedMath.multiply(FixedMath.fromWhole(angle), FixedMath.parse("0.01745")); // pi/180
  }

  /**
   * Uses 361 entries so that both 0 and 360 are valid indices.
   */
  public final void initTables() {
    // pre-create trigonometric tables
    sinTable = new long[361];
    cosTable = new long[361];
    for (int count = 0; count < 360 + 1; count++) {
      long angle = toRadians(count);
      sinTable[count] = FixedMath.sin(angle);
      cosTable[count] = FixedMath.cos(angle);
    }
  }

  /**
   * Reduces the angle by whole turns into -360..360, then maps a negative angle to its positive
   * equivalent: 725 gives 5, -30 gives index 330, and -360 gives index 0.
   */
  public final long sinAt(int count) {
    while (count > 360) {
      count -= 360;
    }
    while (count < -360) {
      count += 360;
    }
    if (count < 0) {
      return sinTable[count + 360];
    } else {
      return sinTable[count];
    }
  }

  /**
   * Uses the same reduction as sinAt, so -90 reads cosTable[270].
   */
  public final long cosAt(int count) {
    while (count > 360) {
      count -= 360;
    }
    while (count < -360) {
      count += 360;
    }

    if (count < 0) {
      return cosTable[count + 360];
    } else {
      return cosTable[count];
    }
  }

  /**
   * The screen size is fixed at 176x208. If any step in the try block throws, for example because
   * '*' or ':' is missing, sound is turned on and the settings string becomes a default, but
   * difficulty and the AI values stay unchanged.
   */
  public RaceScreen(RaceCanvas mainc) {
    game = mainc;
    screenWidth = 176;
    screenHeight = 208;
    loadingFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    try {
      soundPlayer = new SoundPlayer(game.midlet);
      settings = SettingsStore.getSettings();
      // With "Medium*On:On", difficulty is "Medium" and the sound word between '*' and ':' is
      // "On".
      difficulty = settings.substring(0,settings.indexOf('*'));
      applyDifficulty();
      if (settings.substring(settings.indexOf('*') + 1, settings.indexOf(':')).equals("On")) {
        soundOn = true;
      } else {
        soundOn = false;
      }

    } catch (Exception e) {
      soundOn = true;
      settings = "Medium*On:On";
      System.out.println("Here is an exception in reading Game settings" + e);
    }
    initTables();
  }
  
  
  public final void render(Graphics g) {
    race.drawBackdrop(g);
    race.drawRoad(g);
      // The cars advance before the start, while the player has not finished, or while
      // game.raceOverTimer is below 25, and only once the countdown has reached 2 or less.
      if (!raceStarted || (raceStarted && (!race.playerCar.finished ||  (raceStarted && game.raceOverTimer<25)))) {
      if (countdown <= 2) {
        race.updateCars();
      }
      }
      // Catching the error here keeps the finish box and lights drawing for the rest of the frame.
      try {
        race.drawCars(g);
      } catch (Exception x) {
        System.out.println("render problem");
        x.printStackTrace();
      }
      
       // On every frame where raceOverTimer is 0 after the start, the field is sorted and ranked
       // again.
       if (raceStarted && (game.raceOverTimer == 0)) {
         System.out.println("sorting time wise");
         race.sortByTime();
         race.computeRanks();
       }
  
      // Runs only up to track 205. On the first finishing frame (overCounter 0) the cars are
      // sorted, and a tournament race also gets ranks, places and finishRace.
      if (race.playerCar.finished && (trackNo <= 205)) {

        if (overCounter == 0) {
          // sort the cars according to time elapsed
          race.sortByTime();

          if (raceMode == TOURNAMENT) {
            System.out.println("sorting time wise 2!");
            race.computeRanks();
            race.assignPlaces();
            race.finishRace();
          }

        }
        overCounter++;
        // This fires on the 31st frame. Clearing finished stops the block from running again;
        // track 200 leads to screen 100 and any other track leads to screen 85.
        if (overCounter > 30) {
          raceOverShown = true;
          race.playerCar.finished = false;
          overCounter = 0;
            if (trackNo==200) {
              game.screen = 100;
            } else {
              game.screen = 85;
            }

        }
        g.setColor(255, 255, 0);
        g.fillRoundRect((screenWidth / 2) - 60, 60, 120, 50, 5, 5);
        g.setColor(255, 0, 0);
        // Track 205 shows the championship message instead of the race message.
        if (trackNo<205) {
           g.drawString("Race Over", screenWidth / 2, 65, Graphics.TOP | Graphics.HCENTER);    
        } else {
           g.drawString("Championship Over", screenWidth / 2, 65, Graphics.TOP | Graphics.HCENTER);
        }
        
        g.drawString("Your Rank : " + race.playerCar.rank, screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
      }

      // After lights out, the green row rises 2 pixels per frame (y = 30 - 2 * flashCounter) for
      // flashCounter 1 to 19, then resets to 0.
      if (flashCounter > 0) {
        g.setColor(0, 0, 0);
        g.fillRect(80, 30 - (2 * flashCounter), 82, 5);
        g.fillRect(80, 0, 5, 30 - (2 * flashCounter));
        g.fillRect(157, 0, 5, 30 - (2 * flashCounter));

        for (int i = 0; i < 5; i++) {
          g.drawImage(countdownGreen, 82 + (i * 16), 30 - (2 * flashCounter), Graphics.TOP | Graphics.LEFT);
        }
        flashCounter++;
        if (flashCounter >= 20) {
          flashCounter = 0;
        }
      }

      // Every four frames one more lamp lights at x = 82, 98, 114, 130 and 146: one lamp for
      // 20..17, two for 13..16, and so on to five for 4..3. A beep plays on the first frame of
      // each band, at 17, 13, 9, 5 and 3.
      if (countdown <= 20 && countdown > 2) {

        g.setColor(0, 0, 0);
        g.fillRect(80, 30, 82, 5);
        g.fillRect(80, 0, 5, 30);
        g.fillRect(157, 0, 5, 30);
        for (int i = 0; i < 5; i++) {
          g.drawImage(countdownFrame, 82 + i * 16, 30, Graphics.TOP | Graphics.LEFT);
        }
        if (countdown >= 17) {
          if(countdown == 17 && soundOn ) soundPlayer.playBeep();
          g.drawImage(countdownLight, 80 + 2, 30, Graphics.TOP | Graphics.LEFT);
        } else if (countdown >= 13) {
          if(countdown == 13  && soundOn ) soundPlayer.playBeep();
          g.drawImage(countdownLight, 80 + 2, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 8, 30, Graphics.TOP | Graphics.LEFT);
        } else if (countdown >= 9) {
          if(countdown == 9  && soundOn ) soundPlayer.playBeep();
          g.drawImage(countdownLight, 80 + 2, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 8, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 16, 30, Graphics.TOP | Graphics.LEFT);
        } else if (countdown >= 5) {
          if(countdown == 5 && soundOn ) soundPlayer.playBeep();
          g.drawImage(countdownLight, 80 + 2, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 8, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 16, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 24, 30, Graphics.TOP | Graphics.LEFT);
        } else if (countdown >= 3) {
          if(countdown == 3 && soundOn ) soundPlayer.playBeep();
          g.drawImage(countdownLight, 80 + 2, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 8, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 16, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 24, 30, Graphics.TOP | Graphics.LEFT);
          g.drawImage(countdownLight, 80 + 2 + 2 * 32, 30, Graphics.TOP | Graphics.LEFT);
        }
        countdown--;
        // When the count reaches 2, the green lights are drawn, lightsOutTime is recorded and the
        // rising animation starts. No later branch lowers countdown below 2.
        if (countdown == 2) {
          flashCounter = 1;
          lightsOutTime = System.currentTimeMillis();
          for (int i = 0; i < 5; i++) {
            g.drawImage(countdownGreen, 82 + (i * 16), 30, Graphics.TOP | Graphics.LEFT);
          }
        
        }
      } else if (countdown > 20) {
        g.setColor(0, 0, 0);
        g.fillRect(80, 70 - (2 * countdown), 82, 5);
        g.fillRect(80, 0, 5, 70 - (2 * countdown));
        g.fillRect(157, 0, 5, 70 - (2 * countdown));

        for (int i = 0; i < 5; i++) {
          g.drawImage(countdownFrame, 82 + (i * 16), 70 - (2 * countdown), Graphics.TOP | Graphics.LEFT);
        }
        countdown--;
      }

      g.setColor(255, 0, 0);

    }
  
  /**
   * Every getTime call clears and refills this one shared buffer.
   */
  public static StringBuffer timebuf = new StringBuffer(12);

  // formats a duration in milliseconds as mm:ss:cc
  public static final String getTime(long time) {
        // For 83456 ms, mins is 1, secs is 83 % 60 = 23 and cents is 8345 % 100 = 45, giving
        // "01:23:45". Minutes above 99 print with more digits.
        long mins = time / 60000L;
        long secs = (time / 1000L) % 60L;
        long cents = (time / 10L) % 100L;

        timebuf.setLength(0);
        if (mins > 9) {
            timebuf.append(mins);
        } else {
            timebuf.append('0').append(mins);
        }
        timebuf.append(':');
        if (secs > 9) {
            timebuf.append(secs);
        } else {
            timebuf.append('0').append(secs);
        }
        timebuf.append(':');
        if (cents > 9) {
            timebuf.append(cents);
        } else {
            timebuf.append('0').append(cents);
        }
        return timebuf.toString();
    }
    public long raceStartTime = 0;
    public long raceEndTime = 0;
    public long pauseTime = 0;
    public long lightsOutTime = 0;
    public int trackNo;
    public int score = 0;
    public int opponentCount = 10;
    
    public final long accumulateTime() {
       // Adds the span from raceStartTime to raceEndTime to pauseStart of the first nine sprites
       // and returns that span.
       long lapTime = (raceEndTime - raceStartTime);
       for (int j = 0;j< 9;j++) race.sprites[j].pauseStart += lapTime;
       return lapTime;
       
    }

   
    /** 
     * Builds a comma separated list of the opponents' scores, starting with a comma.
     */
    public final String encodeScores() {
        // Gives ",a,b,...,i," for the nine opponents. The trailing comma matters because
        // restoreState only reads values that end in a comma.
        String str = ",";
            
        for (int i = 0; i < 9; i++) {
            str += RaceState.opponents[i].score+",";
        }
        
        return str;
        
    }
    /**
     * Forces TOURNAMENT, so the branch below always runs. Unlike startRace, it moves trackNo on by
     * one and keeps score and the opponents' scores.
     */
    public final void restartRace() {
        raceMode = TOURNAMENT;
        
        flashCounter = 0;
        
        if (raceMode == TOURNAMENT) {

            raceStarted = false;
            racePaused = false;
            raceFinished = false;

            race = new RaceState(this, raceMode);

            race.playerCar.lapNumber = 0;
            race.playerCar.segment = 0;

            System.out.println("resetGame : trackNo = " + trackNo);

            trackNo++;
            

            raceStartTime = 0;
            raceEndTime = 0;
            pauseTime = 0;

            countdown = 30;

            opponentCount = 9;

        }
      // Drops the references to all six map images.
      map202Sprite = null;
      map204Sprite = null;
      map205Sprite = null;
      map201Sprite = null;
      map200Sprite = null;
      map203Sprite = null;
      }
    /**
     * Sets trackNo to 200 in tournament mode or when no track is set, and otherwise keeps the
     * chosen track. It also clears the player's score and all nine opponent scores.
     */
    public final void startRace(byte mode) {
        raceStarted = false;
        racePaused = false;
        raceFinished = false;
        raceMode = mode;

        race = new RaceState(this, mode);

        race.playerCar.lapNumber = 0;
        race.playerCar.segment = 0;
        flashCounter = 0;

        if (trackNo == 0 || mode == TOURNAMENT) {
          trackNo=200;
        }

        raceStartTime = 0;
        raceEndTime = 0;
        pauseTime = 0;

        countdown = 30;
   
        opponentCount = 9;

        score = 0;
        game.playerName = "player";
        for(int i=0;i<9;i++) RaceState.opponents[i].score = 0;
      map202Sprite = null;
      map204Sprite = null;
      map205Sprite = null;
      map201Sprite = null;
      map200Sprite = null;
      map203Sprite = null;
      }
    
    /**
     * Expects "track#name@score,opp1,opp2,...,". For example, "203#player@40,20,15," gives trackNo
     * 203, score 40, opponents[0] = 20 and opponents[1] = 15. Text after the last comma is
     * ignored.
     */
    public final void restoreState(String savedstr) {
        
        raceStarted = false;
        racePaused = false;
        raceFinished = false;
        flashCounter = 0;
        raceMode = TOURNAMENT;
        
        race = new RaceState(this, raceMode);
        
        trackNo = Integer.parseInt(savedstr.substring(0, savedstr.indexOf('#')));
        game.playerName = savedstr.substring(savedstr.indexOf('#') + 1, savedstr.indexOf('@'));
        System.out.println("trackNo = " + trackNo + " Gc.playerName = " + game.playerName);
        
        int k = 0;
        int m = 0;
        
        for (int i = savedstr.indexOf('@') + 1; i < savedstr.length(); i++) {
            // k is 0 until the player's score has been read. After that, k - 1 is the index of the
            // next opponent and m marks where its value starts.
            if (k == 0) {
                if (savedstr.charAt(i) == ',') {
                    score = Integer.parseInt(savedstr
                            .substring(savedstr.indexOf('@') + 1, i));
                    m = i + 1;
                    System.out.println("score = " + score);
                    k++;
                }
            } else {
                if (savedstr.charAt(i) == ',') {
                    race.opponents[k - 1].score = Integer.parseInt(savedstr
                            .substring(m, i));
                    System.out.println("opp score = "
                            + race.opponents[k - 1].score);
                    m = i + 1;
                    k++;
                }
            }
        }

        raceStartTime = 0;
        raceEndTime = 0;
        pauseTime = 0;

        countdown = 30;

        // Jumps to screen 75 with a tournament race on the restored track.
        game.screen = 75;
        
        opponentCount = 9;
    }
    
    
    
 // stores the difficulty and sound, keeping the part after ':' as it was read
 public final void saveSettings() {
   // The substring keeps ':' and everything after it, so "Medium*On:On" with Hard and sound off is
   // saved as "Hard*Off:On".
   SettingsStore.saveSettings(difficulty + "*" + (soundOn ? "On" : "Off") + settings.substring(settings.indexOf(':')));
 }

 /**
  * An unknown name is logged, replaced by "Easy" and applied through one recursive call. Easy sets
  * the mistake rate to zero.
  */
 public final void applyDifficulty() {
   if (difficulty.equals("Easy")) {
      aiMistakeRate = 0;
      aiTopSpeed = FixedMath.parse("1.5");
      aiSteeringFactor = FixedMath.parse("0.1");
   } else if (difficulty.equals("Medium")) {
       aiMistakeRate = FixedMath.parse("0.014");
      aiTopSpeed = FixedMath.parse("1.6");
      aiSteeringFactor = FixedMath.parse("0.25");      
   } else if (difficulty.equals("Hard")) {
       aiMistakeRate = FixedMath.parse("0.054");
      aiTopSpeed = FixedMath.parse("1.7");
      aiSteeringFactor = FixedMath.parse("0.35"); 
   } else {
        System.out.println("ERROR! wrong difficulty setting" + difficulty);
        difficulty = "Easy";
        applyDifficulty();
   }   
}
}
