/*
 * TextWatcher that, on each text change, blanks the layout's helper text and resets its box stroke
 * to the color given at construction, so a message set earlier disappears once the user edits.
 * Only onTextChanged acts.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public final class HelperTextWatcher implements TextWatcher {

    public final TextInputLayout inputLayout;
    public final int boxStrokeColor;

    public HelperTextWatcher(TextInputLayout textInputLayout, int boxStrokeColor) {
        this.inputLayout = textInputLayout;
        this.boxStrokeColor = boxStrokeColor;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextInputLayout textInputLayout = this.inputLayout;
        // With a null layout both steps are skipped, so the watcher then does nothing.
        if (textInputLayout != null) {
            textInputLayout.setHelperText("");
        }
        if (textInputLayout != null) {
            textInputLayout.setBoxStrokeColor(this.boxStrokeColor);
        }
    }
}
