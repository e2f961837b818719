package analytics;

import state.ResolveInfoUtils;

/**
 * The two final statuses. Either one ends ChannelDrainer.drain.
 */
public final class Status2
    extends ResolveInfoUtils
{
    public static final Status2 OK = new Status2();

    public static final Status2 FAILED = new Status2();
}
