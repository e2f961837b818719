package ru.rustore.sdk.appupdate.errors

import ru.rustore.sdk.core.exception.RuStoreException

/** An update step the store could not start or finish; code 2 means no store screen answers. */
class RuStoreInstallException(val code: Int) : RuStoreException("Install error, code $code")
