package app.payment

/**
 * The pay client's component factories, one class per letter, each built as (client, index). The
 * classes they build are read only by files that are not in the build yet (the pay sheet's view
 * models and the factories DependencyFactory, ServiceFactory, ServiceProvider and DependencyProvider,
 * whose letters the release build does not tell), so reading one of these holders fails, naming
 * the component, until those files join.
 */
open class PayComponentFactory(val client: PayClient, val index: Int, private val family: String) : () -> Any? {
    override fun invoke(): Any? =
        throw IllegalStateException("Pay component $family$index is built by a factory that is not in the build yet")
}

class ComponentFactoryP(client: PayClient, index: Int) : PayComponentFactory(client, index, "P")

class ComponentFactoryQ(client: PayClient, index: Int) : PayComponentFactory(client, index, "Q")

class ComponentFactoryS(client: PayClient, index: Int) : PayComponentFactory(client, index, "S")

class ComponentFactoryT(client: PayClient, index: Int) : PayComponentFactory(client, index, "T")

class ComponentFactoryU(client: PayClient, index: Int) : PayComponentFactory(client, index, "U")

class ComponentFactoryV(client: PayClient, index: Int) : PayComponentFactory(client, index, "V")

/** DependencyProvider's indices 0-6 (app/payment/DependencyProvider.kt, not in the build yet). */
class ComponentFactoryX(client: PayClient, index: Int) : PayComponentFactory(client, index, "X")

/**
 * The shared providers of the pay client: ConstantProvidersR gives PageFactory's slots,
 * ConstantProvidersX stands for ServiceFactory3's creators (not in the build yet); ConstantProvidersW
 * has 14 shared providers and one per client.
 */
class ConstantProvidersW(val client: PayClient) : () -> Any? {
    override fun invoke(): Any? = SharedProvider("W(client)").invoke()

    companion object {
        @JvmField val CONSTANT_W_f = SharedProvider("W_f")
        @JvmField val CONSTANT_W_g = SharedProvider("W_g")
        @JvmField val CONSTANT_W_h = SharedProvider("W_h")
        @JvmField val CONSTANT_W_i = SharedProvider("W_i")
        @JvmField val CONSTANT_W_j = SharedProvider("W_j")
        @JvmField val CONSTANT_W_k = SharedProvider("W_k")
        @JvmField val CONSTANT_W_l = SharedProvider("W_l")
        @JvmField val CONSTANT_W_m = SharedProvider("W_m")
        @JvmField val CONSTANT_W_n = SharedProvider("W_n")
        @JvmField val CONSTANT_W_o = SharedProvider("W_o")
        @JvmField val CONSTANT_W_p = SharedProvider("W_p")
        @JvmField val CONSTANT_W_q = SharedProvider("W_q")
        @JvmField val CONSTANT_W_r = SharedProvider("W_r")
        @JvmField val CONSTANT_W_s = SharedProvider("W_s")
    }
}

/** One shared, argument-less provider; see [PayComponentFactory] for why reading it fails today. */
class SharedProvider(private val name: String) : () -> Any? {
    override fun invoke(): Any? =
        throw IllegalStateException("Pay provider $name is built by a factory that is not in the build yet")
}
