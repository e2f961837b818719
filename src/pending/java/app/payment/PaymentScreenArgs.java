package app.payment;

public final class PaymentScreenArgs {
    public final LaunchArgs args;
    public final PaymentLauncher launcher;

    public PaymentScreenArgs(LaunchArgs args, PaymentLauncher launcher) {
        // getClass() null-checks both arguments before assignment.
        args.getClass();
        launcher.getClass();
        this.args = args;
        this.launcher = launcher;
    }
}
