// Stand-in for the store app's payment-info provider (package ru.vk.store), which no registry serves
// and which cannot run here. Asked (code 1) for the payment info of a package, it answers through the
// callback binder the request carries: the signed-in user's pay session for that package (code 1:
// JSON with the pay API address, the session's token and the user), or, with nobody signed in, the
// store's "user unauthorized" error (code 2: 1001). A session only names the user: nothing here pays.
// A Robolectric run makes it reachable by installing ru.vk.store with this service and binding its binder.
package ru.vk.store.provider

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import java.util.UUID
import org.json.JSONObject
import ru.vk.store.answer

class PaymentInfoProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder()

    companion object {
        const val ACTION = "ru.vk.store.provider.RuStorePaymentInfoProvider"
        val COMPONENT = ComponentName("ru.vk.store", PaymentInfoProviderService::class.java.name)

        /** The user signed in to the store app, or null when nobody is. */
        @JvmStatic
        var userName: String? = "Store user"

        /** The token of each package's pay session, issued on its first request. */
        private val tokens = HashMap<String, String>()

        /** Signs the user in again and forgets the sessions. */
        @JvmStatic
        fun reset() {
            userName = "Store user"
            tokens.clear()
        }

        @JvmStatic
        fun binder(): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1) return super.onTransact(code, data, reply, flags)
                data.enforceInterface(ACTION)
                val packageName = data.readString()!!
                data.readInt()
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                val user = userName
                if (user == null) {
                    answer(callback, "ru.vk.store.provider.RuStorePaymentInfoProviderCallback", 2) {
                        writeInt(1001)
                        writeString("""{"message":"User is not signed in"}""")
                    }
                } else {
                    val session = JSONObject()
                        // The pay API of this run (the app.payment.baseUrl setting), this machine's when it names none.
                        .put("paymentBaseUrl", System.getProperty("app.payment.baseUrl", "https://127.0.0.1/"))
                        .put("token", tokens.getOrPut(packageName) { UUID.randomUUID().toString() })
                        .put("userInfo", JSONObject().put("userName", user))
                    answer(callback, "ru.vk.store.provider.RuStorePaymentInfoProviderCallback", 1) { writeString(session.toString()) }
                }
                return true
            }
        }
    }
}
