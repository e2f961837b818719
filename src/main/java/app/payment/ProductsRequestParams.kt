package app.payment

import ru.rustore.sdk.pay.model.ConsoleApplicationId

/** What the products request needs from the client's settings: the console application id. */
class ProductsRequestParams(val consoleAppId: ConsoleApplicationId?)
