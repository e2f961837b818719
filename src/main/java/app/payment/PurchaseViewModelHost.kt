package app.payment

import java.util.concurrent.atomic.AtomicReference

/**
 * The pay sessions the pages set (FunctionRefInvoker 4, set): the last one in [sessionStore] and
 * its token in [tokenStore]; a store-app session also in [successSessionStore], a web page's
 * session also in [errorSessionStore] (release-build names). One per pay client (ServiceLocator).
 */
class PurchaseViewModelHost {
    val tokenStore = SessionTokenStore()
    val sessionStore = SessionStore()
    val successSessionStore = SessionStore()
    val errorSessionStore = SessionStore()
}

class SessionStore {
    val reference = AtomicReference<Session?>(null)
}

class SessionTokenStore {
    @Volatile
    var container: SessionToken? = null
}
