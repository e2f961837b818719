package app.push.completion

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Client proxy of the review provider. Code 1 requests review info, code 2 launches the review;
 * each call ends with the callback binder, and the answer comes back through it.
 */
class ReviewProviderStub(private val remote: IBinder) : ReviewProvider {

    override fun asBinder(): IBinder = remote

    fun requestReviewInfo(applicationId: String?, callback: IInterface) {
        call(1) {
            it.writeString(applicationId)
            it.writeStrongInterface(callback)
        }
    }

    fun requestReview(reviewInfo: Bundle, applicationId: String?, callback: IInterface) {
        call(2) {
            it.writeInt(1)
            reviewInfo.writeToParcel(it, 0)
            it.writeString(applicationId)
            it.writeStrongInterface(callback)
        }
    }

    private fun call(code: Int, write: (Parcel) -> Unit) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            write(data)
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "ru.vk.store.provider.review.ReviewProvider"
    }
}
