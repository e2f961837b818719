package app.install

// Names the install and referrer code uses for classes that stand under other names.

import k5.DispatcherProvider

/** The install-referrer connection (mode 2) under the parameter names ReferrerActionHandler uses. */
fun InstallServiceConnection(
    packageName: String,
    apiClient: DispatcherProvider,
    onConnectedAction: (Any?) -> Unit,
    onDisconnectedAction: (Any?) -> Unit,
) = InstallServiceConnection(packageName, apiClient, onConnectedAction as Function1<*, *>, onDisconnectedAction as Function1<*, *>)

/** PaymentCallback's name for the store connection (mode 1 is the GAID request). */
typealias RuStoreServiceConnection = InstallServiceConnection

/** PaymentCallback's name for the dispatcher whose kinds 3 and 4 remove a sent event. */
typealias BoundFunction = common.PaymentActionHandler

// PaymentCallback's names for the VKR holder's repository and its API client.
val app.events.VkrEventHolder.signatureVerifier: app.events.VkrEventRepository get() = repository
val app.events.VkrEventRepository.key get() = storage
