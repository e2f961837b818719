package app.payment;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import callbacks.ResultListener;
import endicons.ClearTextAction;
import endicons.MenuAction;
import endicons.PasswordToggleAction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import host.HostScreen;

import ru.rustore.sdk.pay.internal.presentation.ui.view.SdkPaySwitchView;

/**
 * One listener for several views. kind picks the branch and fixes what target must be; a
 * mismatched pair throws ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {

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
                // Kind 0: target is a PaymentFragment. The host screen is dismissed only when
                // getHost returns one.
                HostScreen hostScreen = ((PaymentViewModel) ((PaymentFragment) localTarget).viewModel.getValue()).params.launcher.getHost();
                if (hostScreen != null) {
                    hostScreen.dismiss();
                }
                break;
            // Kinds 1 and 5 just forward the click to the target.
            case 1:
                ((Function0) localTarget).invoke();
                break;
            case 2:
                // Kind 2: target is a ResultFragment. The launcher's listener is notified only if
                // one is set.
                ResultListener listener = ((ResultViewModel) ((ResultFragment) localTarget).viewModel.getValue()).params.launcher.resultListener;
                if (listener != null)
                    listener.onResult();
                break;
            case 3:
                SdkPaySwitchView sdkPaySwitchView = (SdkPaySwitchView) localTarget;
                int i2 = SdkPaySwitchView.A;
                // Kind 3: a disabled switch ignores clicks. Otherwise the callback receives !a,
                // and this handler does not change a itself.
                if (sdkPaySwitchView.isEnabled()) {
                    Function1 checkedCallback = sdkPaySwitchView.b;
                    if (checkedCallback != null) {
                        checkedCallback.invoke(Boolean.valueOf(!sdkPaySwitchView.a));
                    }
                }
                break;
            case 4:
                ClearTextAction clearTextAction = (ClearTextAction) localTarget;
                EditText editText = clearTextAction.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    // Kind 4: focus moves to the field only when the clicked view held it. refresh
                    // runs after clearing, so it sees the emptied text.
                    if (v.hasFocus()) {
                        clearTextAction.editText.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    clearTextAction.refresh();
                    break;
                } else {
                    break;
                }
            case 5:
                ((MenuAction) localTarget).toggle();
                break;
            default:
                PasswordToggleAction toggleAction = (PasswordToggleAction) localTarget;
                TextView textView = toggleAction.textView;
                if (textView != null) {
                    // Default kind: toggles masking. The caret is saved first because replacing
                    // the transformation method can reset the selection.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleAction.textView;
                    // i stays 1 only when the text is currently masked. Masked text is then shown
                    // plain; otherwise masking is applied.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        i = 0;
                    }
                    TextView localTarget2 = toggleAction.textView;
                    if (i != 0) {
                        localTarget2.setTransformationMethod(null);
                    } else {
                        localTarget2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative selectionEnd means there was no selection, so nothing is
                    // restored.
                    if (selectionEnd >= 0) {
                        toggleAction.textView.setSelection(selectionEnd);
                    }
                    toggleAction.refresh();
                    break;
                } else {
                    break;
                }
        }
    }
}
