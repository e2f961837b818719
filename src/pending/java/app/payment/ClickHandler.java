// Parked kind branches of app/payment/ClickHandler.java: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its switch when those classes exist.
// Dropped (library code nothing constructs): the text field end icons: kinds 4 (Material ClearTextEndIconDelegate,
// its private editText and refresh), 5 (Material DropdownMenuEndIconDelegate, private showHideDropdown) and default
// (Material PasswordToggleEndIconDelegate, its private textView and refresh).
import callbacks.ResultListener;
// kind 2, from onClick
            case 2:
                // Kind 2: target is a ResultFragment. The launcher's listener is notified only if
                // one is set.
                ResultListener listener = ((ResultViewModel) ((ResultFragment) localTarget).viewModel.getValue()).params.launcher.resultListener;
                if (listener != null)
                    listener.onResult();
                break;
