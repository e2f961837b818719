package errors;

/**
 * An error that carries its own code (first), message (second) and details (third), the three
 * items of the error list that a channel reply sends to Dart.
 */
public class ErrorWithDetails extends RuntimeException {
    public final String first;
    public final String second;
    public final Object third;

    public ErrorWithDetails(String first, String second, Object third) {
        super(second);
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
