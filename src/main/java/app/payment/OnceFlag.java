/*
 * Holds one AtomicBoolean that starts false, which callers share and can flip atomically.
 */
package app.payment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceFlag {
    public final AtomicBoolean consumed;

    public OnceFlag() {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        this.consumed = atomicBoolean;
    }
}
