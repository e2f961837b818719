package app.payment

/** The purchase has no bonuses: the bonuses cell and the accrual line are hidden. */
object BonusesHidden : WithdrawEnabledState
