/*
 * Bundles a host screen, a weak reference, serializable data and an int mode. The weak reference
 * does not keep its referent alive, so its get() can later return null.
 */
package app.payment;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import host.HostScreen;

public final class ScreenArgs2 {
    public final HostScreen target;
    public final WeakReference hostRef;
    public final Serializable data;
    public final int mode;

    public ScreenArgs2(HostScreen hostScreen, WeakReference weakReference, Serializable serializable, int i) {
        this.mode = i;
        this.target = hostScreen;
        this.hostRef = weakReference;
        this.data = serializable;
    }
}
