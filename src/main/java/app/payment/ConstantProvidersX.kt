/*
 * Re-exports ServiceFactory3's creators as 27 static fields of one object, so Java callers reach
 * each one as ConstantProvidersX.CREATOR_X with no getter and no INSTANCE. The first access to any
 * field initializes the object, which reads all of ServiceFactory3's creators at once.
 */
package app.payment

/** ServiceFactory3's shared creators under the name the pay client reads them by, as Java static fields. */
object ConstantProvidersX {
    /**
     * Each field keeps the reference that ServiceFactory3 held under the same name when this
     * object was initialized, so a later reassignment there is not seen here. The names match one
     * to one, F2 to F2 and so on.
     */
    @JvmField val CREATOR_A = ServiceFactory3.CREATOR_A
    @JvmField val CREATOR_B = ServiceFactory3.CREATOR_B
    @JvmField val CREATOR_C = ServiceFactory3.CREATOR_C
    @JvmField val CREATOR_D = ServiceFactory3.CREATOR_D
    @JvmField val CREATOR_E = ServiceFactory3.CREATOR_E
    @JvmField val CREATOR_F2 = ServiceFactory3.CREATOR_F2
    @JvmField val CREATOR_G = ServiceFactory3.CREATOR_G
    @JvmField val CREATOR_G2 = ServiceFactory3.CREATOR_G2
    @JvmField val CREATOR_H = ServiceFactory3.CREATOR_H
    @JvmField val CREATOR_H2 = ServiceFactory3.CREATOR_H2
    @JvmField val CREATOR_I2 = ServiceFactory3.CREATOR_I2
    @JvmField val CREATOR_K = ServiceFactory3.CREATOR_K
    @JvmField val CREATOR_L = ServiceFactory3.CREATOR_L
    @JvmField val CREATOR_M = ServiceFactory3.CREATOR_M
    @JvmField val CREATOR_N = ServiceFactory3.CREATOR_N
    @JvmField val CREATOR_O = ServiceFactory3.CREATOR_O
    @JvmField val CREATOR_P = ServiceFactory3.CREATOR_P
    @JvmField val CREATOR_Q = ServiceFactory3.CREATOR_Q
    @JvmField val CREATOR_R = ServiceFactory3.CREATOR_R
    @JvmField val CREATOR_S = ServiceFactory3.CREATOR_S
    @JvmField val CREATOR_T = ServiceFactory3.CREATOR_T
    @JvmField val CREATOR_U = ServiceFactory3.CREATOR_U
    @JvmField val CREATOR_V = ServiceFactory3.CREATOR_V
    @JvmField val CREATOR_W = ServiceFactory3.CREATOR_W
    @JvmField val CREATOR_X = ServiceFactory3.CREATOR_X
    @JvmField val CREATOR_Y = ServiceFactory3.CREATOR_Y
    @JvmField val CREATOR_Z = ServiceFactory3.CREATOR_Z
}
