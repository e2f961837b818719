package app.events;

/**
 * Wraps one EmojiInitializer, set at construction and never replaced.
 */
public final class InitializerHolder {
    public final EmojiInitializer initializer;

    public InitializerHolder(EmojiInitializer emojiInitializer) {
        this.initializer = emojiInitializer;
    }
}
