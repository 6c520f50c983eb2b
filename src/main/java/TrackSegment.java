/**
 * Stores one straight piece of road: its start point, unit forward and across directions, its
 * length, a fixed width and a 20-entry table of the objects currently on it. Each constructed
 * segment widens the static minimum and maximum start coordinates shared by all segments. addEntry
 * returns the first free index, or -1 when all 20 slots are taken. removeEntry accepts that index
 * and ignores negatives, so callers keep the returned index to free the slot later.
 */
public final class TrackSegment
{
    public static long minX = Long.MAX_VALUE;
    /**
     * The maxima start at 0, so they never fall below 0 even when every start point is negative.
     */
    public static long maxX = 0;
    public static long minY = Long.MAX_VALUE;
    public static long maxY = 0;
    public final static long roadWidth = FixedMath.fromWhole(15);
    public FixedVector across = new FixedVector();   // unit vector across the road, towards the wall
    public FixedVector forward = new FixedVector();  // unit vector along the road
    public FixedVector start = new FixedVector();    // the middle of the road where the segment starts
    public long length;                    // length of the segment along the track
    public long width;
    public long halfWidth;   // half the width

    public TrackObject[] slots;

    public TrackSegment(FixedVector startPoint, FixedVector forwardUnit, FixedVector acrossUnit,
        long segmentLength)
    {
        slots = new TrackObject[20];

        if (minX > startPoint.x)
        {
            minX = startPoint.x;
        }

        if (maxX < startPoint.x)
        {
            maxX = startPoint.x;
        }

        if (minY > startPoint.y)
        {
            minY = startPoint.y;
        }

        if (maxY < startPoint.y)
        {
            maxY = startPoint.y;
        }

        start.copyFrom(startPoint);
        forward.copyFrom(forwardUnit);
        across.copyFrom(acrossUnit);
        length = segmentLength;
        width = roadWidth;
        // With the road width of 15, this is 7.5 in fixed point.
        halfWidth = width >> 1;
    }

    public final int addEntry(TrackObject st)
    {
        // Scans from index 0, so freed low slots are reused first.
        for (int i = 0; i < 20; i++)
        {
            if (slots[i] == null)
            {
                slots[i] = st;

                return i;
            }
        }

        return -1;
    }

    public final void removeEntry(int slot)
    {
        if (slot >= 0)
        {
            slots[slot] = null;
        }
    }
}
