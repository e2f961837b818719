// Import lines of the first commit's app.install.RequestRunner (src/main/java/app/install/RequestRunner.kt) that
// its kinds no longer read under these names: kind 5 reads PurchaseResultSource, CheckoutRequest and SwitchFunction
// through import aliases (AwaitingPurchase, PurchaseInfo, SavedCardIdle); AppSchedulers, CallableTask,
// RequestFactory, SavedCard, ProductDetails, PaymentRouter and SigningKey are imported there under aliases
// of the classes they are. All its kinds are back in the class. Not compiled.

import app.payment.CheckoutRequest
import payment.PaymentRouter
import app.payment.ProductDetails
import app.payment.PurchaseResultSource
import app.payment.RequestFactory
import app.payment.SavedCard
import payment.SigningKey
import app.payment.SwitchFunction
import reactive.CallableTask
import schedulers.AppSchedulers
