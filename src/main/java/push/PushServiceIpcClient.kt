package push

/** The push SDK's IPC client (its context and logger) under the name the pay dispatcher uses. */
typealias PushServiceIpcClient = com.vk.push.core.ipc.BaseIPCClient
