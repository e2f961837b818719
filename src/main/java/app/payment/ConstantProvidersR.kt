package app.payment

/**
 * PageFactory's shared slots under the names the pay client uses: f..z are slots 0..20, A..I slots
 * 21..29 (the order of the release build's names, an inference). A slot whose page class is not
 * written yet throws when read.
 */
object ConstantProvidersR {
    @JvmField val CONSTANT_R_A = PageFactory.SLOT_21
    @JvmField val CONSTANT_R_B = PageFactory.SLOT_22
    @JvmField val CONSTANT_R_C = PageFactory.SLOT_23
    @JvmField val CONSTANT_R_D = PageFactory.SLOT_24
    @JvmField val CONSTANT_R_E = PageFactory.SLOT_25
    @JvmField val CONSTANT_R_F = PageFactory.SLOT_26
    @JvmField val CONSTANT_R_G = PageFactory.SLOT_27
    @JvmField val CONSTANT_R_H = PageFactory.SLOT_28
    @JvmField val CONSTANT_R_I = PageFactory.SLOT_29
    @JvmField val CONSTANT_R_f = PageFactory.SLOT_0
    @JvmField val CONSTANT_R_g = PageFactory.SLOT_1
    @JvmField val CONSTANT_R_h = PageFactory.SLOT_2
    @JvmField val CONSTANT_R_i = PageFactory.SLOT_3
    @JvmField val CONSTANT_R_j = PageFactory.SLOT_4
    @JvmField val CONSTANT_R_k = PageFactory.SLOT_5
    @JvmField val CONSTANT_R_l = PageFactory.SLOT_6
    @JvmField val CONSTANT_R_m = PageFactory.SLOT_7
    @JvmField val CONSTANT_R_n = PageFactory.SLOT_8
    @JvmField val CONSTANT_R_o = PageFactory.SLOT_9
    @JvmField val CONSTANT_R_p = PageFactory.SLOT_10
    @JvmField val CONSTANT_R_q = PageFactory.SLOT_11
    @JvmField val CONSTANT_R_r = PageFactory.SLOT_12
    @JvmField val CONSTANT_R_s = PageFactory.SLOT_13
    @JvmField val CONSTANT_R_t = PageFactory.SLOT_14
    @JvmField val CONSTANT_R_u = PageFactory.SLOT_15
    @JvmField val CONSTANT_R_v = PageFactory.SLOT_16
    @JvmField val CONSTANT_R_w = PageFactory.SLOT_17
    @JvmField val CONSTANT_R_x = PageFactory.SLOT_18
    @JvmField val CONSTANT_R_y = PageFactory.SLOT_19
    @JvmField val CONSTANT_R_z = PageFactory.SLOT_20
}
