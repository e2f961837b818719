// Parked kind branches of app/payment/PaymentActionHandler.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
import actors.UpdateActor
import callbacks.ReceiverCallback
import channels.ChannelClosed
import channels.ChannelConstants
import channels.ChannelFailure
import channels.ChannelOutcome
import channels.ChannelProducer
import channels.ChannelSegment
import channels.ChannelSendBlock
import channels.MessageChannel
import contexts.EmptyContext
import coroutines.Blocking
import coroutines.DeferredValue
import coroutines.ExceptionalResult
import coroutines.Waiter
import formats.StringFormats
import futures.CompletionState
import store.UpdateMessage
// kind 0, from invoke
            0 -> {
                // Pairs the details with the record from peer and a flag that is true when the
                // payment stage is either started or resumed.
                val details = o as PurchaseDetails
                val client = (state as PurchaseCreationViewModel).paymentClient
                val inProgress = (client.paymentParams.value.params.stage.ref.get() is PaymentFlowStarted) ||
                    (client.paymentParams.value.params.stage.ref.get() is PaymentFlowResumed)
                return PaymentResultPair(details, peer as PurchaseRecord, inProgress)
            }
// kind 2, from invoke
            2 -> {
                var result: Any? = null
                val record = o as PurchaseRecord
                val viewModel = state as PurchaseCreationViewModel
                // o is the purchase record, state is the view model, and peer is the active
                // purchase whose product type picks the purchase_type code.
                val productType = (peer as ActivePurchase).productType
                val statuses = PurchaseCreationViewModel.knownStatuses
                val statusCode = ErrorCodeMapper.map(record.status)
                val invoiceId = record.invoiceId
                val purchaseId = record.purchaseId
                val client = viewModel.paymentClient
                val analytics = client.purchaseAnalytics.value
                val params = buildMap<String, String> {
                    putAll(analytics.paramsProvider.params())
                    // purchase_type is 2 for consumable, 3 for non-consumable and 4 for
                    // subscription products.
                    put(
                        "purchase_type", when (productType) {
                            is NonConsumableProduct -> "3"
                            is SubscriptionProduct -> "4"
                            is ConsumableProduct -> "2"
                            else -> {
                                // Any other product type is treated as unreachable.
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    )
                    // The formatted status code and the invoice id are passed to
                    // ViewUtils.putInvoiceId together with this map.
                    ViewUtils.putInvoiceId(this, StringFormats.format(statusCode), invoiceId)
                    put("purchaseId", purchaseId.value)
                }
                // Logging and the event post come before the details load, so they happen even if
                // the load fails.
                analytics.logger.log("paySheet.purchaseProduct", params)
                val event = PurchaseProductEvent(purchaseId, invoiceId)
                val eventBus = client.paymentEventBus.value
                val channel = eventBus.channel
                channel.events.post(event)

                val details = client.purchaseDetailsLoader.value.load(purchaseId)
                // A kind-0 handler holding this view model and record maps each loaded details
                // value to a PaymentResultPair.
                val mapper = PaymentActionHandler(0, viewModel, record)
                result = Singles.map(details, mapper)
                return result

            }
// kind 7, from invoke
            7 -> {
                // o is the error, or null on success. state is the completion record, and peer is
                // the deferred value, which is read only on success.
                val error = o as Throwable?
                val completion = state as CompletionState
                if (error != null) {
                    // isSettled is set before the future is touched in every path, even when no
                    // future is held.
                    completion.isSettled = true
                    val future = completion.future
                    // A CancellationException cancels the future, with interruption, instead of
                    // being set as its exception.
                    if (error is CancellationException) {
                        if (future != null && future.delegate.cancel(true)) {
                            // The tag and both futures are cleared only when the delegate accepts
                            // the outcome. If it was already done, they stay.
                            completion.tag = null
                            completion.future = null
                            completion.cancellationFuture = null
                        }
                    } else if (future != null && future.delegate.setException(error)) {
                        completion.tag = null
                        completion.future = null
                        completion.cancellationFuture = null
                    }
                } else {
                    // The completed value is read only here, so an error never reads peer.
                    val value = (peer as DeferredValue).completedValue()
                    completion.isSettled = true
                    val future = completion.future
                    if (future != null && future.delegate.set(value)) {
                        completion.tag = null
                        completion.future = null
                        completion.cancellationFuture = null
                    }
                }
                return Unit
            }
// kind 9, from invoke
            9 -> {
                // Only an event for this file's own name offers Unit to the producer's channel.
                // Any other name, or null, does nothing.
                val file = state as File
                if ((o as String?) == file.name) {
                    val producer = peer as ChannelProducer
                    val sendResult = producer.channel.offer(Unit)

                    // If the non-blocking offer fails, the send falls back to running
                    // ChannelSendBlock through Blocking.run with an empty context.
                    if (sendResult !is ChannelFailure) {
                        sendResult as Unit
                    } else {
                        (Blocking.run(
                            EmptyContext.instance,
                            ChannelSendBlock(producer, null, 0)
                        ) as ChannelOutcome).holder
                    }
                }
                return Unit
            }
// kind else, from invoke
            else -> {
                // o is the close cause, or null. The completion function gets it first, then the
                // actor's queue is closed with the same cause.
                val cause = o as Throwable?
                val onComplete = state as TextFunction
                onComplete.invoke(cause)
                val queue = (peer as UpdateActor).messageQueue as MessageChannel
                queue.closeWith(cause, false)
                // Завершаем с ошибкой все обновления, оставшиеся в закрытой очереди
                var delivered: Unit?
                do {
                    // The element starts as the failure marker, which later becomes null, so a
                    // pass that reads no cell ends the outer loop.
                    var element: Any? = ChannelOutcome.failed
                    val receivers = MessageChannel.receiversUpdater
                    val received = receivers.get(queue)
                    val senders = MessageChannel.sendersUpdater
                    val sendersState = senders.get(queue)
                    if (queue.isClosed(sendersState, true)) {
                        element = ChannelClosed(queue.closeCause())
                    } else if (received < (sendersState and 0xfffffffffffffffL)) {
                        val waiter = ChannelConstants.noWaiter
                        var segment = MessageChannel.receiveSegmentUpdater.get(queue) as ChannelSegment
                        while (true) {
                            if (queue.isClosed(senders.get(queue), true)) {
                                element = ChannelClosed(queue.closeCause())
                                break
                            }
                            // Claims the next receive index and splits it into a segment id and a
                            // cell. For example, index 70 with a segment size of 32 gives segment
                            // 2, cell 6.
                            val index = receivers.getAndIncrement(queue)
                            val segmentSize = ChannelConstants.segmentSize
                            val segmentId = index / segmentSize
                            val cell = (index % segmentSize).toInt()
                            if (segment.id != segmentId) {
                                // If the needed segment is not found, the loop goes on and claims
                                // the next index.
                                segment = queue.findSegment(segmentId, segment) ?: continue
                            }
                            val cellState = queue.updateCellReceive(segment, cell, index, waiter)
                            // The suspend marker means the cell holds nothing yet. The waiter is
                            // attached and the inner loop ends with the failure marker still set.
                            if (cellState === ChannelConstants.suspendMarker) {
                                ((waiter as Any) as? Waiter)?.attach(segment, cell)
                                queue.expandBuffer(index)
                                segment.onCellSuspended()
                                break
                            }
                            // A failed cell is skipped. The earlier segment is cleaned only when
                            // the index is below the buffer end.
                            if (cellState === ChannelConstants.failedMarker) {
                                if (index < queue.bufferEnd()) {
                                    segment.cleanPrevious()
                                }
                                continue
                            }
                            // Any other cell state is the element itself, and it ends the inner
                            // loop.
                            if (cellState !== ChannelConstants.suspendNoWaiterMarker) {
                                segment.cleanPrevious()
                                element = cellState
                                break
                            }
                            throw IllegalStateException("unexpected")
                            element = null
                            break
                        }
                    }
                    if (element is ChannelFailure) {
                        element = null
                    }
                    // Each element taken out has its ack completed exceptionally with the close
                    // cause, or with a CancellationException when the cause is null.
                    if (element != null) {
                        val ack = (element as UpdateMessage).ack
                        val error = cause
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        ack.completeWith(ExceptionalResult(error, false))
                        delivered = Unit
                    } else {
                        delivered = null
                    }
                } while (delivered != null)
                return Unit
            }

