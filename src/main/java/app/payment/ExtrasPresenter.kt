package app.payment

/** Reads the payment extras answer's parts that need their own parser. */
class ExtrasPresenter(val discountParser: DiscountParser)
