package app.payment

/** What a pay screen was launched for (the pay sheet's request), as PaymentScreenArgs holds it. */
interface LaunchArgs
