package app.install

// Names the install and referrer code uses for classes that stand under other names.

import k5.DispatcherProvider

/** The install-referrer connection (mode 2) under the parameter names ReferrerActionHandler uses. */
fun InstallServiceConnection(
    packageName: String,
    apiClient: DispatcherProvider,
    onConnectedAction: (Any?) -> Unit,
    onDisconnectedAction: (Any?) -> Unit,
) = InstallServiceConnection(packageName, apiClient, onConnectedAction as app.events.ResultHandler, onDisconnectedAction as app.events.ResultHandler)

/** PaymentCallback's name for the store connection (mode 1 is the GAID request). */
typealias RuStoreServiceConnection = InstallServiceConnection

/** PaymentCallback's name for the dispatcher whose kinds 3 and 4 remove a sent event. */
typealias BoundFunction = common.PaymentActionHandler

// PaymentCallback's names for the VKR holder's repository and its API client.
val app.events.VkrEventHolder.signatureVerifier: app.events.VkrEventRepository get() = repository
val app.events.VkrEventRepository.key get() = storage

// PaymentCallback's names for the FSA event's fields and the queue sender's parts.
val app.events.EventKey.token: String get() = authToken
val app.events.EventKey.payload: String get() = eventName
val app.events.EventKey.extra: String? get() = productId
val app.events.EventKey.name: String get() = phoneNumberSha256

/** The API client (the FSA request's response parser holder). */
val app.events.FsaEventRepository.api: app.events.ConfigHolder get() = config

/** The context and clock config the FSA request is built from. */
val app.events.FsaEventRepository.dependencies: app.network.ReferrerNetworkProbe get() = payload

/** PaymentCallback's name for what the install-identifier client is built over. */
typealias InstallationRepository = app.push.install.InstallationContext

/** ReferrerActionHandler's name for the dispatcher whose kind 5 builds the VKR event. */
typealias PaymentActionHandler = common.PaymentActionHandler
