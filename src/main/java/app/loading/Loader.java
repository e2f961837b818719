package app.loading;

/**
 * Carries only the kind it is built with.
 */
public final class Loader {
    public final int kind;

    public Loader(int kind) {
        this.kind = kind;
    }
}
