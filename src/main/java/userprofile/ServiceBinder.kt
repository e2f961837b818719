package userprofile

/** The user-profile provider connection common.PaymentActionHandler 2 binds (CallbackStub's di.ServiceBinder). */
typealias ServiceBinder = di.ServiceBinder
