/*
 * Parses timestamps written as year-month-day, a literal T, hours, minutes, seconds, three-digit
 * milliseconds and a literal Z, reading them as UTC. Any failure, checked or not, reaches the
 * caller as the original exception.
 */
package app.payment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;


public final class DateParser {

    public Date parseDate(String str) {
        try {
            // A new formatter per call means this stateful, non-thread-safe class is never shared
            // between callers; the quoted Z is plain text, so the zone must be set on the next
            // line.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("ru", "RU"));
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(str);
            if (date != null) {
                return date;
            }
            throw new IllegalStateException("Required value was null.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** parseDate under the name the subscriptions' mapper calls (PaymentCallback case 27). */
    public Date parse(String str) {
        return parseDate(str);
    }

    // rethrows checked exceptions such as ParseException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
