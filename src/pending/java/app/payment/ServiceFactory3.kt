// Parked indices of app.payment.ServiceFactory3 (src/main/java/app/payment/ServiceFactory3.kt): each branch
// below was cut verbatim from ServiceFactory3.invoke()'s when (index); it goes back once its class exists with
// that shape and role (app.payment.ErrorMapper and app.purchase.mapping.PurchaseMapper are other classes; none
// in the repo reads these objects). Not compiled.

// index 1 of invoke() (parked)
        1 -> PurchaseMapper()

// index 2 of invoke() (parked)
        2 -> ProductMapper()

// index 5 of invoke() (parked)
        5 -> InvoiceMapper()

// index 7 of invoke() (parked)
        7 -> CouponMapper()

// index 8 of invoke() (parked)
        8 -> BonusMapper()

// index 9 of invoke() (parked)
        9 -> OrderMapper()

// index 10 of invoke() (parked)
        10 -> ReceiptMapper()

// index 11 of invoke() (parked)
        11 -> PriceFormatter()

// index 12 of invoke() (parked)
        12 -> DateFormatter()

// index 13 of invoke() (parked)
        13 -> ErrorMapper()

// index 14 of invoke() (parked)
        14 -> StatusMapper()

// index 15 of invoke() (parked)
        15 -> CardMapper()

// index 16 of invoke() (parked)
        16 -> SubscriptionMapper()

// index 17 of invoke() (parked)
        // The list is assigned before the holder is returned, so callers never get it without
        // items set.
        17 -> ListHolder().also { it.items = emptyList() }

// index 18 of invoke() (parked)
        18 -> DeviceInfoProvider()

// index 19 of invoke() (parked)
        19 -> UrlBuilder()

// index 21 of invoke() (parked)
        21 -> BankMapper()

// index 22 of invoke() (parked)
        22 -> ThemeMapper()

// index 23 of invoke() (parked)
        23 -> LocaleProvider()

// index 24 of invoke() (parked)
        24 -> SyncWrapper(eh.u_2())

// index 25 of invoke() (parked)
        // Starts in the idle state before it is handed out.
        25 -> ConsentHolder().also { it.state = ConsentState.idle }

// index 28 of invoke() (parked)
        28 -> EventMapper()

// index else of invoke() (parked)
        else -> SchemeMapper()
