package app.payment

/** SwitchFunction 14's names for the receipt screen and its views. */
typealias ReceiptEmailFragment = ReceiptSendingFragment

val ReceiptSendingFragment.emailInputLayout get() = emailField
val ReceiptSendingFragment.sendButton get() = sendReceiptButton
val ReceiptSendingFragment.progressView get() = progressIndicator
val ReceiptSendingFragment.contentView get() = emailInputContent
val ReceiptSendingFragment.resultView get() = errorMessageContent
val ReceiptSendingFragment.doneButton get() = errorButtonsContent
