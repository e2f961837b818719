package identifier

import android.os.IInterface

/**
 * The store app's install-identifier service; it answers through the callback binder.
 */
interface IdentifierProvider : IInterface {
    fun requestIdentifier(packageName: String, callback: IInterface)
}
