package callbacks

/**
 * app.install.PaymentCallback under the name the mobile-account payment's rejection uses: a case
 * above 28 ends the payment on the page's view model with its fixed error.
 */
typealias ViewModelCallback = app.install.PaymentCallback
