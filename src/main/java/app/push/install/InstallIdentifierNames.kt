package app.push.install

// PaymentCallback's names for the store's install identifier and its version code.
typealias InstallationInfo = RemoteInstallIdentifier
typealias AppVersionCode = VersionCode
