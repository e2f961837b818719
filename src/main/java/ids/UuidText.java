package ids;

public final class UuidText
{
    /** Display form of a stored uuid. */
    public static String format(String uuid)
    {
        return "Uuid(value=" + uuid + ")";
    }
}
