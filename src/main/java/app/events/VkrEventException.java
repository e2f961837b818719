package app.events;

/**
 * A VKR event that could not be handled; kind tells which step failed (2 = VKR event codec, 3 = VKR
 * send).
 */
public final class VkrEventException extends Exception {
    public final int kind;

    public VkrEventException(int kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }
}
