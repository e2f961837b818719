/*
 * Pairs an ExtrasDataSource with an ExtrasPresenter; getClass() calls reject a null for either
 * with NullPointerException.
 */
package app.payment;

public final class PaymentHolder {
    public final ExtrasDataSource screen;
    public final ExtrasPresenter presenter;

    public PaymentHolder(ExtrasDataSource screen, ExtrasPresenter presenter) {
        screen.getClass();
        presenter.getClass();
        this.screen = screen;
        this.presenter = presenter;
    }
}
