package app.payment

/** The payment extras answer under the names SwitchFunction's parse step uses. */
internal typealias PaymentInfo = PaymentExtrasResponseDto

typealias PaymentInfoSource = PaymentHolder

/** The parser side of the holder. */
val PaymentHolder.parser: ExtrasPresenter get() = presenter
