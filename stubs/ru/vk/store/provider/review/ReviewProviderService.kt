// Stand-in for the store app's review provider (package ru.vk.store), which no registry serves and
// which cannot run here. It answers the review SDK's two calls through the callback binder each
// carries: 1 issues a review info for the application, 2 takes the application's review with a
// review info the store issued to it and has not taken yet; any other is refused as invalid (3003).
// The store's review screen (ru.vk.store.StoreScreens) takes reviews through it too. A Robolectric
// run makes it reachable by installing ru.vk.store with this service and binding its binder.
package ru.vk.store.provider.review

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import ru.vk.store.answer

class ReviewProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder()

    companion object {
        const val ACTION = "ru.vk.store.provider.review.ReviewProvider"
        val COMPONENT = ComponentName("ru.vk.store", ReviewProviderService::class.java.name)
        private const val INFO_ID = "REVIEW_INFO_ID"

        /** Set to an error code and message to make the store answer review info requests with that error. */
        @JvmStatic
        var error: Pair<Int, String>? = null

        /** The review infos issued and not taken yet: their ids and the application each was issued to. */
        private val issued = HashMap<String, String?>()

        /** The applications whose reviews the store took, in order. */
        @JvmStatic
        val reviews = mutableListOf<String?>()

        /** Forgets the issued infos and reviews and answers again. */
        @JvmStatic
        fun reset() {
            error = null
            issued.clear()
            reviews.clear()
        }

        @JvmStatic
        fun binder(): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags)
                data.enforceInterface(ACTION)
                val info = if (code == 2 && data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val applicationId = data.readString()
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                if (code == 1) {
                    val refusal = error
                    if (refusal != null) {
                        answer(callback, "ru.vk.store.provider.review.RequestReviewFlowCallback", 2) {
                            writeInt(refusal.first)
                            writeString(refusal.second)
                        }
                    } else {
                        val id = "review-${issued.size + reviews.size + 1}"
                        issued[id] = applicationId
                        answer(callback, "ru.vk.store.provider.review.RequestReviewFlowCallback", 1) {
                            writeInt(1)
                            Bundle().apply { putString(INFO_ID, id) }.writeToParcel(this, 0)
                        }
                    }
                } else if (review(applicationId, info)) {
                    answer(callback, "ru.vk.store.provider.review.LaunchReviewFlowCallback", 1)
                } else {
                    answer(callback, "ru.vk.store.provider.review.LaunchReviewFlowCallback", 2) {
                        writeInt(3003)
                        writeString("Invalid review info")
                    }
                }
                return true
            }
        }

        /** Takes the review of [applicationId] with [info]: false unless the store issued the info to it and has not taken it. */
        @JvmStatic
        fun review(applicationId: String?, info: Bundle?): Boolean {
            val id = info?.getString(INFO_ID)
            if (id == null || !issued.containsKey(id) || issued[id] != applicationId) return false
            issued.remove(id)
            reviews.add(applicationId)
            return true
        }
    }
}
