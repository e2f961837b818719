package app.payment

/** The saved-card screen's state (rendered by common.PaymentActionHandler's last branch). */
interface PaymentState2
