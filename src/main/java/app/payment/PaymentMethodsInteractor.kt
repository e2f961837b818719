package app.payment

/** The payment extras interactor under the name SwitchFunction's methods step casts it to. */
typealias PaymentMethodsInteractor = PaymentExtrasInteractor

/* The methods step's view of the interactor's parts. */
val PaymentExtrasInteractor.selectedCardRepository: PaymentRepository get() = repository

val PaymentExtrasInteractor.methodsRepository: PaymentRepository get() = repository

val PaymentExtrasInteractor.installedAppsRepository: ProfileStore get() = scheduler

val PaymentExtrasInteractor.methodsCache: MethodsCache get() = component.methodsCache

val PaymentExtrasInteractor.selectionState: MethodSelection get() = component.selectionState
