/*
 * Pairs LaunchArgs with a SheetLauncher; getClass() calls reject a null for either with
 * NullPointerException.
 */
package app.payment;

public final class PaymentScreenArgs {
    public final LaunchArgs args;
    public final SheetLauncher launcher;

    public PaymentScreenArgs(LaunchArgs args, SheetLauncher launcher) {
        args.getClass();
        launcher.getClass();
        this.args = args;
        this.launcher = launcher;
    }
}
