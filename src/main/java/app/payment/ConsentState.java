/*
 * Four shared sentinel states. equals is not overridden, so two states match only when they are
 * the same one of these instances.
 */
package app.payment;

public final class ConsentState implements LoadState, ConsentOutcome {

    public static final ConsentState idle = new ConsentState();

    public static final ConsentState loading = new ConsentState();

    public static final ConsentState success = new ConsentState();

    public static final ConsentState failure = new ConsentState();

}
