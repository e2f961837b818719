package com.vk.push.core.ipc

import android.os.IInterface
import android.os.RemoteException
import com.vk.push.common.AppInfo

/** A call to a push host over IPC, run once the host's service is connected. */
interface IpcRequest {
    @Throws(RemoteException::class)
    fun execute(service: IInterface, appInfo: AppInfo)

    fun onError(error: Throwable)
}
