// Parked kind branches of app/payment/ProviderLambda.kt: each waits for the classes it names.
// They are cut verbatim from the class in src/main/java and go back into its when when those classes exist.
// kind 15, from invoke
            15 -> {
                config = value as PaymentStepFragment
            }

// kind 16, from invoke
            16 -> {
                config = ((value as ProviderLambda).value as PaymentStepFragment).e()
            }

