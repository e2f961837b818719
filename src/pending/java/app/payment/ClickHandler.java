// Parked kind branches of app/payment/ClickHandler.java (see RULES.md, merged kind classes): each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its switch when those classes exist.
// Kinds 4, 5 and default are the text field end icons (clear text, dropdown menu, password toggle); nothing in the repo constructs them.
// Dropped (issue 14, library code nothing constructs): kind 5 (Material DropdownMenuEndIconDelegate, private showHideDropdown).
import callbacks.ResultListener;
import endicons.ClearTextAction;
import endicons.MenuAction;
import endicons.PasswordToggleAction;
// kind 2, from onClick
            case 2:
                // Kind 2: target is a ResultFragment. The launcher's listener is notified only if
                // one is set.
                ResultListener listener = ((ResultViewModel) ((ResultFragment) localTarget).viewModel.getValue()).params.launcher.resultListener;
                if (listener != null)
                    listener.onResult();
                break;
// kind 4, from onClick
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
// kind default, from onClick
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
