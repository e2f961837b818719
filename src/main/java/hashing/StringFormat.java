package hashing;

public final class StringFormat
{
    /** Folds a string into a running hash: (hash + s.hashCode()) * multiplier. */
    public static int mixHash(int hash, String s, int multiplier)
    {
        return (hash + s.hashCode()) * multiplier;
    }
}
