// What a TrackSegment slot holds: a sprite at x across the track and y along the segment.
public final class TrackObject
{
    public TileSprite sprite;
    public long x;
    public long y;
    public long z;
    public boolean replaced = false;

    /**
     * Takes whole units: x = 2 is stored as 131072, that is 2 << 16.
     */
    public TrackObject(TileSprite s, int x, int y, int z)
    {
        sprite = s;
        this.x = FixedMath.fromWhole(x);
        this.y = FixedMath.fromWhole(y);
        this.z = FixedMath.fromWhole(z);
    }
}
