/*
 * Holds one reference, initially null, that threads read and write through an AtomicReference.
 */
package app.payment;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolder {

    public final AtomicReference value = new AtomicReference(null);

}
