// Fixed-point numbers held in a long, with 16 fraction bits.
public final class FixedMath
{
    public static final int BITS = 16;
    public static final long ONE = 1L << BITS;

    private FixedMath()
    {
    }

    public static final long parse(String s)
    {
        // Truncates toward zero: "2.5" gives 163840, that is 2.5 * 65536.
        return (long) (Double.parseDouble(s) * ONE);
    }

    public static final long fromWhole(long n)
    {
        return n << BITS;
    }

    public static final long toWhole(long a)
    {
        // The arithmetic shift floors, so -1.5 becomes -2, not -1.
        return a >> BITS;
    }

    public static final long multiply(long a, long b)
    {
        return (a * b) >> BITS;
    }

    public static final long divide(long a, long b)
    {
        // A zero b throws ArithmeticException; a is shifted first so the quotient keeps its 16
        // fraction bits.
        return (a << BITS) / b;
    }

    public static final long sqrt(long a)
    {
        return (long) (Math.sqrt((double) a / ONE) * ONE);
    }

    public static final long sin(long a)
    {
        return (long) (Math.sin((double) a / ONE) * ONE);
    }

    public static final long cos(long a)
    {
        return (long) (Math.cos((double) a / ONE) * ONE);
    }

    public static final String format(long a)
    {
        return String.valueOf((double) a / ONE);
    }
}
