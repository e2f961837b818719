package com.google.android.gms.internal.measurement;

/**
 * The SDK's own checked exception; kind tells which step failed (2 = VKR event codec, 3 = VKR
 * send).
 */
public final class za_2 extends Exception {
    public final int kind;

    public za_2(int kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public za_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
