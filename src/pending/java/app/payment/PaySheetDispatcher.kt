/*
 * Further kinds for the pay sheet dispatcher's invoke. Kind 11 sends a Throwable to start-failure
 * or general failure handling, depending on the current state. Kind 12 merges new referrer info
 * and prices into the current sheet state and can write a new price back into the held app or
 * product. Kind 13 applies payment method info, and any other kind selects a cart item. Kinds 12,
 * 13 and the cart branch ignore a null input, and every branch returns Unit.
 */
package app.payment

import ru.rustore.sdk.pay.model.Price

// Parked branches of PaySheetDispatcher (src/main/java/app/payment/PaySheetDispatcher.kt): they need the
// older sheet presenter's mappers, states and failure handling (PaySheetPresenter.deps, handleFailure,
// mapTotals, onInfoUpdated, handleMethods, selectItem, handleStartFailure) that are not written yet.

// kind 11 (invoke)
            // A failure in any other state is dropped without changing state.
            11 -> {
                // A null or non-Throwable value fails this cast.
                val e1 = o as Throwable
                val c1 = presenter.state.current
                // A subscription start takes the dedicated start failure path, while InsetsState
                // and SubscriptionPurchaseState both go to handleFailure.
                if (c1 is SubscriptionStart) {
                    PaySheetPresenter.handleStartFailure(presenter, e1)
                } else if (c1 is InsetsState || c1 is SubscriptionPurchaseState) {
                    presenter.handleFailure(e1)
                }
                return Unit
            }

// kind 12 (invoke)
            12 -> {
                val wf = o as ReferrerFlows?
                if (wf != null) {
                    val f = presenter
                    val c = f.state.current
                    if (c is SubscriptionStart) {
                        val h = c
                        val e = f.state
                        // Info is remapped from the incoming flows on top of the current info, and
                        // totals are recomputed from the flows alone.
                        val hl1 = f.deps.infoMapper.value.map(wf, h.info)
                        val gj = f.mapTotals(wf)
                        val value = f.deps.amountTexts.value
                        val c1 = wf.prices
                        val d1 = h.amounts
                        val d2 = c1.deduction
                        // A deduction of zero or less yields null text and clears the field. A
                        // positive one such as 150 becomes "-" followed by the formatted 150.
                        val number: Long? = if (d2 > 0L) d2 else null
                        val s: String? = if (number != null) "-" + value.formatter.format(number) else null
                        val e1 = c1.extraDeduction
                        val number1: Long? = if (e1 > 0L) e1 else null
                        val s1: String? = if (number1 != null) "-" + value.formatter.format(number1) else null
                        // The amount text is always formatted, even when the amount is zero.
                        val b1 = c1.amount
                        e.set(
                            h.copy(
                                info = hl1,
                                totals = gj,
                                amounts = d1.copy(deductionText = s, extraDeductionText = s1, amountText = value.formatter.format(b1))
                            )
                        )
                        // Only a nonzero amount replaces the stored price, and the Long amount is
                        // converted with toInt for Price.
                        if (wf.prices.amount != 0L) {
                            val price = Price((wf.prices.amount).toInt())
                            val value1 = f.deps.appPurchaseUpdater.value
                            val a1 = value1.appRepository.appHolder.app
                            if (a1 != null) {
                                val e2 = a1.details
                                // The new price is passed as the fifth argument, and the other
                                // four are carried over from the current details. Nothing is
                                // written when no app is held.
                                val al1 = a1.copy(details = ApplicationDetails(e2.url, e2.description, e2.amountLabel, e2.price, price))
                                value1.appRepository.appHolder.app = al1
                            }
                        }
                        // Runs after the state is set, whether or not a price was written.
                        f.onInfoUpdated()
                    } else if (c is InsetsState) {
                        val i5 = c
                        val e = f.state
                        // Same steps as the subscription start branch, except that the price goes
                        // into the product repository.
                        val hl1 = f.deps.infoMapper.value.map(wf, i5.info)
                        val gj = f.mapTotals(wf)
                        val value = f.deps.amountTexts.value
                        val c1 = wf.prices
                        val d1 = i5.amounts
                        val d2 = c1.deduction
                        val number: Long? = if (d2 > 0L) d2 else null
                        val s: String? = if (number != null) "-" + value.formatter.format(number) else null
                        val e1 = c1.extraDeduction
                        val number1: Long? = if (e1 > 0L) e1 else null
                        val s1: String? = if (number1 != null) "-" + value.formatter.format(number1) else null
                        val b1 = c1.amount
                        e.set(
                            i5.copy(
                                info = hl1,
                                totals = gj,
                                amounts = d1.copy(deductionText = s, extraDeductionText = s1, amountText = value.formatter.format(b1))
                            )
                        )
                        if (wf.prices.amount != 0L) {
                            val price = Price((wf.prices.amount).toInt())
                            val value1 = f.deps.productPurchaseUpdater.value
                            val a1 = value1.productRepository.productHolder.product
                            if (a1 != null) {
                                val g = a1.details
                                // Product details that are not a ProductItemType are left
                                // unchanged.
                                val zm1 = g as? ProductItemType
                                if (zm1 != null) {
                                    val nh = a1.copy(details = ProductItemType(zm1.url, zm1.title, zm1.amountLabel, zm1.status, zm1.quantity, zm1.price, price))
                                    value1.productRepository.productHolder.product = nh
                                }
                            }
                        }
                        f.onInfoUpdated()
                    } else if (c is SubscriptionPurchaseState) {
                        // A subscription purchase refreshes only info and totals, so its amount
                        // texts and stored price stay as they were.
                        f.state.set(c.copy(info = f.deps.infoMapper.value.map(wf, c.info), totals = f.mapTotals(wf)))
                        f.onInfoUpdated()
                    }
                }
                return Unit
            }

// kind 13 (invoke)
            13 -> {
                val fi = o as DiscountInfo?
                if (fi != null) {
                    val f = presenter
                    val b = fi.selected
                    // With no selected item the first listed item is used, and an empty list makes
                    // first() throw NoSuchElementException.
                    val kg = b ?: fi.items.first()

                    val c = f.state.current
                    if (c is InsetsState) {
                        val e = f.state
                        val value = f.deps.methodsMapper.value
                        val a1 = fi.items
                        val i1 = c.expanded
                        // True only for purchase type 1 with a status in SUPPORTED_STATUSES. For
                        // example, type 2 gives false whatever the status.
                        val z1 = c.purchase.type == 1 && PaySheetPresenter.SUPPORTED_STATUSES.contains(fi.status)
                        e.set(c.copy(methods = value.map(a1, kg, i1, z1), selectedItem = kg, status = fi.status))
                    } else if (c is SubscriptionPurchaseState) {
                        val e = f.state
                        val value = f.deps.methodsMapper.value
                        val a1 = fi.items
                        val g = c.expanded
                        val z1 = c.purchase.type == 1 && PaySheetPresenter.SUPPORTED_STATUSES.contains(fi.status)
                        e.set(c.copy(methods = value.map(a1, kg, g, z1), selectedItem = kg, status = fi.status))
                    } else if (c is PreparingState) {
                        // Preparing state is not set here. handleMethods runs only for a held
                        // product of type 1 when the status is not NOT_REQUESTED, and it receives
                        // whether the session is running or finished.
                        val a1 = f.deps.productSource.value.repository.productHolder.product
                        if (a1 != null && a1.type == 1 && fi.status != RequestStatus.NOT_REQUESTED) {
                            f.handleMethods(
                                fi,
                                a1,
                                f.deps.paymentSession.value.session.status.ref.get() is RunningSessionState ||
                                    f.deps.paymentSession.value.session.status.ref.get() is FinishedSessionState
                            )
                        }
                    } else if (c is SubscriptionStart) {
                        val e = f.state
                        val value = f.deps.methodsMapper.value
                        val a1 = fi.items
                        // A subscription start maps with both flags false and keeps its current
                        // status.
                        e.set(c.copy(methods = value.map(a1, kg, false, false), selectedItem = kg))
                    }
                }
                return Unit
            }

// else (invoke)
            else -> {
                // A null cart item is ignored, and any other item goes to selectItem.
                val kg = o as CartItem?
                if (kg != null) {
                    presenter.selectItem(kg)
                }
                return Unit
            }
