/*
 * Routes a View click to one action picked by the kind given at construction, with target holding
 * the object that action needs. Kind 0 treats target as a PaymentFragment and dismisses the host
 * screen reached through its view model's launcher. Kind 1 runs target as a no-argument function,
 * and kind 3 hands a switch view's requested state to its listener. Any other kind throws
 * IllegalStateException.
 */
package app.payment;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ru.rustore.sdk.pay.internal.presentation.ui.view.SdkPaySwitchView;

import host.HostScreen;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick and must agree with target's runtime type, or the cast there
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        int i = 1;
        final Object localTarget = this.target;
        switch (this.kind) {
            case 0:
                HostScreen hostScreen = ((PaymentViewModel) ((PaymentFragment) localTarget).viewModel.getValue()).params.launcher.getHost();
                // A null host leaves the click without effect.
                if (hostScreen != null) {
                    hostScreen.dismiss();
                }
                break;
            case 1:
                ((Function0) localTarget).invoke();
                break;
            case 3:
                SdkPaySwitchView sdkPaySwitchView = (SdkPaySwitchView) localTarget;
                // Kind 3: a disabled switch ignores clicks. Otherwise the callback receives !checked,
                // and this handler does not change checked itself.
                if (sdkPaySwitchView.isEnabled()) {
                    Function1 checkedCallback = sdkPaySwitchView.listener;
                    if (checkedCallback != null) {
                        checkedCallback.invoke(Boolean.valueOf(!sdkPaySwitchView.checked));
                    }
                }
                break;
            // The other kinds wait in src/pending/java/app/payment/ClickHandler.java for their classes.
            default:
                throw new IllegalStateException("Unknown kind: " + this.kind);
        }
    }
}
