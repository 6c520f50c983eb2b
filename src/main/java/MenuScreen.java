/*
 * Draws the game's menus, option screens, loading bars and race and championship tables onto a
 * fixed 176x208 pixel layout, and loads the localized text they display. The constructor reads the
 * list of languages, takes the current language code from LanguageSettings and fills a
 * key-to-translation table. Nearly every label then goes through lookupText. The drawing methods
 * read live game state through the canvas reference (app and app.race) and share selectedIndex,
 * animFrame and scrollOffset, which other code changes between repaints. titleImage, headerImage
 * and pointerImage are public and never set here, so the owner must assign them before calling the
 * draw methods that use them.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance serves all screens. Each draw method repaints the whole area it covers, so the
 * caller only chooses which method to call for the current screen state.
 */
public final class MenuScreen {

    /**
     * Back reference used to reach the race (app.race), the player name, the saved-game marker,
     * load progress and key bindings; every draw method that reads game state goes through it.
     */
    public RaceCanvas app;
    /**
     * Set to the fixed 176x208 layout in the constructor rather than read from the device; all
     * coordinates in this class are absolute pixels for that size.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Loaded in the constructor; stays null if the resource cannot be read, yet drawIntroScreen
     * draws it without a check.
     */
    public Image logoImage;
    /**
     * Optional splash logo: null means the resource was not found, and drawSplash then falls back
     * to logoImage.
     */
    public Image dbLogoImage;
    public Image headerImage;
    public Image titleImage;
    public Image pointerImage;

    /**
     * Y position of the first help or about line. 53 is the unscrolled position, and
     * drawHelpScreen derives the scrollbar thumb from the distance 53 - scrollOffset.
     */
    public int scrollOffset = 53;
    /**
     * Created with 50 slots on the first help repaint and filled by loadHelp; drawing stops at the
     * first null slot.
     */
    public String helpLines[];
    /**
     * Same lazy scheme as helpLines, with 30 slots, filled by loadAbout.
     */
    public String aboutLines[];
    /**
     * Suffix used to build the resource names "/texts.<code>.txt", "/help.<code>.txt" and
     * "/about.<code>.txt".
     */
    public String languageCode;
    /**
     * Entries read from languages.txt; the language menu shows only the part before the first
     * comma, so each entry needs a comma.
     */
    public String languageNames[];
    /**
     * Count of '~'-terminated entries found by loadLanguages; it starts at 1 and is only
     * overwritten when at least one terminator is read.
     */
    public byte languageCount = 1;
    /**
     * Raw "key*translation" entries from the texts file. lookupText scans only the first textCount
     * of them.
     */
    public String textLines[] = new String[400];
    public byte textCount = 0;
    /**
     * When true, drawKeySetup adds a prompt line at the bottom for the row picked by
     * selectedIndex.
     */
    public boolean keyWaiting = false;
    /**
     * Top y of the first row in the result and standings tables; rows are 13 px apart.
     */
    public int listY = 80;
    /**
     * Static, so it is shared by every instance. drawRaceResults raises it by one per drawn row
     * until it equals the racer count, and nothing in this class resets it.
     */
    public static int drawnRows = 0;
    /**
     * Animation phase of the selection arrow, cycled 0..3 by drawArrow.
     */
    public int animFrame = 0;
    /**
     * Shared cursor for every menu. Its meaning depends on the screen being drawn, so the same
     * value picks "Help" in one layout and "Resume Game" in another.
     */
    public int selectedIndex = 0;

    /**
     * Loading happens in two independent stages so that a broken text file does not prevent the
     * logos from loading, and a missing logo does not wipe out the texts.
     */
    public MenuScreen(RaceCanvas canvas) {
        app = canvas;
        screenWidth = 176;
        screenHeight = 208;

        try
        {
            // Eight slots: a ninth '~'-terminated entry in languages.txt would raise
            // ArrayIndexOutOfBoundsException, which loadLanguages does not catch, so it lands in
            // the catch below and loadTexts is skipped.
            languageNames = new String[8];

            // The order matters: loadTexts builds its resource name from languageCode, so the code
            // must be fetched before the text table is read.
            loadLanguages();
            languageCode = LanguageSettings.getLanguage();
            loadTexts();
        }
        catch(Exception e)
        {
            // Any failure in the three steps above is only logged. The texts that were not read
            // leave textCount at 0, so lookupText returns "" for every key and labels appear
            // blank.
            System.out.println("got" + e);
        }


        try
        {
            // A failure is logged and leaves logoImage null.
            logoImage = Image.createImage("/logo.png");
        }
        catch (Exception e)
        {
            System.out.println("error in startScreens" + e);
        }

        try
        {
            // A missing or unreadable file is not an error here; null is the agreed marker that
            // drawSplash checks.
            dbLogoImage = Image.createImage("/dblogo.png");
        }
        catch(Exception e)
        {
            dbLogoImage = null;
        }


    }



    /**
     * Draws the finishing table for the current race: one row per racer in racers order, with name
     * and status, then paints the header chrome over the top and bottom so that rows moved out of
     * the window by listY are hidden.
     */
    public final void drawRaceResults(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // Runs over racers.length rows, so the table grows with the field, unlike the fixed ten
        // rows in drawResultsWithScore.
        for (int i = 0; i < app.race.race.racers.length; i++)
        {



            // rank is 1-based and rows are 0-based. With rank 3, row i=2 is drawn in white with
            // the player's name at y = listY + 26, replacing racers[2].name for that row.
            if (app.race.race.playerCar.rank - 1 == i)
            {
                g.setColor(255, 255, 255);
                g.drawString(((i + 1) + ". ") + app.race.race.playerCar.playerName, 14, listY + i * 13, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.setColor(255, 253, 0);
                g.drawString(((i + 1) + ". ") + app.race.race.racers[i].name, 14, listY + i * 13, Graphics.LEFT | Graphics.TOP);
            }

            // The status column is chosen in priority order: a set finished flag prints the
            // translated "CRASHED" label before the lap count is even checked.
            if (app.race.race.racers[i].finished)
            {
                g.drawString(lookupText("CRASHED"), 150, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }
            else if (app.race.race.racers[i].laps < 3)
            {
                g.drawString(("+" + (3 - app.race.race.racers[i].laps)) + " Lap(s)", 150, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }
            else
            {
                // Racers with 3 or more laps show their total time as formatted by
                // RaceScreen.getTime.
                g.drawString("" +RaceScreen.getTime(app.race.race.racers[i].totalTime), 150, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }


            // Counts drawn rows across repaints and caps at the racer count, so after the first
            // full repaint it equals racers.length.
            if(drawnRows < app.race.race.racers.length)
            {
                drawnRows++;
            }
        }

        // The rows are drawn first and masked afterwards. With listY = 80, row 8 would start at 80
        // + 8*13 = 184, which lies under the bottom band starting at 183, so it is covered
        // completely.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, 78);

        g.fillRect(0, 183, screenWidth, 27);

        g.setColor(255, 255, 255);
        // A white strip as tall as titleImage sits behind the centered title image so that any
        // transparent or narrower parts of the image show white instead of the black list
        // background.
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        // Grey frame around the table area; it is drawn after the masking bands so they do not
        // hide it.
        g.drawRoundRect(10, 52, 157, 137, 10, 10);

        // Red title bar with a lighter outline; the same bar appears at y=38 on most screens and
        // at y=42 on the option screens.
        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);


        g.setColor(255, 255, 255);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Headings are drawn last, in bold white, above the bar and the frame.
        g.drawString(lookupText("Race"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

        g.drawString(lookupText("Name"), 24, 60, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Time"), 140, 60, Graphics.RIGHT | Graphics.TOP);
    }


    /**
     * Same table as drawRaceResults with an extra points column. It always draws exactly ten rows,
     * so racers and app.race.placePoints must each hold at least ten entries.
     */
    public final void drawResultsWithScore(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        for (int i = 0; i < 10; i++)
        {

            // The player's row shows app.playerName here instead of the name stored on playerCar.
            if (app.race.race.playerCar.rank - 1 == i)
            {
                g.setColor(255, 255, 255);
                g.drawString(((i + 1) + ". ") + app.playerName, 14, listY + i * 13, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.setColor(255, 253, 0);
                g.drawString(((i + 1) + ". ") + app.race.race.racers[i].name, 14, listY + i * 13, Graphics.LEFT | Graphics.TOP);
            }

            if (app.race.race.racers[i].finished)
            {
                // The status column is right-aligned at x=135 instead of 150 to leave room for the
                // points column.
                g.drawString(lookupText("CRASHED"), 135, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }
            else if (app.race.race.racers[i].laps < 3)
            {
                g.drawString(("+" + (3 - app.race.race.racers[i].laps)) + " Lap(s)", 135, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }
            else
            {
                g.drawString("" +RaceScreen.getTime(app.race.race.racers[i].totalTime), 135, listY + i * 13, Graphics.RIGHT | Graphics.TOP);
            }

            // placePoints is indexed by row position, so row i shows the points awarded for
            // finishing place i+1, whoever holds that place.
            g.drawString("" + app.race.placePoints[i], 150, listY + i * 13, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, 78);

        g.fillRect(0, 183, screenWidth, 27);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 52, 157, 137, 10, 10);

        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);


        g.setColor(255, 255, 255);


        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Race"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

        g.drawString(lookupText("Name"), 24, 60, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Time"), 125, 60, Graphics.RIGHT | Graphics.TOP);
        // The column headings move with the data: "Time" right-aligned at 125 and "Score" at 165,
        // above the columns at 135 and 150.
        g.drawString(lookupText("Score"), 165, 60, Graphics.RIGHT | Graphics.TOP);


        g.setColor(200, 200, 200);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Grey prompt placed inside the bottom band, which was blacked out earlier, so it stays
        // readable.
        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 192, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Shows the championship table for ten rows, inserting the player at the row given by
     * app.race.opponentCount and filling the other rows from app.race.standings in order.
     */
    public final void drawChampionshipStandings(Graphics g) {
        // j advances only on non-player rows, so standings entries are consumed in sequence and
        // skip over the player's slot.
        int j = 0;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        for (int i = 0; i < 10; i++)
        {
            // For example, with opponentCount = 2 the rows are standings[0], standings[1], the
            // player with app.race.score, then standings[2] through standings[8]. Nine standings
            // entries are read when opponentCount is 0..9, and ten when it is outside that range,
            // because the player row is then never drawn.
            if (app.race.opponentCount == i)
            {
                g.setColor(255, 255, 255);
                g.drawString(((i + 1) + ". ") + app.playerName, 20, listY + i * 13, Graphics.LEFT | Graphics.TOP);
                g.drawString("" + app.race.score, 130, listY + i * 13, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.setColor(255, 253, 0);
                g.drawString(((i + 1) + ". ") + app.race.standings[j].name, 20, listY + i * 13, Graphics.LEFT | Graphics.TOP);
                g.drawString("" + app.race.standings[j].score, 130, listY + i * 13, Graphics.LEFT | Graphics.TOP);
                j++;
            }
        }

        // Same masking order as the race tables: rows first, then black bands and chrome on top.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, 78);
        g.fillRect(0, 183, screenWidth, 27);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 52, 157, 137, 10, 10);
        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // Track numbers run 200..205 in drawLoading. The title switches to "Final Ranking" once
        // trackNo reaches 205, the highest number that method names.
        if (app.race.trackNo < 205)
        {
            g.drawString(lookupText("Championship"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

        }
        else
        {
            g.drawString(lookupText("Final Ranking"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

        }

        g.drawString(lookupText("Name"), 24, 60, Graphics.LEFT | Graphics.TOP);
        // Only two columns here, with the score heading right-aligned at 160 above the scores
        // drawn from x=130.
        g.drawString(lookupText("Score"), 160, 60, Graphics.RIGHT | Graphics.TOP);
        g.setColor(200, 200, 200);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 192, Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * Preview page for the track picked by selectedIndex: name, map sprite, then literal track
     * figures with translated labels and units. An index outside 0..5 shows only the background,
     * the grass sprite and the bracket markers.
     */
    public final void drawTrackInfo(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(app.race.grassSprite, 0, 25, Graphics.LEFT | Graphics.TOP);

        g.setColor(255, 255, 0);
        g.setFont(app.race.titleFont);
        // Drawn in the title font before the switch so that it appears for every index.
        g.drawString("<      >", screenWidth / 2, 190, Graphics.HCENTER | Graphics.TOP);

        // Cases 0..5 list the tracks in the same order in which drawLoading maps trackNo 200..205
        // to names, from "Phoenix" to "Japan".
        switch (selectedIndex)
        {
            case 0: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Phoenix"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map200Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // The numbers in these lines are fixed text; only the words around them, such as
                // "Length", "mile" and "oval", go through lookupText.
                g.drawString(lookupText("Length") + " : " + "1 " + lookupText("mile") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Front Straight") + " : " + "1179 " + lookupText("feet"), screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Back Straight") + " : " + "1551 " + lookupText("feet"), screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);

                g.drawString(lookupText("Width") + " : " + "56-71 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);

                break;

            case 1: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Miami"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map201Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(lookupText("Length") + " : " + "1.5 " + lookupText("miles") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Straights") + " : " + "1760 " + lookupText("feet"), screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Turns") + " : " + "650 " + lookupText("feet"), screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Width") + " : " + "60-72 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);
                break;

            case 2: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Indiana"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map202Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(lookupText("Length") + " : " + "2.5 " + lookupText("miles") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                // Here the straights are given as a fixed "5/8 mile" string with no translated
                // unit.
                g.drawString(lookupText("Front Straight") + " : " + "5/8 mile", screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Back Straight") + " : " + "5/8 mile", screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Width") + " : " + "50 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);
                break;

            case 3: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Colorado"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map203Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(lookupText("Length") + " : " + "1 " + lookupText("mile") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Straights") + " : " + "1510 " + lookupText("feet"), screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Back Straight") + " : " + "1350 " + lookupText("feet"), screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Turns") + " : " + "1209 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);
                // This case has five stat lines instead of four, so its last line reaches y=170,
                // still above the bracket markers at 190.
                g.drawString(lookupText("Width") + " : " + "60-71 " + lookupText("feet"), screenWidth / 2, 170, Graphics.HCENTER | Graphics.TOP);
                break;

            case 4: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Texas"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map204Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(lookupText("Length") + " : " + "1.5 " + lookupText("mile") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Straights") + " : " + "2250 " + lookupText("feet"), screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Turns") + " : " + "750 " + lookupText("feet"), screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Width") + " : " + "58 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);
                break;

            case 5: g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(lookupText("Japan"), screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(app.race.map205Sprite, screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(lookupText("Length") + " : " + "1.5 " + lookupText("mile") + " " + lookupText("oval"), screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Front Straight") + " : " + "1982 " + lookupText("feet"), screenWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Back Straight") + " : " + "1982 " + lookupText("feet"), screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString(lookupText("Width") + " : " + "80 " + lookupText("feet"), screenWidth / 2, 155, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }

    /**
     * Draws one frame of the selection bullet and advances the animation. The clip is a 10x8
     * window at x+3, and frames 2 and 3 shift the sprite 10 px left, so the sprite strip holds two
     * 10 px frames side by side and the clip shows one of them.
     */
    public final void drawArrow(Graphics g, int x, int y) {
        // Each call advances animFrame, so a frame lasts two repaints: values 0 and 1 show the
        // left half of the strip, and 2 and 3 show the right half.
        switch (animFrame)
        {
            case 0:
            case 1: g.setClip(x + 3, y, 10, 8);
                g.drawImage(app.race.bulletSprite, x + 3, y, Graphics.TOP | Graphics.LEFT);
                animFrame++;
                break;

            case 2:
            case 3: g.setClip(x + 3, y, 10, 8);
                g.drawImage(app.race.bulletSprite, x + 3 - 10, y, Graphics.TOP | Graphics.LEFT);
                animFrame++;
                break;

            // Any other value draws nothing and leaves animFrame unchanged; only values above 3
            // are reset below.
            default: break;

        }

        if (animFrame > 3)
        {
            animFrame = 0;
        }

        // The full-screen clip must be restored after the switch; otherwise every later draw call
        // in the caller would be confined to the 10x8 arrow box.
        g.setClip(0, 0, screenWidth, screenHeight);


    }

    /**
     * Reads languages.txt one byte at a time, converting each byte with the platform default
     * encoding and cutting entries at '~'. For example, "English,en~Deutsch,de~" yields two names
     * and languageCount = 2; any text after the last '~' is discarded.
     */
    public final void loadLanguages() {
        try
        {

            // getResourceAsStream returns null for a missing file, and the resulting
            // NullPointerException is not an IOException, so it escapes to the constructor's
            // catch.
            InputStream is = getClass().getResourceAsStream("/languages.txt");

            String str = "";
            byte b[] = new byte[1];

            int i = 0;
            // One read per byte on the raw stream; multi-byte characters are split across reads,
            // so names in this file are decoded byte by byte.
            while (is.read(b) != -1)
            {
                if ((new String(b)).equals("~")) {
                    languageNames[i] = str;
                    str = "";
                    i++;
                    // Updated after each entry, so it always equals the number of complete entries
                    // stored so far.
                    languageCount = (byte) i;
                } else
                {
                    str = str + (new String(b));
                }

            }
            is.close();
        }
        catch (IOException io)
        {
            io.printStackTrace();
            System.out.println("hererer" + io);
        }

    }

    /**
     * Loading screen for a track: the track's name and a 120 px progress bar driven by
     * app.trackLoadStep out of app.trackLoadSteps.
     */
    public final void drawLoading(Graphics g, int percent) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);

        g.setColor(0xcf0c00);
        g.drawRoundRect(10, 60, 157, 143, 10, 10);
        g.setColor(255, 0, 0);

        g.setColor(255, 255, 255);
        // White background of the bar; the filled part at y=170 is painted over it later.
        g.fillRect(28, 170, 120, 10);

        // This orange-yellow stays the current colour through the name text and is also the colour
        // of the filled bar below, because nothing changes it in between.
        g.setColor(255, 204, 51);
        g.setFont(app.race.loadingFont);

        g.drawString(lookupText("Loading Track"), screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);

        g.setFont(app.race.titleFont);
        // Only trackNo 200..205 have a name line; any other value leaves the space under "Loading
        // Track" empty.
        if (app.race.trackNo == 200)
        {
            g.drawString(lookupText("Phoenix"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else if (app.race.trackNo == 201)
        {
            g.drawString(lookupText("Miami"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else if (app.race.trackNo == 202)
        {
            g.drawString(lookupText("Indiana"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else if (app.race.trackNo == 203)
        {
            g.drawString(lookupText("Colorado"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else if (app.race.trackNo == 204)
        {
            g.drawString(lookupText("Texas"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else if (app.race.trackNo == 205)
        {
            g.drawString(lookupText("Japan"), screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }

        // Integer division happens first. With trackLoadSteps = 7, each step adds 120/7 = 17 px,
        // so the final step fills 119 px rather than 120. trackLoadSteps must be nonzero.
        g.fillRect(28, 170, (120 / app.trackLoadSteps) * app.trackLoadStep, 10);
        g.setColor(252, 255, 0);
        // Yellow inner and blue outer outlines are drawn after the fill so that they frame it.
        g.drawRect(28, 170, 120, 10);
        g.setColor(0, 0, 255);
        g.drawRect(27, 169, 122, 12);



    }

    /**
     * Start-up splash: a white screen with the logo and an orange progress bar driven by
     * app.loadStep out of app.loadStepCount, built on the same 120 px arithmetic as drawLoading.
     */
    public final void drawSplash(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 0, 0);

        g.setColor(255, 255, 255);
        g.fillRect(28, 170, 120, 10);
        g.setColor(229, 101, 0);
        // The same integer-division rule applies: with loadStepCount = 9, each step adds 13 px,
        // and the bar ends at 117 px.
        g.fillRect(28, 170, (120 / app.loadStepCount) * app.loadStep, 10);

        // Prefers the optional logo and falls back to logoImage when the constructor could not
        // load it.
        if(dbLogoImage!=null)
        g.drawImage(dbLogoImage, 22, 90, Graphics.LEFT | Graphics.TOP);
        else
        g.drawImage(logoImage, 22, 90, Graphics.LEFT | Graphics.TOP);

        g.setColor(252, 255, 0);
        g.drawRect(28, 170, 120, 10);
        g.setColor(0, 0, 255);
        g.drawRect(27, 169, 122, 12);


    }

    /**
     * Plain blue screen with logoImage at a fixed position; it needs logoImage to have loaded in
     * the constructor.
     */
    public final void drawIntroScreen(Graphics g) {
        g.setColor(66, 66, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, 40, 82, Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Top header: a white 30 px strip, a red 2 px rule at y=35, then headerImage, with the black
     * prompt drawn last so that it sits over the image.
     */
    public final void drawHeader(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, 30);
        g.setColor(234, 9, 53);
        g.fillRect(0, 35, screenWidth, 2);
        g.drawImage(headerImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 3, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Main menu with two layouts: six entries when no race is paused and there is no saved game,
     * and seven entries when "Resume Game" is inserted in the second slot, pushing the later
     * entries down by 18 px.
     */
    public final void drawMainMenu(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Main Menu"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);

        g.drawRoundRect(10, 60, 157, 143, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);

        // without a paused race or saved game there is no "Resume Game" entry
        if (!app.race.racePaused && (app.savedGame == "" || app.savedGame == null))
        {
            // Entries sit at 18 px steps from y=65 and are first drawn in cream; the selected one
            // is redrawn in red by the switch below.
            g.drawString(lookupText("New Game"), 25, 65, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Help"), 25, 83, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Championship Records"), 25, 101, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Game Options"), 25, 119, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("About"), 25, 137, Graphics.LEFT | Graphics.TOP);
            g.drawString(lookupText("Quit"), 25, 155, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawString(lookupText("New Game"), 25, 65, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Resume Game"), 25, 83, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Help"), 25, 101, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Championship Records"), 25, 119, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Game Options"), 25, 137, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("About"), 25, 155, Graphics.LEFT | Graphics.TOP);

            g.drawString(lookupText("Quit"), 25, 173, Graphics.LEFT | Graphics.TOP);
        }


        // This must be the same condition as above; otherwise the highlight would be drawn on a
        // slot holding a different label. For example, selectedIndex 1 is "Help" at y=83 in the
        // short layout but "Resume Game" at y=83 in the long one.
        if (!app.race.racePaused && (app.savedGame == "" || app.savedGame == null))
        {
            switch (selectedIndex)
            {

                // The highlight draws the animated arrow at x=10 and overprints the label in red
                // at the same position as its cream copy.
                case 0: drawArrow(g, 10, 65);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("New Game"), 25, 65, Graphics.LEFT | Graphics.TOP);
                    break;

                case 1: drawArrow(g, 10, 83);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Help"), 25, 83, Graphics.LEFT | Graphics.TOP);
                    break;

                case 2: drawArrow(g, 10, 101);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Championship Records"), 25, 101, Graphics.LEFT | Graphics.TOP);
                    break;

                case 3: drawArrow(g, 10, 119);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Game Options"), 25, 119, Graphics.LEFT | Graphics.TOP);
                    break;

                case 4: drawArrow(g, 10, 137);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("About"), 25, 137, Graphics.LEFT | Graphics.TOP);
                    break;

                case 5: drawArrow(g, 10, 155);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Quit"), 25, 155, Graphics.LEFT | Graphics.TOP);
                    break;


            }

        }
        else
        {


            // Seven cases cover indices 0..6 here, against 0..5 in the short layout; an index past
            // the end draws no highlight.
            switch (selectedIndex)
            {
                case 0: drawArrow(g, 10, 65);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("New Game"), 25, 65, Graphics.LEFT | Graphics.TOP);
                    break;

                case 1: drawArrow(g, 10, 83);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Resume Game"), 25, 83, Graphics.LEFT | Graphics.TOP);
                    break;

                case 2: drawArrow(g, 10, 101);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Help"), 25, 101, Graphics.LEFT | Graphics.TOP);
                    break;

                case 3: drawArrow(g, 10, 119);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Championship Records"), 25, 119, Graphics.LEFT | Graphics.TOP);
                    break;

                case 4: drawArrow(g, 10, 137);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Game Options"), 25, 137, Graphics.LEFT | Graphics.TOP);
                    break;

                case 5: drawArrow(g, 10, 155);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("About"), 25, 155, Graphics.LEFT | Graphics.TOP);
                    break;

                case 6: drawArrow(g, 10, 173);
                    g.setColor(0xff0000);

                    g.drawString(lookupText("Quit"), 25, 173, Graphics.LEFT | Graphics.TOP);
                    break;

            }

        }

    }

    /**
     * Race type choice with three entries (indices 0..2), using the same cream-then-red overprint
     * scheme as the main menu.
     */
    public final void drawRaceTypeMenu(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Select Race Type"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);

        g.drawRoundRect(10, 60, 157, 143, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);

        g.drawString(lookupText("Quick Race"), 25, 65, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Championship"), 25, 83, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Main Menu"), 25, 101, Graphics.LEFT | Graphics.TOP);

        switch (selectedIndex)
        {
            case 0: drawArrow(g, 10, 65);
                g.setColor(0xff0000);
                g.drawString(lookupText("Quick Race"), 25, 65, Graphics.LEFT | Graphics.TOP);
                break;

            case 1: drawArrow(g, 10, 83);
                g.setColor(0xff0000);
                g.drawString(lookupText("Championship"), 25, 83, Graphics.LEFT | Graphics.TOP);
                break;

            case 2: drawArrow(g, 10, 101);
                g.setColor(0xff0000);
                g.drawString(lookupText("Main Menu"), 25, 101, Graphics.LEFT | Graphics.TOP);
                break;

        }

        g.setColor(200, 200, 200);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // The prompt at y=188 falls inside the frame, which here reaches y=203.
        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 188, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Yes/No confirmation. The options are centered on half of app.race.screenWidth rather than
     * this class's own screenWidth, and the arrow sits 35 px left of that center.
     */
    public final void drawExitConfirm(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Confirm Exit"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);

        g.drawRoundRect(10, 60, 157, 143, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);
        g.drawString(lookupText("Are you really sure"), 25, 65, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText(" you want to Exit?"), 25, 83, Graphics.LEFT | Graphics.TOP);
        // Shifting right by 1 halves the width: for a 176 px race width the labels are centered at
        // x=88.
        g.drawString(lookupText("Yes"), app.race.screenWidth >> 1, 119, Graphics.HCENTER | Graphics.TOP);
        g.drawString(lookupText("No"), app.race.screenWidth >> 1, 137, Graphics.HCENTER | Graphics.TOP);

        switch (selectedIndex)
        {
            case 0: drawArrow(g, (app.race.screenWidth >> 1) - 35, 119);
                g.setColor(0xff0000);
                g.drawString(lookupText("Yes"), app.race.screenWidth >> 1, 119, Graphics.HCENTER | Graphics.TOP);

                break;

            case 1: drawArrow(g, (app.race.screenWidth >> 1) - 35, 137);
                g.setColor(0xff0000);
                g.drawString(lookupText("No"), app.race.screenWidth >> 1, 137, Graphics.HCENTER | Graphics.TOP);

                break;

        }
    }

    /**
     * Scrollable help text. It is loaded on the first repaint, drawn from scrollOffset in 13 px
     * steps, then masked by black bands at the top and bottom before the scrollbar and header are
     * finished.
     */
    public final void drawHelpScreen(Graphics g) {
        // helpLines stays non-null after the first call, so the help file is read once per
        // instance even if languageCode changes later.
        if (helpLines == null)
        {
            helpLines = new String[50];
            loadHelp(languageCode);
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);

        int j = 0;
        int k = 0;
        int i = 0;
        // Drawing stops at the first null slot, so loadHelp's entries must be contiguous from slot
        // 0.
        while (i < helpLines.length)
        {
            if (helpLines[i] != null)
            {
                g.drawString(helpLines[i], 24, scrollOffset + k * 13, Graphics.LEFT | Graphics.TOP);
                k++;
            }
            else {
                break;
            }
            i++;
        }

        g.setColor(217, 217, 217);
        // Light grey scrollbar track at x=170, starting at y=45.
        g.fillRect(170, 45, 2, 183);
        g.setColor(255, 0, 0);
        // The thumb moves one pixel for each pixel scrolled. At scrollOffset 53 its top is at 45 +
        // 0 + 9 = 54, and at scrollOffset 13 (40 px scrolled) it is at 94.
        g.fillRect(170, 45 + (53 - scrollOffset) + 9, 2, 8);

        // Lines scrolled above y=45 or below y=183 are hidden by these bands, which are painted
        // after the text and before the header so that the header stays on top.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 45);

        g.fillRect(0, 183, 176, 30);


        g.setColor(121, 121, 121);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 188, Graphics.HCENTER | Graphics.TOP);

        // The title and red bar are painted last so that they cover any help line that scrolled
        // into the top region.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);

        g.drawRoundRect(10, 45, 157, 137, 10, 10);
        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);

        g.drawString(lookupText("Help"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * Same scrolling scheme as the help screen, with 30 slots, 17 px line spacing, text at x=18
     * and no scrollbar.
     */
    public final void drawAboutScreen(Graphics g) {
        if (aboutLines == null)
        {
            // Like helpLines, it is created once, so a later language change does not reload the
            // about text here.
            aboutLines = new String[30];
            loadAbout(languageCode);
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);

        int j = 0;
        int k = 0;
        int i = 0;
        while (i < aboutLines.length)
        {
            if (aboutLines[i] != null)
            {
                g.drawString(aboutLines[i], 18, scrollOffset + k * 17, Graphics.LEFT | Graphics.TOP);
                k++;
            }
            else {
                break;
            }
            i++;
        }

        // The bands hide lines above y=45 and from y=183 down, leaving the visible text window
        // between them.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 45);
        g.fillRect(0, 183, 176, 30);
        g.setColor(121, 121, 121);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 188, Graphics.HCENTER | Graphics.TOP);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(121, 121, 121);

        g.drawRoundRect(10, 45, 157, 137, 10, 10);
        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);

        g.drawString(lookupText("About"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * High-score table read from HighScores for slots 0..9. A slot whose name is "XXX" is left
     * blank, but the row keeps its slot position, so numbering always matches the slot index.
     */
    public final void drawRecordsScreen(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 52, 157, 140, 10, 10);

        g.setColor(0xff0000);
        g.fillRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 38, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);


        g.setColor(255, 255, 255);


        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Championship Records"), screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);


        // One try covers all ten rows, so an exception from HighScores, or a null name, stops the
        // remaining rows and is only logged.
        try
        {
            for (int i = 0; i < 10; i++)
            {
                String tempName = HighScores.getRecordName(i);
                if (!tempName.equals("XXX"))
                {
                    int tempScore = HighScores.getRecordScore(i);

                    g.setColor(255, 253, 0);
                    // Row y is fixed at 60 + i*13 rather than listY, so this table does not follow
                    // listY; slot 9 lands at y=177.
                    g.drawString(((i + 1) + ". ") + tempName, 14, 60 + i * 13, Graphics.LEFT | Graphics.TOP);


                    g.drawString("" + tempScore, 150, 60 + i * 13, Graphics.RIGHT | Graphics.TOP);
                }


            }
        }
        catch (Exception e)
        {
            System.out.println("herer" + e);
        }

        g.setColor(121, 121, 121);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 195, Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * Option menu with five entries (indices 0..4). The sound row shows the translated "On" or
     * "Off" label from app.race.soundOn, and the difficulty row translates app.race.difficulty as
     * a text key.
     */
    public final void drawOptionsMenu(Graphics g) {
        String sound = null;
        String debug = null;

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 45, 157, 153, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.setColor(0xff0000);
        g.fillRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.drawString(lookupText("Game Options"), screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

        // The On/Off word is worked out once before drawing so that the cream row and its red
        // highlighted copy show the same text.
        if (app.race.soundOn)
        {
            sound = lookupText("On");
        }
        else
        {
            sound = lookupText("Off");
        }



        if (app.race.debugFlag)
        {
            debug = lookupText("On");
        }
        else
        {
            debug = lookupText("Off");
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 253, 232);

        g.drawString(lookupText("Sound") + " " + sound, 35, 65, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Language"), 35, 83, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Key Setup"), 35, 101, Graphics.LEFT | Graphics.TOP);
        // app.race.difficulty is passed to lookupText, so it must be a String key present in the
        // texts file; an unknown key shows only "Difficulty " with an empty value.
        g.drawString(lookupText("Difficulty") + " " + lookupText(app.race.difficulty), 35, 119, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Main Menu"), 35, 137, Graphics.LEFT | Graphics.TOP);


        switch (selectedIndex)
        {
            // The option menus place the arrow at x=20 and the labels at x=35, indented more than
            // the main menu's 10 and 25.
            case 0: drawArrow(g, 20, 65);
                g.setColor(0xff0000);

                g.drawString(lookupText("Sound") + " " + sound, 35, 65, Graphics.LEFT | Graphics.TOP);
                break;

            case 1: drawArrow(g, 20, 83);
                g.setColor(0xff0000);
                g.drawString(lookupText("Language"), 35, 83, Graphics.LEFT | Graphics.TOP);
                break;

            case 2: drawArrow(g, 20, 101);
                g.setColor(0xff0000);
                g.drawString(lookupText("Key Setup"), 35, 101, Graphics.LEFT | Graphics.TOP);
                break;

            case 3: drawArrow(g, 20, 119);
                g.setColor(0xff0000);
                g.drawString(lookupText("Difficulty") + " " + lookupText(app.race.difficulty), 35, 119, Graphics.LEFT | Graphics.TOP);
                break;

            case 4: drawArrow(g, 20, 137);
                g.setColor(0xff0000);
                g.drawString(lookupText("Main Menu"), 35, 137, Graphics.LEFT | Graphics.TOP);
                break;

        }

    }

    /**
     * Difficulty picker with three entries (indices 0..2), in the same layout as the option menu.
     */
    public final void drawDifficultyMenu(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 45, 157, 153, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.setColor(0xff0000);
        g.fillRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.drawString(lookupText("Difficulty"), screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));



        g.setColor(255, 253, 232);

        g.drawString(lookupText("Easy"), 35, 65, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Medium"), 35, 83, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Hard"), 35, 101, Graphics.LEFT | Graphics.TOP);

        switch (selectedIndex)
        {
            case 0: drawArrow(g, 20, 65);
                g.setColor(0xff0000);

                g.drawString(lookupText("Easy"), 35, 65, Graphics.LEFT | Graphics.TOP);
                break;

            case 1: drawArrow(g, 20, 83);
                g.setColor(0xff0000);
                g.drawString(lookupText("Medium"), 35, 83, Graphics.LEFT | Graphics.TOP);
                break;

            case 2: drawArrow(g, 20, 101);
                g.setColor(0xff0000);
                g.drawString(lookupText("Hard"), 35, 101, Graphics.LEFT | Graphics.TOP);
                break;

        }

    }

    /**
     * Sound picker with two entries: index 0 is "Sound On" and index 1 is "Sound Off".
     */
    public final void drawSoundMenu(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 45, 157, 153, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.setColor(0xff0000);
        g.fillRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(0xc8b6ec);
        g.drawRoundRect(0, 42, screenWidth, 15, 20, 20);
        g.setColor(255, 255, 255);
        g.drawString(lookupText("Sound"), screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));



        g.setColor(255, 253, 232);

        g.drawString(lookupText("Sound On"), 25, 65, Graphics.LEFT | Graphics.TOP);
        g.drawString(lookupText("Sound Off"), 25, 83, Graphics.LEFT | Graphics.TOP);


        switch (selectedIndex)
        {
            case 0: drawArrow(g, 10, 65);
                g.setColor(0xff0000);

                g.drawString(lookupText("Sound On"), 25, 65, Graphics.LEFT | Graphics.TOP);
                break;

            case 1: drawArrow(g, 10, 83);
                g.setColor(0xff0000);
                g.drawString(lookupText("Sound Off"), 25, 83, Graphics.LEFT | Graphics.TOP);
                break;

        }

    }

    /**
     * Lists the language names loaded by loadLanguages at 20 px steps from y=70 and highlights the
     * one at selectedIndex. The whole body is in one try, so a name with no comma, or a null slot,
     * stops the drawing part-way and is only logged.
     */
    public final void drawLanguageMenu(Graphics g) {
        try
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, titleImage.getHeight());
            g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

            g.setColor(121, 121, 121);
            g.drawRoundRect(10, 45, 157, 153, 10, 10);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xff0000);
            g.fillRoundRect(0, 42, screenWidth, 15, 20, 20);
            g.setColor(0xc8b6ec);
            g.drawRoundRect(0, 42, screenWidth, 15, 20, 20);
            g.setColor(255, 255, 255);

            g.drawString(lookupText("Language"), screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));



            g.setColor(255, 253, 232);
            int x = 70;
            // Only the first languageCount slots are read. If languages.txt held no '~', the count
            // is still 1 and slot 0 is null, which ends up in the catch.
            for (byte i = 0; i < languageCount; i++)
            {
                // For example, an entry "English,en" is shown as "English". indexOf returns -1
                // when there is no comma, and substring then throws.
                g.drawString(languageNames[i].substring(0, languageNames[i].indexOf(',')), 25, x, Graphics.LEFT | Graphics.TOP);
                x = x + 20;
            }

            // The arrow and red overprint use the same 70 + index*20 formula as the list, so
            // selectedIndex must stay below languageCount to land on a drawn row.
            drawArrow(g, 10, 70 + selectedIndex * 20);
            g.setColor(0xff0000);
            g.drawString(languageNames[selectedIndex].substring(0, languageNames[selectedIndex].indexOf(',')), 25, 70 + selectedIndex * 20, Graphics.LEFT | Graphics.TOP);

        }
        catch (Exception e)
        {
            System.out.println("Lang Menu " + e);
        }

    }

    /**
     * Name entry screen: the text typed so far from MenuInput.typed in a white box, pointerImage
     * below it, and a red cursor frame at MenuInput.cursorX/cursorY.
     */
    public final void drawNameEntry(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);


        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 45, 157, 153, 10, 10);
        g.setColor(255, 0, 0);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The title is placed at a fixed x=53 rather than centered.
        g.drawString(lookupText("Enter Name"), 53, 51, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.setColor(255, 253, 232);
        g.setColor(255, 255, 255);
        // The white 136 px box is cleared on every repaint, and the typed text is drawn in black
        // inside it.
        g.fillRect(20, 70, 136, 20);
        g.setColor(0, 0, 0);
        g.drawString(MenuInput.typed, 21, 72, Graphics.LEFT | Graphics.TOP);

        g.drawImage(pointerImage, 6, 100, Graphics.LEFT | Graphics.TOP);

        g.setColor(255, 0, 0);

        // Two nested red squares, 13 px and 15 px wide, one pixel apart, make the cursor frame two
        // pixels thick around a 13 px cell.
        g.drawRect(MenuInput.cursorX, MenuInput.cursorY, 13, 13);
        g.drawRect(MenuInput.cursorX - 1, MenuInput.cursorY - 1, 15, 15);


    }

    /**
     * Notice shown when there is no saved game to resume; the message is split over two text keys
     * so that each fits on one line.
     */
    public final void drawNoSaveScreen(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, titleImage.getHeight());
        g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);


        g.setColor(121, 121, 121);
        g.drawRoundRect(10, 45, 157, 153, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));


        g.setColor(255, 253, 232);
        g.drawString(lookupText("Sorry! there is no Game"), 14, 53, Graphics.LEFT | Graphics.TOP);

        // The full stop is added outside lookupText, so translations of the second key should not
        // end with one.
        g.drawString(lookupText("saved which can be resumed") + ".", 14, 66, Graphics.LEFT | Graphics.TOP);
        g.drawString("  ", 14, 79, Graphics.LEFT | Graphics.TOP);

        g.setColor(121, 121, 121);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(lookupText("Press Joystick"), screenWidth / 2, 183, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Key binding screen: four rows show the current key names from app.keyName for left, right,
     * accelerate and brake, and a fifth row leads back to "Game Options". When keyWaiting is set,
     * a prompt for the selected row appears at the bottom.
     */
    public final void drawKeySetup(Graphics g) {
        // Stays 0 here and only appears in the log message of the catch.
        int selectedKey = 0;
        try
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, titleImage.getHeight());
            g.drawImage(titleImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            g.setColor(121, 121, 121);
            g.drawRoundRect(10, 45, 157, 138, 10, 10);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            g.setColor(0xff0000);
            g.fillRoundRect(0, 42, screenWidth, 15, 20, 20);
            g.setColor(0xc8b6ec);
            g.drawRoundRect(0, 42, screenWidth, 15, 20, 20);
            g.setColor(255, 255, 255);


            g.drawString(lookupText("Key Setup"), screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(255, 253, 232);


            // Rows are 13 px apart from y=60, and each switch case below redraws its row at the
            // same y in red.
            g.drawString(lookupText("Left") + ": " + app.keyName(app.keyLeft), 14, 60, Graphics.LEFT | Graphics.TOP);
            g.drawString(lookupText("Right") + ": " + app.keyName(app.keyRight), 14, 73, Graphics.LEFT | Graphics.TOP);
            g.drawString(lookupText("Accelerate") + ": " + app.keyName(app.keyUp), 14, 86, Graphics.LEFT | Graphics.TOP);
            g.drawString(lookupText("Brake") + ": " + app.keyName(app.keyDown), 14, 99, Graphics.LEFT | Graphics.TOP);
            g.drawString(lookupText("Game Options"), 14, 112, Graphics.LEFT | Graphics.TOP);


            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            switch (selectedIndex)
            {
                case 0:
                    g.setColor(0xff0000);
                    g.drawString(lookupText("Left") + ": " + app.keyName(app.keyLeft), 14, 60, Graphics.LEFT | Graphics.TOP);
                    if (keyWaiting)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        // Prompts are centered at x=88, half of the 176 px width, and placed at
                        // y=187, just below the frame.
                        g.drawString(lookupText("Press key for Left Key"), 88, 187, Graphics.HCENTER | Graphics.TOP);

                    }

                    break;
                case 1:
                    g.setColor(0xff0000);
                    g.drawString(lookupText("Right") + ": " + app.keyName(app.keyRight), 14, 73, Graphics.LEFT | Graphics.TOP);
                    if (keyWaiting)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        g.drawString(lookupText("Press key for Right Key"), 88, 187, Graphics.HCENTER | Graphics.TOP);

                    }

                    break;
                case 2:
                    g.setColor(0xff0000);
                    g.drawString(lookupText("Accelerate") + ": " + app.keyName(app.keyUp), 14, 86, Graphics.LEFT | Graphics.TOP);
                    if (keyWaiting)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        g.drawString(lookupText("Press key for Accelerate"), 88, 187, Graphics.HCENTER | Graphics.TOP);

                    }

                    break;
                case 3:
                    g.setColor(0xff0000);
                    g.drawString(lookupText("Brake") + ": " + app.keyName(app.keyDown), 14, 99, Graphics.LEFT | Graphics.TOP);
                    if (keyWaiting)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        g.drawString(lookupText("Press key for Brake"), 88, 187, Graphics.HCENTER | Graphics.TOP);

                    }

                    break;
                // On the last row, keyWaiting shows a warning instead of a key prompt, so the same
                // flag signals that one or more bindings are blank.
                case 4:
                    g.setColor(0xff0000);
                    g.drawString(lookupText("Game Options"), 14, 112, Graphics.LEFT | Graphics.TOP);
                    if (keyWaiting)
                    {
                        g.setColor(255, 0, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        g.drawString(lookupText("One or More Keys Blank"), 88, 187, Graphics.HCENTER | Graphics.TOP);

                    }

                    break;
            }
        }
        catch (Exception e)
        {
            System.out.println("in strtscr " + e + "  " + selectedKey);
        }
    }

    /**
     * Fills helpLines from "/help.<language>.txt". The first byte picks the decoding ('A' is
     * ISO8859_1, 'B' is UTF-8) and is replaced by a space. Entries are split at '~', and parsing
     * stops at "|||". For example, the bytes "BLine one~Line two|||" give "Line one" and "Line
     * two".
     */
    public final void loadHelp(String language) {

        try
        {
            String str = "";

            InputStream is = getClass().getResourceAsStream("/help." + language + ".txt");

            DataInputStream f = new DataInputStream(is);
            // A fixed 2000-byte buffer: longer files are cut off, and a shorter read leaves zero
            // bytes at the end, which the "|||" marker keeps out of the lines.
            byte b[] = new byte[2000];

            try
            {
                // A single read call may return fewer bytes than the file holds; only what it
                // returned is parsed.
                int i = f.read(b);
            }
            catch (Exception e)
            {
                System.out.println("startScrren read help 2 " + e);
            }

            // Any other first byte leaves str empty, so the loop below does nothing and
            // helpLines[0] stays "", giving one blank line.
            if (((char) b[0]) == 'A')
            {
                b[0] = 32;
                str = new String(b, "ISO8859_1");
            }
            else if (((char) b[0]) == 'B')
            {
                b[0] = 32;
                str = new String(b, "UTF-8");
            }

            is.close();
            try
            {
                int l = 0;
                helpLines[l] = "";
                // Parsing starts at index 1, so the space that replaced the marker never reaches a
                // line.
                for (int m = 1; m < str.length(); m++)
                {
                    // Looking ahead two characters throws StringIndexOutOfBoundsException when a
                    // '|' is among the last two characters. The catch below then keeps the lines
                    // already built.
                    if (str.charAt(m) == '|' && str.charAt(m + 1) == '|' && str.charAt(m + 2) == '|')
                    {
                        break;
                    }
                    else if (str.charAt(m) == '~')
                    {
                        // A 51st line would overflow the 50-slot array; that exception is caught
                        // the same way, and the first 50 lines are kept.
                        l++;

                        helpLines[l] = "";
                    }
                    else {
                        helpLines[l] = helpLines[l] + str.charAt(m);
                    }

                }

            }
            catch (Exception ex)
            {
                // Parse errors are only logged; the lines filled so far remain visible on the help
                // screen.
                System.out.println("1 " + ex);
            }


        }
        catch (IOException io)
        {
            io.printStackTrace();

            System.out.println(io);
        }


    }

    /**
     * Same format and parsing as loadHelp, reading "/about.<language>.txt" into aboutLines, but
     * with a 200-byte buffer, so the about text must fit in 200 bytes including the marker and
     * "|||".
     */
    public final void loadAbout(String language) {
        try
        {
            String str = "";

            InputStream is = getClass().getResourceAsStream("/about." + language + ".txt");

            DataInputStream f = new DataInputStream(is);
            // Bytes beyond 200 are never read, so text past that point, including a "|||" placed
            // there, is ignored.
            byte b[] = new byte[200];

            try
            {
                int i = f.read(b);
            }
            catch (Exception e)
            {
                System.out.println("startScreen readAbout 2 " + e);
            }

            // The first byte selects the decoding exactly as in loadHelp; an unknown marker leaves
            // a single empty line.
            if (((char) b[0]) == 'A')
            {
                b[0] = 32;
                str = new String(b, "ISO8859_1");
            }
            else if (((char) b[0]) == 'B')
            {
                b[0] = 32;
                str = new String(b, "UTF-8");
            }

            is.close();
            try
            {
                int l = 0;
                aboutLines[l] = "";
                for (int m = 1; m < str.length(); m++)
                {
                    if (str.charAt(m) == '|' && str.charAt(m + 1) == '|' && str.charAt(m + 2) == '|')
                    {
                        break;
                    }
                    else if (str.charAt(m) == '~')
                    {
                        // More than 30 entries would overflow aboutLines; the exception is caught
                        // below, and the first 30 are kept.
                        l++;

                        aboutLines[l] = "";
                    }
                    else {
                        aboutLines[l] = aboutLines[l] + str.charAt(m);
                    }

                }

            }
            catch (Exception ex)
            {
                System.out.println("1 " + ex);
            }


        }
        catch (IOException io)
        {
            io.printStackTrace();

            System.out.println(io);
        }
    }

    // text file: first byte selects the encoding ('A' Latin-1, 'B' UTF-8),
    // entries are separated by '~' and the data ends with "|||"
    public final void loadTexts() {
        // Index of the entry being filled; after the loop it is the index of the last entry
        // started, and that value becomes textCount.
        int j = 0;
        try
        {
            String str = "";

            // The name depends on languageCode, which the constructor sets just before calling
            // this method.
            InputStream is = getClass().getResourceAsStream("/texts." + languageCode + ".txt");

            DataInputStream f = new DataInputStream(is);
            // The whole table must fit in 2000 bytes, marker included.
            byte b[] = new byte[2000];

            try
            {
                // readFully either fills all 2000 bytes or throws EOFException for a shorter file.
                // The exception is caught, and parsing continues with the bytes already stored and
                // zeros after them.
                f.readFully(b);
            }
            catch (Exception e)
            {
                System.out.println("startScreen readDirectory 2 " + e);
            }

            if (((char) b[0]) == 'A')
            {
                b[0] = 32;
                str = new String(b, "ISO8859_1");
            }
            else if (((char) b[0]) == 'B')
            {
                b[0] = 32;
                str = new String(b, "UTF-8");
            }

            is.close();
            try
            {
                // Entry 0 starts empty, and characters are appended until the next '~'.
                textLines[j] = "";
                for (int m = 1; m < str.length(); m++)
                {
                    // The "|||" end marker is what stops the zero padding after a short file from
                    // being appended to the last entry.
                    if (str.charAt(m) == '|' && str.charAt(m + 1) == '|' && str.charAt(m + 2) == '|')
                    {
                        break;
                    }
                    else if (str.charAt(m) == '~')
                    {
                        // Each '~' closes an entry and opens the next, so after "Aa*1~b*2~|||" the
                        // entries are "a*1", "b*2" and an empty third entry, with j = 2.
                        j++;

                        textLines[j] = "";
                    }
                    else {
                        textLines[j] = textLines[j] + str.charAt(m);
                    }

                }

            }
            catch (Exception ex)
            {
                System.out.println("1 " + ex);
            }


        }
        catch (IOException io)
        {
            io.printStackTrace();

            System.out.println(io);
        }
        // Because j is the index of the last entry opened, textCount excludes that entry. In the
        // example, only "a*1" and "b*2" are searched, so every entry, the last included, must be
        // followed by '~'. If loading failed, j is 0 and every lookup returns "".
        textCount = (byte) j;

    }

    // entries have the form "key*translation"
    public final String lookupText(String s)
    {
        // Any exception, such as a null key or an entry without '*', ends the search and is only
        // logged, and the method then returns "".
        try
        {
            // A linear scan over the first textCount entries; with duplicate keys, the first entry
            // wins.
            for (int i = 0; i < textCount; i++)
            {
                // The key is the text before the first '*' in the entry, compared exactly and
                // case-sensitively.
                if (s.equals(textLines[i].substring(0, textLines[i].indexOf('*'))))
                {
                    // Returns everything after the first '*'. For example, the entry "Yes*Ja"
                    // makes lookupText("Yes") return "Ja".
                    return textLines[i].substring(textLines[i].indexOf('*') + 1, textLines[i].length());
                }

            }
        }
        catch (Exception ex)
        {
            System.out.println("herer" + ex);
        }
        // Unknown keys give an empty string rather than the key itself, so a missing translation
        // shows as a blank label.
        return "";
    }
}
