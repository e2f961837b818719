package dispatch;

/**
 * Carries only the kind it is built with.
 */
public final class ScopeProvider {
    public final int kind;

    public ScopeProvider(int kind) {
        this.kind = kind;
    }
}
