/*
 * Runs the receipt-sending screen. When the view is created, it binds the email form, progress and
 * error views, connects clicks and email input to listeners that act on this fragment, and
 * subscribes to the view model's send state. The subscription and the text watcher last only until
 * onDestroyView, which releases them. The view model comes from owner and factory producers built
 * from this fragment.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.hknmtta.obdscan.R

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.tasks.asObservable
import core.Disposable

public class ReceiptSendingFragment public constructor() : Fragment(
    R.layout.sdk_pay_receipt_sending_fragment
), tasks.BaseFragment {

    /** The router's stack of this screen's children (it shows the screen through PaymentRouter). */
    override fun getChildStack(): tasks.FragmentStack = tasks.FragmentStack(childFragmentManager)

    /**
     * These view references are null until onViewCreated assigns them, so every use goes through a
     * safe call.
     */
    var emailInputContent: LinearLayout? = null
    var emailField: TextInputLayout? = null
    var emailInput: TextInputEditText? = null
    var sendReceiptButton: Button? = null
    var emailWatcher: HelperTextWatcher? = null
    var progressIndicator: View? = null
    var errorMessageContent: LinearLayout? = null
    var errorButtonsContent: LinearLayout? = null
    var retryButton: Button? = null
    var cancelButton: Button? = null

    val viewModel: ReceiptSendingViewModel by viewModels(
        ownerProducer = ViewModelOwnerProducer(20, this),
        factoryProducer = ViewModelFactoryProducer(8, this),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emailInputContent = view.findViewById(R.id.sdk_pay_email_input_content)
        emailField = view.findViewById(R.id.sdk_pay_email_field)
        emailInput = view.findViewById(R.id.sdk_pay_email_input)
        sendReceiptButton = view.findViewById(R.id.sdk_pay_send_receipt_button)
        progressIndicator = view.findViewById(R.id.sdk_pay_receipt_sending_progress_indicator)
        errorMessageContent = view.findViewById(R.id.sdk_pay_error_message_content)
        errorButtonsContent = view.findViewById(R.id.sdk_pay_error_buttons_content)
        retryButton = view.findViewById(R.id.sdk_pay_retry_button)
        cancelButton = view.findViewById(R.id.sdk_pay_cancel_button)

        // The theme's accent stroke attribute resolves to a color resource, with the light accent
        // color as the default. The next line turns that resource into a color int for the
        // watcher.
        val emailFieldActiveColor =
            ViewUtils.resolveThemeColor(
                context = requireContext(),
                attrRes = R.attr.sdk_pay_stroke_accent,
                defaultAttrValue = R.color.sdk_pay_stroke_accent_light
            )

        emailWatcher = HelperTextWatcher(emailField, requireContext().getColor(emailFieldActiveColor))

        // One click listener class serves three buttons, told apart by kind: 0 for send, 1 for
        // retry and 2 for cancel.
        sendReceiptButton?.setOnClickListener(ReceiptClickListener(this, 0))
        emailInput?.addTextChangedListener(emailWatcher)
        emailInput?.setOnEditorActionListener(EmailEditorActionListener(this))
        retryButton?.setOnClickListener(ReceiptClickListener(this, 1))
        cancelButton?.setOnClickListener(ReceiptClickListener(this, 2))

        // Observes the view model state for as long as the view exists
        sendJob = viewModel.sendState.asObservable().subscribe(onNext = SwitchFunction(14, this))
    }

    /**
     * Holds the send-state subscription so onDestroyView can dispose it. It is replaced each time
     * the view is created.
     */
    var sendJob: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the subscription and removing the watcher stop state updates and text
        // callbacks from reaching this fragment after its view is destroyed.
        sendJob?.dispose()
        emailInput?.removeTextChangedListener(emailWatcher)
    }
}
