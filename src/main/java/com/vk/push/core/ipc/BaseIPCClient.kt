package com.vk.push.core.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import com.vk.push.common.AppInfo
import com.vk.push.common.DefaultLogger
import com.vk.push.common.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base of the clients of a push host's service over IPC. It binds to the host's service and, once
 * connected, runs the requests that waited for the connection ([pendingRequests]) on its [executor]. A null
 * argument (0 for the flags) takes the default; a subclass may supply the context, action and tag by
 * overriding the member of that name (a client with neither has no context to bind with).
 */
abstract class BaseIPCClient(
    context: Context?,
    serviceAction: String?,
    private val bindFlags: Long,
    logger: Logger?,
    executor: ExecutorService?,
    logTag: String?,
) {
    private val givenContext = context

    /** The context to bind with: the given one, or the subclass's. */
    open val context: Context
        get() = givenContext ?: throw IllegalStateException("No context for " + logTag)
    open val serviceAction: String = serviceAction ?: "com.vk.push.MASTER_SERVICE"
    open val logTag: String = logTag ?: javaClass.simpleName
    private val rootLogger = logger ?: DefaultLogger("VkpnsClientSdk")
    val logger: Logger by lazy { rootLogger.createLogger(this.logTag) }

    /** Requests waiting for the connection; guarded by its own monitor. */
    @JvmField val pendingRequests: MutableList<IpcRequest> = ArrayList()
    @JvmField val executor: ExecutorService = executor ?: Executors.newSingleThreadExecutor()

    enum class BindingResult { Ok, Failed }

    /** The host's interface over its binder. */
    protected abstract fun asInterface(binder: IBinder): IInterface

    /** Binds to the host's service [component]; Ok when the system accepted the binding. */
    fun bind(appInfo: AppInfo, component: ComponentName): BindingResult {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val connected = asInterface(binder)
                synchronized(pendingRequests) {
                    for (request in pendingRequests) executor.execute { run(request, connected, appInfo) }
                    pendingRequests.clear()
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                logger.warn("Disconnected from " + appInfo.packageName)
            }
        }
        val flags = if (bindFlags == 0L) Context.BIND_AUTO_CREATE else bindFlags.toInt()
        val bound = try {
            this.context.bindService(Intent(serviceAction).setComponent(component), connection, flags)
        } catch (e: SecurityException) {
            logger.error("Not allowed to bind to " + appInfo.packageName, e)
            false
        }
        return if (bound) BindingResult.Ok else BindingResult.Failed
    }

    /** Binds to the first installed host that accepts; its AppInfo, or NoHostsToBindException. */
    open suspend fun connect(): AppInfo {
        val hosts = context.packageManager.queryIntentServices(Intent(serviceAction), PackageManager.GET_META_DATA)
        for (host in hosts) {
            val appInfo = AppInfo(host.serviceInfo.packageName)
            if (bind(appInfo, ComponentName(host.serviceInfo.packageName, host.serviceInfo.name)) == BindingResult.Ok) {
                return appInfo
            }
        }
        throw NoHostsToBindException("No push host to bind to for " + serviceAction)
    }

    private fun run(request: IpcRequest, connected: IInterface, appInfo: AppInfo) {
        try {
            request.execute(connected, appInfo)
        } catch (e: RemoteException) {
            logger.error("Could not execute request", e)
            request.onError(e)
        }
    }
}
