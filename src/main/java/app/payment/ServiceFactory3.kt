/*
 * Produces a request or service object chosen by an index fixed at construction, with one shared
 * instance per index from 0 to 29 held in the companion. Only indices 0, 3, 4, 6, 20, 26 and 27
 * give a value; invoking any other instance throws IllegalStateException.
 */
package app.payment

class ServiceFactory3(
    private val index: Int,
) : () -> Any {

    /**
     * The letter names do not follow index order: CREATOR_F is index 0 and CREATOR_A is index 21,
     * so pick an instance by its number, not its name.
     */
    companion object {
        val CREATOR_F = ServiceFactory3(0)
        val CREATOR_G = ServiceFactory3(1)
        val CREATOR_H = ServiceFactory3(2)
        val CREATOR_I = ServiceFactory3(3)
        val CREATOR_J = ServiceFactory3(4)
        val CREATOR_K = ServiceFactory3(5)
        val CREATOR_L = ServiceFactory3(6)
        val CREATOR_M = ServiceFactory3(7)
        val CREATOR_N = ServiceFactory3(8)
        val CREATOR_O = ServiceFactory3(9)
        val CREATOR_P = ServiceFactory3(10)
        val CREATOR_Q = ServiceFactory3(11)
        val CREATOR_R = ServiceFactory3(12)
        val CREATOR_S = ServiceFactory3(13)
        val CREATOR_T = ServiceFactory3(14)
        val CREATOR_U = ServiceFactory3(15)
        val CREATOR_V = ServiceFactory3(16)
        val CREATOR_W = ServiceFactory3(17)
        val CREATOR_X = ServiceFactory3(18)
        val CREATOR_Y = ServiceFactory3(19)
        val CREATOR_Z = ServiceFactory3(20)
        val CREATOR_A = ServiceFactory3(21)
        val CREATOR_B = ServiceFactory3(22)
        val CREATOR_C = ServiceFactory3(23)
        val CREATOR_D = ServiceFactory3(24)
        val CREATOR_E = ServiceFactory3(25)
        val CREATOR_F2 = ServiceFactory3(26)
        val CREATOR_G2 = ServiceFactory3(27)
        val CREATOR_H2 = ServiceFactory3(28)
        val CREATOR_I2 = ServiceFactory3(29)
    }

    /**
     * Indices 0 and 3 yield GET requests with empty parameter maps and 4 yields Unit; the
     * remaining supported indices construct a new object on each call.
     */
    override fun invoke(): Any = when (index) {
        0 -> GetRequest("api/v1/keys/public", emptyMap())
        3 -> GetRequest("v1/monetization/api/sber-subscriptions", emptyMap())
        4 -> Unit
        26 -> SecretKeyProvider()
        27 -> ReservedStub()
        6 -> PaymentMethodMapper()
        20 -> SessionStore()
        else -> throw IllegalStateException("ServiceFactory3 index $index is parked")
    }
}
