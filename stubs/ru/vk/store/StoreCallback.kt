// Part of the store app's stand-ins (package ru.vk.store): how each of them answers a call through
// the callback binder the call carries.
package ru.vk.store

import android.os.IBinder
import android.os.Parcel

/** Sends [code] to [callback] with the callback's [descriptor] and what [write] puts after it. */
fun answer(callback: IBinder, descriptor: String, code: Int, write: Parcel.() -> Unit = {}) {
    val data = Parcel.obtain()
    val reply = Parcel.obtain()
    try {
        data.writeInterfaceToken(descriptor)
        data.write()
        data.setDataPosition(0)
        callback.transact(code, data, reply, 0)
    } finally {
        reply.recycle()
        data.recycle()
    }
}
