package app.install

import k5.DispatcherProvider

/** The install-referrer connection (mode 2) under the parameter names ReferrerActionHandler uses. */
fun InstallServiceConnection(
    packageName: String,
    apiClient: DispatcherProvider,
    onConnectedAction: (Any?) -> Unit,
    onDisconnectedAction: (Any?) -> Unit,
) = InstallServiceConnection(packageName, apiClient, onConnectedAction as Function1<*, *>, onDisconnectedAction as Function1<*, *>)
