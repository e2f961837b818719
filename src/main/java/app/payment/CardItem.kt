package app.payment

/** Marks a card entry of the payment methods (EmptyCard stands for the SberPay method). */
interface CardItem
