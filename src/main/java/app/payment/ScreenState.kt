package app.payment

/** A screen's state as app.install.PaymentCallback 28 shows it: content, progress or error. */
interface ScreenState

interface ContentState : ScreenState

interface LoadingState : ScreenState

interface ErrorState : ScreenState
