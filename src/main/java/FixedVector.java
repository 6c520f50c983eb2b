/**
 * The FixedVector class represents a 2D vector with fixed-point components.
 */
public final class FixedVector
{
    public long x;
    public long y;

    public final void set(long newX, long newY)
    {
        x = newX;
        y = newY;
    }

    public final void copyFrom(FixedVector v2)
    {
        x = v2.x;
        y = v2.y;
    }

    public final void setDifference(FixedVector a, FixedVector b)
    {
        x = a.x - b.x;
        y = a.y - b.y;
    }

    /**
     * For two unit vectors the result is the cosine of the angle between them.
     */
    public final long dot(FixedVector v)
    {
        return FixedMath.multiply(v.x, x) +
                FixedMath.multiply(v.y, y);
    }

    /**
     * Returns the length measured before scaling. A zero vector is left unchanged and 0 is
     * returned.
     */
    public final long normalize()
    {
        long l = FixedMath.sqrt(FixedMath.multiply(x, x) + FixedMath.multiply(y, y));

        if (l > 0)
        {
            x = FixedMath.divide(x, l);
            y = FixedMath.divide(y, l);
        }

        return l;
    }

    /**
     * Writes the result into p and leaves this vector unchanged. (1, 0) becomes (0, -1), a
     * clockwise quarter turn.
     */
    public final void perpendicularTo(FixedVector p)
    {
        p.x = y;
        p.y = -x;
    }

    /**
     * Moves this vector by magnitude units along other, which is a plain distance when other is a
     * unit vector.
     */
    public final void addScaled(FixedVector other, long magnitude)
    {
        x += FixedMath.multiply(other.x, magnitude );
        y += FixedMath.multiply(other.y, magnitude );
    }

    final public String toString()
    {
        return    "(" + FixedMath.format(x) + ", "
                  + FixedMath.format(y) + ")";
    }
}
