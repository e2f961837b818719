// Parked kind branches of app/payment/ProviderLambda.kt (see RULES.md, merged kind classes): each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
import app.coroutines.CoroutineScopeHolder
// kind 1, from invoke
            1 -> {
                config = this.value as PaymentFragment
            }

// kind 2, from invoke
            2 -> {
                config = ((value as ProviderLambda).value as PaymentFragment).e()
            }

// kind 3, from invoke
            3 -> {
                config = (value as SavedStateHolder).owner.e()
            }

// kind 4, from invoke
            4 -> {
                config = value as PurchaseResultSource
            }

// kind 5, from invoke
            5 -> {
                config = value as PaymentStatusHolder
            }

// kind 6, from invoke
            6 -> {
                // The header is added only when an install id is stored. Without one, the request
                // goes out with an empty parameter map.
                val installId = (value as RequestHolder).installIdProvider.storage.read()
                val params = buildMap {
                    if (installId != null) put("rustore-install-id", installId.id)
                }

                config = GetRequest("api/v1/bank", params)
            }

// kind 7, from invoke
            7 -> {
                config = value as PurchaseWithNewCardFragment
            }

// kind 8, from invoke
            8 -> {
                config = ((value as ProviderLambda).value as PurchaseWithNewCardFragment).e()
            }

// kind 9, from invoke
            9 -> {
                val context = (value as AppInfoHelper).context as Context?
                val result = runCatching {
                    AppInfoHelper.getPackageInfo(context!!.packageManager, context.packageName).versionName
                }

                config = result.getOrNull()
            }

// kind 10, from invoke
            10 -> {
                config = value as PurchaseWithSavedCardFragment
            }

// kind 11, from invoke
            11 -> {
                config = ((value as ProviderLambda).value as PurchaseWithSavedCardFragment).e()
            }

// kind 12, from invoke
            12 -> {
                (value as CoroutineScopeHolder).fail(IllegalStateException("onComplete() called before value was received"))
                config = Unit
            }

// kind 13, from invoke
            13 -> {
                val context = (value as AppVersionHelper).context
                val result = runCatching {
                    val packageName = context.packageName
                    val packageManager = context.packageManager
                    val info = AppVersionHelper.getPackageInfo(packageManager, packageName)
                    // longVersionCode exists from API 28. Older devices widen the int versionCode,
                    // so both paths return a Long.
                    if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
                }

                config = result.getOrNull()
            }

// kind 15, from invoke
            15 -> {
                config = value as PaymentStepFragment
            }

// kind 16, from invoke
            16 -> {
                config = ((value as ProviderLambda).value as PaymentStepFragment).e()
            }

// kind 17, from invoke
            17 -> {
                config = (value as SberPayHolder).containerView.findViewById<ImageView>(R.id.sdk_pay_sber_pay_icon)
            }

// kind 18, from invoke
            18 -> {
                config = value as SecurityCheckFragment
            }

// kind 19, from invoke
            19 -> {
                config = ((value as ProviderLambda).value as SecurityCheckFragment).e()
            }

// kind 21, from invoke
            21 -> {
                config = ((value as ProviderLambda).value as ReceiptSendingFragment).e()
            }

// kind 22, from invoke
            22 -> {
                config = value as PaymentScreenHolder
            }

// kind 23, from invoke
            23 -> {
                config = value as PurchaseSheet
            }

// kind 24, from invoke
            24 -> {
                config = ((value as ProviderLambda).value as PurchaseSheet).e()
            }

// kind 25, from invoke
            25 -> {
                config = (value as SheetHolder).owner.e()
            }

// kind 26, from invoke
            26 -> {
                config = value as ProductSubscription
            }

// kind 27, from invoke
            27 -> {
                config = ((value as ProviderLambda).value as ProductSubscription).e()
            }

