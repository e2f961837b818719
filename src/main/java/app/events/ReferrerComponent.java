package app.events;

/**
 * Wraps one ReferrerServiceBinder, set at construction and never replaced.
 */
public final class ReferrerComponent {
    public final ReferrerServiceBinder binder;

    public ReferrerComponent(ReferrerServiceBinder referrerServiceBinder) {
        this.binder = referrerServiceBinder;
    }
}
