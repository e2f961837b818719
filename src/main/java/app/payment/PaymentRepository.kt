package app.payment

/**
 * The payment methods' repository: the selected saved card goes to [dataSource], the loaded
 * methods to [localSource] (the purchase's methods cache, which the coupon and bonus check reads).
 */
class PaymentRepository(val dataSource: StorageSource, val localSource: StorageSource)
