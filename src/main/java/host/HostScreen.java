package host;

/** The sheet that hosts the pay screens (app.payment.HostFragment), as the screens close it. */
public interface HostScreen {

    void dismiss();
}
