public final class TrackSegment
{
    public static long minX = Long.MAX_VALUE;
    public static long maxX = 0;
    public static long minY = Long.MAX_VALUE;
    public static long maxY = 0;
    public final static long segmentLength = FixedMath.fromWhole(15);
    public FixedVector position = new FixedVector();
    public FixedVector velocity = new FixedVector();
    public FixedVector acceleration = new FixedVector();
    public long duration;                    // length of the segment along the track
    public long period;
    public long halfPeriod;   // half the period

    public TrackObject[] slots;

    public TrackSegment(FixedVector acc, FixedVector vel, FixedVector pos,
        long dur)
    {
        slots = new TrackObject[20];

        if (minX > acc.x)
        {
            minX = acc.x;
        }

        if (maxX < acc.x)
        {
            maxX = acc.x;
        }

        if (minY > acc.y)
        {
            minY = acc.y;
        }

        if (maxY < acc.y)
        {
            maxY = acc.y;
        }

        acceleration.copyFrom(acc);
        velocity.copyFrom(vel);
        position.copyFrom(pos);
        duration = dur;
        period = segmentLength;
        halfPeriod = period >> 1;
    }

    public final int addEntry(TrackObject st)
    {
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
