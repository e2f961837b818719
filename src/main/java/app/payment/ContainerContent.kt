package app.payment

/** PageFactory's name for the sheet's content state (slot 11). */
typealias ContainerContent = PaymentSheetState
