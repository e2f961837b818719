package app.payment;

/**
 * The pay client as the Flutter pay handlers see it: z4 is the process's client, set together with
 * PayClient.instance when the client is created, and s4 the client's public side (kg.d_2), built
 * on first use.
 */
public abstract class c2_2 extends ServiceLocator {
    public static volatile c2_2 z4;

    public final lazy.LazyValue s4 = new lazy.LazyValue(new PayApiFactory(this));
}
