package metadata

/** ReferrerActionHandler's name for the store's install-referrer answer. */
typealias PurchaseMetadata = li.InstallReferrerData
