package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * PaymentLauncher's result mapper (first) and error handler (second): the result is ignored.
 */
public final class ResourceRef implements Function1<Object, Object> {
    public static final ResourceRef first = new ResourceRef();
    public static final ResourceRef second = new ResourceRef();

    @Override
    public Object invoke(Object value) {
        return Unit.INSTANCE;
    }
}
