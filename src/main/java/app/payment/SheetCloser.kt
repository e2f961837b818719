package app.payment

import androidx.fragment.app.DialogFragment

/** Closes the pay sheet (PaymentCallback kind 10) by dismissing its container's dialog. */
class SheetCloser(val paySheet: SheetDialogHolder)

/** The pay sheet as its closer reads it: the dialog fragment it shows in. */
class SheetDialogHolder(val container: DialogFragment)
