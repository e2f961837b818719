/*
 * Poll result carrying a batch the queue rejected; ChannelDrainer passes its values to
 * EventProcessor.dispatchAll, and equality and hash depend only on the list contents.
 */
package analytics;

import java.util.ArrayList;

import state.PollResult;

public final class Rejected
    extends PollResult
{
    public final ArrayList values;

    @Override
    public final boolean equals(
        Object obj
    )
    {
        if (this != obj) {
            if (obj instanceof Rejected) {
                final Rejected element = (Rejected) obj;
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
        return "Rejected(values=" + values + ")";
    }

    public Rejected(
        ArrayList list
    )
    {
        // Keeps the caller's list itself, so later changes to it show in values and change
        // hashCode.
        values = list;
    }
}
