// Parked kind branches of app/payment/FunctionRefInvoker.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// kind 5, from invoke
        5 -> {
            // Selector 5 marks the chosen payment method as checked, tracks an analytics event,
            // stores the selection and builds new payment content.
            val method = p1 as PaymentMethod
            val selector = receiver as PaymentMethodSelector
            // The safe cast means that content of any other type skips the whole update, including
            // the analytics event.
            val inner = selector.content.c as? PaymentContent
            if (inner != null) {
                // Only active items are rebuilt, and checked is true just for items whose method
                // equals the chosen one, so an earlier check is cleared. Inactive items are kept
                // unchanged. Example: A active and checked, B active, C inactive; choosing B gives
                // A unchecked, B checked, C unchanged.
                val updated = inner.paymentMethods.map { item ->
                    when (item) {
                        is PaymentMethodItemActive -> PaymentMethodItemActive(
                            method = item.method,
                            checked = item.method == method,
                            recurrentRequiredInfo = item.recurrentRequiredInfo,
                        )
                        is PaymentMethodItemInactive -> item
                    }
                }
                // The event is tracked only when analyticsInfo is set.
                selector.analyticsInfo?.let { part ->
                    val analytics = selector.component.paySheetAnalytics
                    // The base params go in first, so a later put with the same key overwrites the
                    // base value.
                    val params = buildMap<String, Any?> {
                        putAll(analytics.baseParams.params())
                        put("rustore_payment", jb.d_2.c(part.paymentType))
                        put("invoiceId", part.invoiceId.value)
                        put("purchaseId", part.purchaseId.value)
                        put("method_type", PaymentTypes.methodTypeName(method))
                        // The selected bank name is added only for bank methods.
                        if (method is BankPaymentMethod) {
                            put("selectedBankName", method.bank.name)
                        }
                    }
                    analytics.tracker.track("PaySheetPaymentMethodSelect", params)
                }
                // A NoBindingMethod is not stored, yet it is still marked checked and set as the
                // selected method in the new content.
                if (method !is NoBindingMethod) {
                    val store = selector.component.selectedMethodStore
                    store.selectedMethod = method
                    store.updates.j(method)
                }
                // The new content copies the amount label, subscription tariff and white-label
                // flag from the old content and replaces only the method list and the selection.
                selector.content.a(
                    PaymentContent(
                        paymentMethods = updated,
                        selectedPaymentMethod = method,
                        amountLabel = inner.amountLabel,
                        subscriptionTariff = inner.subscriptionTariff,
                        isWhiteLabel = inner.isWhiteLabel,
                    ),
                )
            }
            Unit
        }
// kind 9, from invoke
        9 -> {
            // Selector 9 turns the message into a PhoneState and tracks at most one event for it.
            // These five fixed outcomes and PhoneOperator are the only possible states, and the
            // when below compares against them with equals.
            val otpResent = PaymentSubject.OTP_RESENT
            val otpInvalid = PaymentSubject.OTP_VALIDATION_ERROR
            val phoneInvalid = PaymentSubject.PHONE_VALIDATION_ERROR
            val phoneDelivery = PaymentSubject.PHONE_FORM_SHOWN
            val initial = PaymentSubject.OTHER
            val message = p1 as String
            val vm = receiver as PaymentViewModel
            val view = vm.analytics
            // With no stored session, the message is not parsed and nothing is tracked.
            val authorized = vm.sessionManager.storage.state.session
            val state: PhoneState
            if (authorized != null) {
                // Messages from the phone payment web form; unknown or broken ones count as "other"
                val obj = JSONObject(message)
                // obj.get throws when "type" or "action" is absent, and getJSONObject throws when
                // "action_params" is absent; getOrElse turns both into OTHER. Example:
                // {"type":"billing"} with no action gives OTHER.
                val parsed = kotlin.runCatching {
                    val resolved = when {
                        obj.get("type") == "billing" -> when {
                            obj.get("action") == "mkPhoneFormShown" -> phoneDelivery
                            obj.get("action") == "mkPhoneValidationError" -> phoneInvalid
                            obj.get("action") == "mkPhoneFormSubmit" -> {
                                // A missing operatorName gives "Unknown operator" rather than a
                                // failure.
                                val operator = obj.getJSONObject("action_params")
                                    .optString("operatorName", "Unknown operator")
                                PhoneOperator(operator)
                            }
                            obj.get("action") == "mkOtpValidationError" -> otpInvalid
                            obj.get("action") == "mkResendOtpSms" -> otpResent
                            else -> initial
                        }
                        else -> initial
                    }
                    resolved as PhoneState
                }
                val unwrapped = parsed.getOrElse { initial }
                state = unwrapped as PhoneState
                // Without purchase info, the state is computed but no event is tracked.
                val info = vm.purchaseRepository.state.purchase.info
                if (info != null) {
                    val invoiceId = info.invoiceId
                    val purchaseId = info.purchaseId
                    val method = jb.d_2.c(PaymentTypes.paymentType(info.methodType))
                    // Every tracked event carries the base params, the payment info, purchaseId
                    // and method_type "mobile". The operator state adds the operator name, the two
                    // error states add error_message, and OTHER tracks nothing.
                    when (state) {
                        phoneDelivery -> {
                            val params = buildMap<String, Any?> {
                                putAll(view.baseParams.params())
                                ViewUtils.putPaymentInfo(this, method, invoiceId)
                                put("purchaseId", purchaseId.value)
                                put("method_type", "mobile")
                            }
                            view.tracker.track("PaySheetPhoneNumberOpened", params)
                        }
                        is PhoneOperator -> {
                            val merged = buildMap<String, Any?> {
                                putAll(view.baseParams.params())
                                put("operator", state.operatorName)
                                ViewUtils.putPaymentInfo(this, method, invoiceId)
                                put("purchaseId", purchaseId.value)
                                put("method_type", "mobile")
                            }
                            view.tracker.track("PaySheetPhoneNumberConfirmed", merged)
                        }
                        otpResent -> {
                            val params = buildMap<String, Any?> {
                                putAll(view.baseParams.params())
                                ViewUtils.putPaymentInfo(this, method, invoiceId)
                                put("purchaseId", purchaseId.value)
                                put("method_type", "mobile")
                            }
                            view.tracker.track("PaySheetPhoneNumberCodeAgain", params)
                        }
                        phoneInvalid -> {
                            val params = buildMap<String, Any?> {
                                putAll(view.baseParams.params())
                                ViewUtils.putPaymentInfo(this, method, invoiceId)
                                put("purchaseId", purchaseId.value)
                                put("method_type", "mobile")
                                // Phone and code errors share one event name and are told apart
                                // only by error_message.
                                put("error_message", "Invalid phone number")
                            }
                            view.tracker.track("PaySheetPhoneNumberError", params)
                        }
                        otpInvalid -> {
                            val params = buildMap<String, Any?> {
                                putAll(view.baseParams.params())
                                ViewUtils.putPaymentInfo(this, method, invoiceId)
                                put("purchaseId", purchaseId.value)
                                put("method_type", "mobile")
                                put("error_message", "Invalid confirmation code")
                            }
                            view.tracker.track("PaySheetPhoneNumberError", params)
                        }
                        initial -> { }
                    }
                }
            }
            Unit
        }
// kind 26, from invoke
        26 -> {
            // Selector 26 reacts to a Boolean toggle on the pay sheet. These aliases are what the
            // callbacks receive: ResultHolder when the toggle is off, CheckoutState when it is on,
            // and CheckoutInvalid as the screen set before a payment starts.
            val enabledUiBehavior = ResultHolder
            val animateStart = CheckoutState
            val animateExit = CheckoutInvalid
            val enabled = p1 as Boolean
            val host = receiver as PurchaseViewModelStep
            // When enabledState is false, the toggle has no effect.
            if (host.enabledState.value) {
                val flow = host.component.purchaseFlowController
                // A sheet state that is not a PaySheetState throws ClassCastException here.
                val loadedState = host.sheetState.c as PaySheetState
                // onLoaded receives updated sheet states and onSkipped receives the alias objects.
                // All three callbacks are also handed to showStep or startPayment.
                val onLoaded = PaySheetCallback(host, 5)
                val onSkipped = PaySheetCallback(host, 6)
                val onError = PaySheetCallback(host, 7)
                // All three state types follow the same screen checks. The holder and info
                // branches first test isCompleted, and the branches differ in where the ids and
                // payment type come from.
                when (loadedState) {
                    is PaySheetStateHolder -> {
                        val inner = loadedState
                        // skipUi is true only when the toggle is on and the screen is MinPrice,
                        // NoBonuses or DefaultPolicy. With the toggle off, those screens go on to
                        // the resolver instead.
                        val skipUi = if (!enabled) false
                        else {
                            val screen = inner.screen
                            screen is MinPrice || screen is NoBonuses || screen is DefaultPolicy
                        }
                        // A completed sheet skips at once, with CheckoutState if the toggle is on
                        // and ResultHolder if it is off.
                        if (!inner.isCompleted) {
                            val screen = inner.screen
                            when {
                                // The order of the checks matters. A sheet already on
                                // CheckoutInvalid skips before any step or payment is considered,
                                // and IdleState does nothing.
                                screen is CheckoutInvalid ->
                                    onSkipped.invoke(if (enabled) animateStart else enabledUiBehavior)
                                skipUi -> PurchaseFlowController.showStep(
                                    inner,
                                    PurchaseFlowController.stepFor(screen),
                                    onLoaded,
                                    onError,
                                )
                                screen is IdleState -> { }
                                else -> {
                                    // A zero from the resolver means nothing happens. Any other
                                    // value sets the screen to CheckoutInvalid through onLoaded
                                    // and is passed to startPayment.
                                    val indicatorStart = flow.stepResolver.resolve(screen, enabled)
                                    if (indicatorStart != 0) {
                                        // The copy keeps every field except the screen.
                                        onLoaded.invoke(inner.copy(screen = animateExit))
                                        val purchase = inner.purchase
                                        // This branch passes a constant payment type, where the
                                        // info and success branches derive it from methodType
                                        // through PaymentTypes.paymentType.
                                        flow.startPayment(
                                            purchase.purchaseId,
                                            purchase.invoiceId,
                                            3,
                                            indicatorStart,
                                            inner.summary,
                                            inner,
                                            enabled,
                                            onLoaded,
                                            onSkipped,
                                            onError,
                                        )
                                    }
                                }
                            }
                        } else {
                            onSkipped.invoke(if (enabled) animateStart else enabledUiBehavior)
                        }
                    }
                    is PaySheetStateInfo -> {
                        val inner = loadedState
                        val skipUi = if (!enabled) false
                        else {
                            val screen = inner.screen
                            screen is MinPrice || screen is NoBonuses || screen is DefaultPolicy
                        }
                        if (!inner.isCompleted) {
                            val screen = inner.screen
                            when {
                                screen is CheckoutInvalid ->
                                    onSkipped.invoke(if (enabled) animateStart else enabledUiBehavior)
                                skipUi -> PurchaseFlowController.showStep(
                                    inner,
                                    PurchaseFlowController.stepFor(screen),
                                    onLoaded,
                                    onError,
                                )
                                screen is IdleState -> { }
                                else -> {
                                    val indicatorStart = flow.stepResolver.resolve(screen, enabled)
                                    if (indicatorStart != 0) {
                                        onLoaded.invoke(inner.copy(screen = animateExit))
                                        // The ids and method type come from purchaseInfo, not from
                                        // a purchase field.
                                        val info = inner.purchaseInfo
                                        flow.startPayment(
                                            info.purchaseId,
                                            info.invoiceId,
                                            PaymentTypes.paymentType(info.methodType),
                                            indicatorStart,
                                            inner.summary,
                                            inner,
                                            enabled,
                                            onLoaded,
                                            onSkipped,
                                            onError,
                                        )
                                    }
                                }
                            }
                        } else {
                            onSkipped.invoke(if (enabled) animateStart else enabledUiBehavior)
                        }
                    }
                    is PaySheetStateSuccess -> {
                        val inner = loadedState
                        val skipUi = if (!enabled) false
                        else {
                            val screen = inner.screen
                            screen is MinPrice || screen is NoBonuses || screen is DefaultPolicy
                        }
                        // There is no isCompleted test here, so a success state always goes
                        // through the screen checks.
                        val screen = inner.screen
                        when {
                            screen is CheckoutInvalid ->
                                onSkipped.invoke(if (enabled) animateStart else enabledUiBehavior)
                            skipUi -> PurchaseFlowController.showStep(
                                inner,
                                PurchaseFlowController.stepFor(screen),
                                onLoaded,
                                onError,
                            )
                            screen is IdleState -> { }
                            else -> {
                                val indicatorStart = flow.stepResolver.resolve(screen, enabled)
                                if (indicatorStart != 0) {
                                    onLoaded.invoke(inner.copy(screen = animateExit))
                                    val success = inner.purchaseInfo
                                    flow.startPayment(
                                        success.purchaseId,
                                        success.invoiceId,
                                        PaymentTypes.paymentType(success.methodType),
                                        indicatorStart,
                                        inner.summary,
                                        inner,
                                        enabled,
                                        onLoaded,
                                        onSkipped,
                                        onError,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Unit
        }
// kind 28, from invoke
        28 -> {
            // Selector 28 starts an SBP payment for the host's purchase. It posts loading,
            // publishes the invoice when one is known, then runs a request chain whose results
            // arrive on the main scheduler.
            val command = p1 as PurchaseCommand
            val flowHost = receiver as PurchaseFlowHost
            // Loading is posted before any request is built.
            flowHost.uiState.post(UiState.LOADING)
            val invoice = flowHost.currentInvoiceId()
            val slot = flowHost.paymentFlow
            val purchase = flowHost.purchaseId
            // The flow state is switched before the invoice is published and before the request is
            // built.
            slot.flowState.current = PaymentFlowState
            // The invoice is published only when currentInvoiceId is not null, but the request is
            // built either way.
            if (invoice != null) {
                val info = PurchaseInvoice(purchase, invoice)
                slot.invoiceNotifier.bus.subject.j(info)
            }
            val sbpSlot = slot.sbpRepository
            val url = slot.urlProvider.paymentUrl()
            val adapter = sbpSlot.adapter
            val requestBuilder = adapter.requestBuilder
            val source = requestBuilder.buildRequest(
                url,
                paymentMethodType = "SBP",
                purchaseId = purchase,
            )
            // The steps run from the innermost outward: the built request is flat-mapped through
            // createRequest, whose declared return is a Single, then mapped through getPaymentDto,
            // then mapToPaymentWithSbp, and finally through PurchaseIdValidator with the purchase
            // id and the flow slot.
            val assembled = Singles.map(
                Singles.map(
                    Singles.map(
                        FlatMapSingle(
                            source,
                            PaymentAction(
                                1,
                                requestBuilder.requestFactory,
                                RequestFactory::class.java,
                                "createRequest",
                                "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                                0,
                                0,
                            ),
                        ),
                        PaymentAction(
                            1,
                            adapter,
                            PurchaseRepositoryAdapter::class.java,
                            "getPaymentDto",
                            "getPaymentDto(Lru/rustore/sdk/pay/internal/network/NetworkRequestResult;)Lru/rustore/sdk/pay/internal/payment/data/PaymentDto;",
                            0,
                            2,
                        ),
                    ),
                    PaymentAction(
                        1,
                        sbpSlot.paymentMapper,
                        PaymentMapper::class.java,
                        "mapToPaymentWithSbp",
                        "mapToPaymentWithSbp(Lru/rustore/sdk/pay/internal/payment/data/PaymentDto;)Lru/rustore/sdk/pay/internal/payment/domain/Payment\$Sbp;",
                        0,
                        22,
                    ),
                ),
                PurchaseIdValidator(purchase, slot),
            )
            // PurchaseLauncher takes the slot where selector 6 passes its handleError invoker.
            // PaymentCommandCallback, which holds the command, takes the slot of ag.CallbackStep.
            val sub = Singles.subscribe(
                ObserveOnSingle(assembled, Schedulers.main()),
                PurchaseLauncher(flowHost, 2),
                PaymentCommandCallback(4, flowHost, command),
            )
            // The subscription is added to the host's disposables, so it lives as long as that
            // container.
            flowHost.disposables.add(sub)
            Unit
        }
