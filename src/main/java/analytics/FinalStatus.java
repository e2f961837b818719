/*
 * End states of a drain that EventRepository.poll returns alongside Sent and Rejected.
 */
package analytics;

import state.PollResult;

public final class FinalStatus
    extends PollResult
{
    /**
     * Returned when the store holds no batch to upload.
     */
    public static final FinalStatus OK = new FinalStatus();

    /**
     * Returned when reading fails, or when an upload fails other than by SkippableException.
     */
    public static final FinalStatus FAILED = new FinalStatus();
}
