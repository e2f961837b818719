package app.payment

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/** The consent agreement's data path: repository → data source → API → the pay client's requests. */
class ConsentRepository(@JvmField val dataSource: ConsentDataSource, @JvmField val mapper: ConsentMapper)

class ConsentDataSource(@JvmField val api: ConsentApi) {
    val parser = PayUtils
}

class ConsentApi(@JvmField val requestFactory: RequestFactory)

/** Maps the agreement's answer to a status (PaymentActionDispatcher case 10 does it). */
class ConsentMapper

/** Builds the agreement request (BindingAgreementLambda) with the current session. */
class SetConsentCallable(val api: ConsentApi, val granted: Boolean) : Callable<RequestType> {
    override fun call(): RequestType {
        val session = (api.requestFactory as PayRequestFactory).sessions.current().session
        return BindingAgreementLambda(session, granted).invoke() as RequestType
    }
}

/** Where the consent screen goes back: the back stack of the manager that shows it. */
class ConsentRouter(@JvmField val navigator: ConsentNavigator)

class ConsentNavigator {
    @Volatile
    private var screens: WeakReference<FragmentManager>? = null

    fun attach(manager: FragmentManager) {
        screens = WeakReference(manager)
    }

    fun backStack(): FragmentManager? = screens?.get()
}
