package app.payment

/** Where the PSP consent of a payment stands (ConsentState's phases). */
interface ConsentOutcome
