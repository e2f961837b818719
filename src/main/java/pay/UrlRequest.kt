package pay

import ru.rustore.sdk.pay.model.Url

/** The page a pay web view loads (common.PaymentActionHandler 17: the authorization page). */
class UrlRequest(val url: Url)
