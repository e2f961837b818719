/*
 * ViewModelProvider.Factory whose kind picks the model: 0 builds a ResultViewModel from a String
 * arg, and any other kind builds a DetailsViewModel from a SerializableModel arg. The requested
 * class is not read, and an arg of the wrong type throws ClassCastException.
 */
package app.payment;

import java.io.Serializable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Serializable arg;
    public final int kind;

    public ViewModelFactory(int i, Serializable obj) {
        this.kind = i;
        this.arg = obj;
    }

    @Override
    public final ViewModel create(Class cls) {
        switch (this.kind) {
            case 0:
                return new ResultViewModel((String) this.arg);
            default:
                return new DetailsViewModel((SerializableModel) this.arg);
        }
    }
}
