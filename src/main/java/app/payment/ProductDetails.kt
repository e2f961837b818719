package app.payment

import ru.rustore.sdk.pay.model.Url

/** The signed-in user shown under the purchase: name and avatar (null: none). */
data class ProductDetails(val userName: String, val avatar: Url?)
