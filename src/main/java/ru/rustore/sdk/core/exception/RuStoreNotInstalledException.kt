/*
 * A store error whose fixed message says the store app is missing.
 */
package ru.rustore.sdk.core.exception

class RuStoreNotInstalledException : RuStoreException("The store app is not installed")
