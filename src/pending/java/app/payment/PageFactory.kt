package app.payment

import tasks.SenderTask

// Parked slots of PageFactory (src/main/java/app/payment/PageFactory.kt): their page classes are not
// written yet (no file reads them; payment-core notes: DI components whose names are guesses), and
// PaymentRepository and PaymentMethodItem stand in the tree under these names as other classes.

// slot 0 (invoke)
            0 -> SubscriptionScreen()

// slot 1 (invoke)
            // Every call for this slot builds a new SenderTask with the fixed argument 4; no task
            // is shared between screens.
            1 -> TaskScreen(SenderTask(4))

// slot 2 (invoke)
            2 -> PaymentMethodsScreen()

// slot 4 (invoke)
            4 -> InvoiceScreen()

// slot 5 (invoke)
            5 -> ConfirmationScreen()

// slot 6 (invoke)
            6 -> ErrorScreen()

// slot 7 (invoke)
            7 -> LoadingScreen()

// slot 8 (invoke)
            8 -> PaymentRepository()

// slot 9 (invoke)
            9 -> ExitScreen()

// slot 10 (invoke)
            10 -> SberPayScreen()

// slot 12 (invoke)
            12 -> SbpScreen()

// slot 14 (invoke)
            14 -> CardScreen()

// slot 16 (invoke)
            16 -> PaymentMethodItem()

// slot 17 (invoke)
            17 -> ProgressScreen()

// slot 19 (invoke)
            19 -> FailureScreen()

// slot 24 (invoke)
            24 -> RetryScreen()

// slot 25 (invoke)
            25 -> CancelScreen()

// slot 27 (invoke)
            27 -> HelpScreen()

// slot 28 (invoke)
            28 -> SettingsScreen()

// slot else (invoke)
            else -> DefaultScreen()
