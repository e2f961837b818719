package app.payment

import host.HostScreen

/**
 * PaymentScreenArgs' launcher of the pay screens (not the store launcher PaymentLauncher): the
 * sheet host they run in, while the router has one.
 */
class SheetLauncher(private val router: PaymentRouter?) {
    fun getHost(): HostScreen? = router?.currentFragment
}
