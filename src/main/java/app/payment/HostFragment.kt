package app.payment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The pay screens' sheet host: a bottom sheet whose panel (sdk_pay_root_bottom_sheet) holds the
 * container (sdk_pay_pay_container) that the router places screens into, through this fragment's
 * child fragment manager. BottomSheetShowListener sizes the sheet once it shows. Closing the
 * sheet finishes the host activity.
 */
class HostFragment : BottomSheetDialogFragment(R.layout.sdk_pay_sheet_host_fragment) {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }
}

/** BottomSheetShowListener's name for the sheet host. */
typealias PaymentSheetFragment = HostFragment
