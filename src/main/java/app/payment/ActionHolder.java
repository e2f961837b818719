/*
 * Holds one EventSource, built with a null argument at construction and exposed unchanged as the
 * public actions field.
 */
package app.payment;

import app.subjects.EventSource;

public final class ActionHolder {
    public final EventSource actions;

    public ActionHolder() {
        EventSource eventSource = new EventSource(null);
        this.actions = eventSource;
    }
}
