//Abstracts the keyboard away from the user and just makes it easy to enter a string of text.

public final class MenuInput
{
    /**
     * Text entered so far; handleInput keeps it at six characters or fewer and trims it one
     * character per "_" selection.
     */
    public static String typed = "";
    /**
     * Pixel position of each key, indexed [row][column]; selectedKey refills both tables on every
     * call before reading them.
     */
    public static int[][] columnX =  new int[3][10];
    public static int[][] rowY = new int[3][10];
    public static String[][] keys =
    {
        {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
        {"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
        {"u", "v", "w", "x", "y", "z", "@", ".", "_", "Enter"}
    };

    /**
     * The cursor is kept in pixel coordinates on a 16-pixel grid and starts on the top-left key
     * "a" at (10, 103).
     */
    public static int cursorX = 10;
    public static int cursorY = 103;

    ///////////////////////////////////////////////////////////////////////////
    public static final boolean handleInput(String key)
    {
    	if (key.equals("right"))
        {
	    cursorX += 16;

            // The right edge is the tenth column: 10 + 9 * 16 = 154.
            if (cursorX >= 154)
            {
	        cursorX = 154;
            }
        }
    	else if (key.equals("left"))
        {
	    cursorX -= 16;

            if (cursorX <= 10)
            {
                cursorX = 10;
            }
        }
    	else if (key.equals("up"))
        {
	    cursorY -= 16;

            if (cursorY <= 103)
            {
	        cursorY = 103;
            }
        }
    	else if (key.equals("down"))
        {
	    cursorY += 16;

            // The bottom edge is the third row: 103 + 2 * 16 = 135.
            if (cursorY >= 135)
            {
	        cursorY = 135;
            }
        }
    	else if (key.equals("select"))
        {
	    String ch = selectedKey();
	    
            // Only "Enter" returns true, which signals the caller that typed is complete.
            if (ch.equals("Enter"))
            {
                return true;
            }
            else if (ch.equals("_"))
            {
                // "_" deletes the last typed character
                if (typed.length() > 0)
                {
                    typed = typed.substring(0, typed.length() - 1);
                }
            }
            else
            {
                // Characters past the sixth are silently ignored.
                if (typed.length() < 6)
                {
                    typed += ch;
                }
            }
        }

        return false;
    }

    /**
     * Determine which key the cursor is on.
     *
     * @return   selected character
     */
    ///////////////////////////////////////////////////////////////////////////
    public static final String selectedKey()
    {
        int x = 10;
        int y = 103;

        // Each row starts at x = 10 and steps 16 across; each row sits 16 below the previous one,
        // so row 2 column 9 is (154, 135).
        for (int y1 = 0; y1 < 3; y1++)
        {
            for (int x1 = 0; x1 < 10; x1++)
            {
                columnX[y1][x1] = x;
                rowY[y1][x1] = y;
                x += 16;
            }

            x = 10;
            y += 16;
        }

        int y1 = 0;
        int x1 = 0;

        // If no cell matches the cursor, y1 and x1 stay 0 and "a" is returned.
        for (int y0 = 0; y0 < 3; y0++)
        {
            for (int x0 = 0; x0 < 10; x0++)
            {
                if (cursorX == columnX[y0][x0]
                        && cursorY == rowY[y0][x0])
                {
                    y1 = y0;
                    x1 = x0;
                }
            }
        }

        return keys[y1][x1];
    }
}
