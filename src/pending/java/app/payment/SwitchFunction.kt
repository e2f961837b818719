// Parked kind branches of app/payment/SwitchFunction.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// Dropped (library code nothing constructs): kinds 23-25 (androidx.datastore DataStoreImpl internals: produceFile
// lambda, scope-completion cleanup, FileStorage factory), 26 (androidx.work JobListenableFuture completion).
import callbacks.PurchaseEventDispatcher
import dispatch.PurchaseEventRunnable
import events.DeliverTask
import events.EventEnvelope
import events.EventLoop
import filestore.ContextFileProvider
import futures.FutureCompleter
import storage.FileDataStore
import storage.FileStorage
import storage.FinalState
import storage.StorageConnection
import storeconfig.StoreConfig
import tasks.IndexedRunnable
// kind 3, from invoke
            3 -> {
                val response = p as ApiResponse
                val io = (captured as PaymentStatusSource).parser
                // The raw JSON string is parsed as a whole by PaymentStatusParser.
                return response.rawJson.run { PaymentStatusParser.parse(this) }
            }
// kind 6, from invoke
            6 -> {
                val fragment = captured as PurchaseEventDispatcher
                // Every event is posted to the dispatcher's Handler rather than run inline, so its
                // work runs on that Handler's thread. Each event type passes its own number to
                // PurchaseEventRunnable: confirmed 2, invoice 1, cancelled 0, failed 3. A created
                // event uses IndexedRunnable with only the purchase id, and other event types post
                // nothing.
                when (val receipt = p as PurchaseEvent) {
                    is PurchaseConfirmedEvent -> (fragment.handler as Handler).post(
                        PurchaseEventRunnable(fragment, receipt.purchaseId, receipt.invoiceId, 2)
                    )
                    is PurchaseInvoiceEvent -> (fragment.handler as Handler).post(
                        PurchaseEventRunnable(fragment, receipt.purchaseId, receipt.invoiceId, 1)
                    )
                    is PurchaseCancelledEvent -> (fragment.handler as Handler).post(
                        PurchaseEventRunnable(fragment, receipt.purchaseId, receipt.invoiceId, 0)
                    )
                    is PurchaseFailedEvent -> (fragment.handler as Handler).post(
                        PurchaseEventRunnable(fragment, receipt.purchaseId, receipt.invoiceId, 3)
                    )
                    is PurchaseCreatedEvent -> (fragment.handler as Handler).post(
                        IndexedRunnable(8, fragment, receipt.purchaseId)
                    )
                    else -> Unit
                }
                return Unit
            }
// kind 10, from invoke
            10 -> {
                val parser = captured as ProductsParser
                val it = p as ProductDto
                // Consumable and non-consumable products share ProductMapper, subscriptions use
                // the parser's own mapper, and applications use ApplicationMapper. The match is on
                // exact strings, so any other type string, a differently cased one included, is
                // reported to the tracer and then thrown.
                return when (it.type) {
                    "CONSUMABLE", "NON_CONSUMABLE" -> {
                        ProductMapper.map(it.data)
                    }
                    "SUBSCRIPTION" -> {
                        parser.subscriptionMapper.map(it.data)
                    }
                    "APPLICATION" -> {
                        ApplicationMapper.map(it.data)
                    }
                    else -> {
                        val exception = IllegalStateException("Unknown product type: ${it.type}")
                        parser.crashReporter.tracer.report(exception)
                        throw exception
                    }
                }
            }
// kind 15, from invoke
            15 -> {
                val fragment = captured as PurchaseHeaderFragment
                when (val ih = p as PurchaseHeaderState) {
                    is PurchaseHeaderLoading -> Unit
                    is PurchaseHeaderContent -> {
                        // The close button is hidden while the purchase is processing and shown
                        // otherwise; the loading state leaves every view as it was.
                        fragment.closeButton?.setVisibility(if (ih.isProcessing) View.GONE else View.VISIBLE)

                        // The subtitle depends on the product kind, and a kind that is neither
                        // ProductItem nor SubscriptionItem throws.
                        ih.purchase.product.run {
                            fragment.productImage?.let {
                                ViewUtils.loadImage(
                                    it,
                                    icon.value,
                                    R.drawable.sdk_pay_ic_product_image_placeholder,
                                    fragment.resources.getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius)
                                )
                            }
                            fragment.productTitle?.text = title.value
                            fragment.productSubtitle?.text = when (this) {
                                is ProductItem -> fragment.getString(R.string.sdk_pay_product_purchase_subtitle)
                                is SubscriptionItem -> fragment.getString(R.string.sdk_pay_subscription_purchase_subtitle)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }

                        // With a user, the name is set, the avatar loads only when a URL exists,
                        // and the container is shown. Without a user, the container is hidden.
                        ih.user?.let {
                            fragment.userName?.text = it.name
                            it.avatarUrl?.let { url ->
                                fragment.userAvatar?.let { view ->
                                    ViewUtils.loadAvatar(view, url.value, R.drawable.sdk_pay_no_user_avatar, 4)
                                }
                            }

                            fragment.userContainer?.setVisibility(View.VISIBLE)
                        } ?: fragment.userContainer?.setVisibility(View.GONE)
                    }
                    else -> Unit
                }
                return Unit
            }
// kind 17, from invoke
            17 -> {
                val fragment = captured as ProductHeaderFragment

                when (val state = p as ProductHeaderState) {
                    is ProductHeaderLoading -> { }
                    is ProductHeaderContent -> {
                        // This follows the same rendering rules as the purchase header, driven by
                        // ProductHeaderState; the loading state leaves every view untouched.
                        fragment.closeButton?.setVisibility(if (state.isProcessing) View.GONE else View.VISIBLE)

                        state.purchase.product.run {
                            fragment.productImage?.let {
                                ViewUtils.loadImage(
                                    it,
                                    icon.value,
                                    R.drawable.sdk_pay_ic_product_image_placeholder,
                                    fragment.resources
                                        .getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius)
                                )
                            }
                            fragment.productTitle?.text = title.value
                            fragment.productSubtitle?.text = when (this) {
                                is ProductItem -> fragment.getString(R.string.sdk_pay_product_purchase_subtitle)
                                is SubscriptionItem -> fragment.getString(R.string.sdk_pay_subscription_purchase_subtitle)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }

                        // The avatar is loaded only for a user with a URL, and no user hides the
                        // whole user container.
                        state.user?.let {
                            fragment.userName?.text = it.name
                            it.avatarUrl?.let { url ->
                                fragment.userAvatar?.let { view ->
                                    ViewUtils.loadAvatar(view, url.value, R.drawable.sdk_pay_no_user_avatar, 4)
                                }
                            }

                            fragment.userContainer?.setVisibility(View.VISIBLE)
                        } ?: fragment.userContainer?.setVisibility(View.GONE)
                    }
                    else -> Unit
                }

                return Unit
            }
// kind 18, from invoke
// Identity: pay SDK's own purchase-dialog result step (a processor's delegate turns purchase data and the dialog result into its outcome); PurchaseResultProcessor / PurchaseDialogResult exist nowhere else; nothing builds SwitchFunction(18).
            18 -> {
                // The argument must be a Pair of the purchase data string and the dialog result,
                // or the casts fail.
                val pair = p as Pair<*, *>
                val purchaseData = pair.first as String
                val dialogResult = pair.second as PurchaseDialogResult
                val processor = captured as PurchaseResultProcessor
                // The result is whatever the processor's delegate returns for this pair.
                return processor.delegate.process(purchaseData, dialogResult)
            }
// kind 27, from invoke
// Identity: an event loop's delivery of an envelope to its target (EventEnvelope / EventLoop / DeliverTask named nowhere else); unidentified, likely the push or update SDK's own update-response handling; nothing builds SwitchFunction(27).
            27 -> {
                val updateResponse = p as EventEnvelope
                // An envelope without a target is dropped. Otherwise delivery to the target,
                // together with the captured object, is posted to EventLoop instead of being run
                // here.
                updateResponse.target?.let {
                    EventLoop.post(null, DeliverTask(it, captured, 1))
                }
                return Unit
            }
// kind else, from invoke
            else -> {
                val info = p as PackageInfo
                // Any caseIndex not matched earlier lands here and returns the data source's
                // hasProvider result for the given package info.
                return DeviceIdRemoteDataSource.`_access$hasProvider`(captured as DeviceIdRemoteDataSource, info)
            }

