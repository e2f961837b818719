/*
 * Poll result carrying a batch; ChannelDrainer saves its values to the sink EventStore, and two
 * Sent results are equal when their lists are equal.
 */
package analytics;

import java.util.ArrayList;

import state.PollResult;

public final class Sent
    extends PollResult
{
    public final ArrayList values;

    @Override
    public final boolean equals(
        Object obj
    )
    {
        if (this != obj) {
            if (obj instanceof Sent) {
                final Sent element = (Sent) obj;
                return values.equals( element.values );
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return values.hashCode();
    }

    @Override
    public final String toString()
    {
        return "Sent(values=" + values + ")";
    }

    public Sent(
        ArrayList list
    )
    {
        // Stores the given list itself rather than a copy, so the caller and this result share it.
        values = list;
    }
}
