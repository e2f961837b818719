package app.payment

/** A bonus option the pay sheet offers ([MinPrice], [NoBonuses]); it is a withdraw state of the sheet. */
interface BonusOption : WithdrawEnabledState
