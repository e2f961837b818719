// Parked kind branches of app/payment/PaymentActionDispatcher.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// kind 2, from invoke
        2 -> (receiver as PurchaseResultMapper).map(value as PurchaseResultSource)
// kind 5, from invoke
        5 -> {
            // Kind 5 treats the value as link text and hands it to a LinkHandler built from the
            // PayViewModel's dependencies.
            val text = value as String
            val dependencies = (receiver as PayViewModel).components.linkHandlerDependencies.value
            // A new LinkHandler is built on every call from the eleven parts of the dependency
            // holder, taken in order.
            LinkHandler(
                dependencies.first, dependencies.second, dependencies.third, dependencies.fourth,
                dependencies.fifth, dependencies.sixth, dependencies.seventh, dependencies.eighth,
                dependencies.ninth, dependencies.tenth, dependencies.eleventh,
            ).handle(text)
            // Returns Unit, so the callback's result carries nothing.
            Unit
        }
// kind 8, from invoke
        8 -> (receiver as PurchaseResultMapper).map(value as PurchaseResultSource)
// kind 12, from invoke
        12 -> {
            // Kind 12 handles a coupon action against the pay sheet's current state.
            val action = value as CouponSelectAction
            val viewModel = receiver as PaySheetViewModel
            val couponHandler = viewModel.components.couponHandler.value
            // The cast assumes the store currently holds a PaySheetState; any other value throws
            // ClassCastException.
            val state = viewModel.stateStore.current as PaySheetState
            // The three callbacks differ only by their numeric id. Below, setState receives a new
            // state, sendEvent receives an event, and addDisposable receives the subscription.
            val setState = PaySheetCallback(viewModel, 8)
            val sendEvent = PaySheetCallback(viewModel, 9)
            val addDisposable = PaySheetCallback(viewModel, 10)
            // A reset goes to the coupon handler whichever purchase state is shown.
            if (action.isReset) {
                couponHandler.reset(state, setState, sendEvent, addDisposable)
            } else if (state is ProductPurchaseState) {
                val codeState = state.codeState
                // While a code is already loading, the action is dropped, so a second request does
                // not start alongside the first.
                if (codeState !is LoadingCodeState) {
                    // Disabled codes and completed ones are not sent; the user gets SkipCodeEvent
                    // instead.
                    if (!state.codeDisabled && !CouponHandler.isComplete(codeState)) {
                        // The loading state keeps the code already held in state.codeState, while
                        // the request below sends action.code.
                        setState.invoke(state.copy(codeState = LoadingCodeState(state.codeState.code)))
                        val purchase = state.purchase
                        val invoiceId = purchase.invoiceId
                        val code = action.code
                        val purchaseId = purchase.purchaseId
                        val position = action.position
                        val options = state.options
                        val onSuccess = ProductCodeSuccessHandler(setState, state, sendEvent, couponHandler, invoiceId)
                        // The request carries only this one code, in a single-element list,
                        // together with the state's options.
                        val request = couponHandler.requestFactory.create(purchaseId, listOf(code), options)
                        val repository = couponHandler.repository
                        // The repository call is chained through FlatMapSingle and then observed
                        // on the main scheduler, so both callbacks run there.
                        val single = FlatMapSingle(TaskSubscriber(LambdaTask(13, repository, request)), ag.c_2(27, repository, request))
                        val scheduler = Schedulers.main()
                        // The subscription is handed to addDisposable rather than kept here. This
                        // branch passes a fixed 3 as the failure callback's product type code,
                        // while the other branches compute it with ProductTypeCodes.toCode.
                        addDisposable.invoke(
                            Singles.subscribe(
                                ObserveOnSingle(single, scheduler),
                                ResultCallback(onSuccess, 0),
                                CodeFailureCallback(couponHandler, code, 3, invoiceId, position, 0),
                            )
                        )
                    } else {
                        sendEvent.invoke(SkipCodeEvent)
                    }
                }
            } else if (state is SubscriptionPurchaseState) {
                if (state.codeState !is LoadingCodeState) {
                    // The product type code is computed once and used by both the success callback
                    // and the failure callback.
                    val productTypeCode = ProductTypeCodes.toCode(state.purchase.productType)
                    if (!state.codeDisabled && !CouponHandler.isComplete(state.codeState)) {
                        setState.invoke(state.copy(codeState = LoadingCodeState(state.codeState.code)))
                        val purchase = state.purchase
                        val invoiceId = purchase.invoiceId
                        val code = action.code
                        val purchaseId = purchase.purchaseId
                        val position = action.position
                        val options = state.options
                        // The last argument is 0 here and 1 in the application branch; otherwise
                        // both branches build the same handler.
                        val onSuccess = PurchaseCodeSuccessHandler(setState, state, sendEvent, couponHandler, productTypeCode, invoiceId, 0)
                        val request = couponHandler.requestFactory.create(purchaseId, listOf(code), options)
                        val repository = couponHandler.repository
                        val single = FlatMapSingle(TaskSubscriber(LambdaTask(13, repository, request)), ag.c_2(27, repository, request))
                        val scheduler = Schedulers.main()
                        addDisposable.invoke(
                            Singles.subscribe(
                                ObserveOnSingle(single, scheduler),
                                ResultCallback(onSuccess, 0),
                                CodeFailureCallback(couponHandler, code, productTypeCode, invoiceId, position, 0),
                            )
                        )
                    } else {
                        sendEvent.invoke(SkipCodeEvent)
                    }
                }
            } else if (state is ApplicationPurchaseState) {
                if (state.codeState !is LoadingCodeState) {
                    val productTypeCode = ProductTypeCodes.toCode(state.purchase.productType)
                    // Application purchases have no codeDisabled check: only a complete code leads
                    // to SkipCodeEvent, and any other code is sent.
                    if (CouponHandler.isComplete(state.codeState)) {
                        sendEvent.invoke(SkipCodeEvent)
                    } else {
                        // As in the other branches, the loading state is set before the request
                        // starts, which makes the LoadingCodeState guard above drop repeats.
                        setState.invoke(state.copy(codeState = LoadingCodeState(state.codeState.code)))
                        val purchase = state.purchase
                        val invoiceId = purchase.invoiceId
                        val code = action.code
                        val purchaseId = purchase.purchaseId
                        val position = action.position
                        val options = state.options
                        val onSuccess = PurchaseCodeSuccessHandler(setState, state, sendEvent, couponHandler, productTypeCode, invoiceId, 1)
                        val request = couponHandler.requestFactory.create(purchaseId, listOf(code), options)
                        val repository = couponHandler.repository
                        val single = FlatMapSingle(TaskSubscriber(LambdaTask(13, repository, request)), ag.c_2(27, repository, request))
                        val scheduler = Schedulers.main()
                        addDisposable.invoke(
                            Singles.subscribe(
                                ObserveOnSingle(single, scheduler),
                                ResultCallback(onSuccess, 0),
                                CodeFailureCallback(couponHandler, code, productTypeCode, invoiceId, position, 0),
                            )
                        )
                    }
                }
            }
            // A state that is not a product, subscription or application purchase gets no reaction
            // unless the action is a reset.
            Unit
        }
// kind 15, from invoke
        15 -> {
            (receiver as PaySheetViewModel).handleState(value as PaymentState)
            // Kind 15 returns Unit after handing the PaymentState to handleState.
            Unit
        }
// kind 17, from invoke
        17 -> {
            // Kind 17 matches kind 5, except that the dependencies come from a LinkDialogModel.
            val text = value as String
            val dependencies = (receiver as LinkDialogModel).components.linkHandlerDependencies.value
            LinkHandler(
                dependencies.first, dependencies.second, dependencies.third, dependencies.fourth,
                dependencies.fifth, dependencies.sixth, dependencies.seventh, dependencies.eighth,
                dependencies.ninth, dependencies.tenth, dependencies.eleventh,
            ).handle(text)
            Unit
        }
// kind 27, from invoke
        27 -> {
            val text = value as String
            val viewModel = receiver as MessageViewModel
            // Kind 27 parses the text with the view model's own parser and shows the result.
            viewModel.show(viewModel.parser.parse(text))
            Unit
        }

