package app.payment;

import android.content.Context;

import java.util.Map;

import ru.rustore.sdk.pay.model.ConsoleApplicationId;

/**
 * Holds 282 public lazy holders, each built in the constructor from a factory or a shared
 * provider. Callers read the fields directly. Every field is final, so a given field refers to the
 * same holder object for the whole life of the client. Fields built with kotlin.LazyKt.lazy always
 * give each client its own holder, even when two clients wrap the same static provider.
 */
public final class PayClient {

    /**
     * A static slot shared by the whole process; this class never writes it. Because it is
     * volatile, a write to it happens-before every later read of it from any thread. A client
     * stored here after its constructor has returned is therefore seen by readers with all of its
     * final fields set, including every lazyComponent holder.
     */
    public volatile static PayClient instance;

    /**
     * The Android Context passed to the constructor, stored as given. Factories reach it through
     * this, while the analytics.ServiceProvider behind lazyComponent282 receives the same object
     * as a direct argument.
     */
    public final Context context;

    public final Map settings;
    /**
     * lazyComponent1 to lazyComponent282 are built with kotlin.LazyKt.lazy, in two runs (1 to 46,
     * then 47 to 282). A field's number follows the order of assignment in
     * the constructor. It has no link to the class or index of the factory it wraps:
     * lazyComponent3, for example, is ComponentFactoryV with index 19.
     */
    public final kotlin.Lazy lazyComponent1;
    public final kotlin.Lazy lazyComponent2;
    public final kotlin.Lazy lazyComponent3;
    public final kotlin.Lazy lazyComponent4;
    public final kotlin.Lazy lazyComponent5;
    public final kotlin.Lazy lazyComponent6;
    public final kotlin.Lazy lazyComponent7;
    public final kotlin.Lazy lazyComponent8;
    public final kotlin.Lazy lazyComponent9;
    public final kotlin.Lazy lazyComponent10;
    public final kotlin.Lazy lazyComponent11;
    public final kotlin.Lazy lazyComponent12;
    public final kotlin.Lazy lazyComponent13;
    public final kotlin.Lazy lazyComponent14;
    public final kotlin.Lazy lazyComponent15;
    public final kotlin.Lazy lazyComponent16;
    public final kotlin.Lazy lazyComponent17;
    public final kotlin.Lazy lazyComponent18;
    public final kotlin.Lazy lazyComponent19;
    public final kotlin.Lazy lazyComponent20;
    public final kotlin.Lazy lazyComponent21;
    public final kotlin.Lazy lazyComponent22;
    public final kotlin.Lazy lazyComponent23;
    public final kotlin.Lazy lazyComponent24;
    public final kotlin.Lazy lazyComponent25;
    public final kotlin.Lazy lazyComponent26;
    public final kotlin.Lazy lazyComponent27;
    public final kotlin.Lazy lazyComponent28;
    public final kotlin.Lazy lazyComponent29;
    public final kotlin.Lazy lazyComponent30;
    public final kotlin.Lazy lazyComponent31;
    public final kotlin.Lazy lazyComponent32;
    public final kotlin.Lazy lazyComponent33;
    public final kotlin.Lazy lazyComponent34;
    public final kotlin.Lazy lazyComponent35;
    public final kotlin.Lazy lazyComponent36;
    public final kotlin.Lazy lazyComponent37;
    public final kotlin.Lazy lazyComponent38;
    public final kotlin.Lazy lazyComponent39;
    public final kotlin.Lazy lazyComponent40;
    public final kotlin.Lazy lazyComponent41;
    public final kotlin.Lazy lazyComponent42;
    public final kotlin.Lazy lazyComponent43;
    public final kotlin.Lazy lazyComponent44;
    public final kotlin.Lazy lazyComponent45;
    public final kotlin.Lazy lazyComponent46;
    public final kotlin.Lazy lazyComponent47;
    public final kotlin.Lazy lazyComponent48;
    public final kotlin.Lazy lazyComponent49;
    public final kotlin.Lazy lazyComponent50;
    public final kotlin.Lazy lazyComponent51;
    public final kotlin.Lazy lazyComponent52;
    public final kotlin.Lazy lazyComponent53;
    public final kotlin.Lazy lazyComponent54;
    public final kotlin.Lazy lazyComponent55;
    public final kotlin.Lazy lazyComponent56;
    public final kotlin.Lazy lazyComponent57;
    public final kotlin.Lazy lazyComponent58;
    public final kotlin.Lazy lazyComponent59;
    public final kotlin.Lazy lazyComponent60;
    public final kotlin.Lazy lazyComponent61;
    public final kotlin.Lazy lazyComponent62;
    public final kotlin.Lazy lazyComponent63;
    public final kotlin.Lazy lazyComponent64;
    public final kotlin.Lazy lazyComponent65;
    public final kotlin.Lazy lazyComponent66;
    public final kotlin.Lazy lazyComponent67;
    public final kotlin.Lazy lazyComponent68;
    public final kotlin.Lazy lazyComponent69;
    public final kotlin.Lazy lazyComponent70;
    public final kotlin.Lazy lazyComponent71;
    public final kotlin.Lazy lazyComponent72;
    public final kotlin.Lazy lazyComponent73;
    public final kotlin.Lazy lazyComponent74;
    public final kotlin.Lazy lazyComponent75;
    public final kotlin.Lazy lazyComponent76;
    public final kotlin.Lazy lazyComponent77;
    public final kotlin.Lazy lazyComponent78;
    public final kotlin.Lazy lazyComponent79;
    public final kotlin.Lazy lazyComponent80;
    public final kotlin.Lazy lazyComponent81;
    public final kotlin.Lazy lazyComponent82;
    public final kotlin.Lazy lazyComponent83;
    public final kotlin.Lazy lazyComponent84;
    public final kotlin.Lazy lazyComponent85;
    public final kotlin.Lazy lazyComponent86;
    public final kotlin.Lazy lazyComponent87;
    public final kotlin.Lazy lazyComponent88;
    public final kotlin.Lazy lazyComponent89;
    public final kotlin.Lazy lazyComponent90;
    public final kotlin.Lazy lazyComponent91;
    public final kotlin.Lazy lazyComponent92;
    public final kotlin.Lazy lazyComponent93;
    public final kotlin.Lazy lazyComponent94;
    public final kotlin.Lazy lazyComponent95;
    public final kotlin.Lazy lazyComponent96;
    public final kotlin.Lazy lazyComponent97;
    public final kotlin.Lazy lazyComponent98;
    public final kotlin.Lazy lazyComponent99;
    public final kotlin.Lazy lazyComponent100;
    public final kotlin.Lazy lazyComponent101;
    public final kotlin.Lazy lazyComponent102;
    public final kotlin.Lazy lazyComponent103;
    public final kotlin.Lazy lazyComponent104;
    public final kotlin.Lazy lazyComponent105;
    public final kotlin.Lazy lazyComponent106;
    public final kotlin.Lazy lazyComponent107;
    public final kotlin.Lazy lazyComponent108;
    public final kotlin.Lazy lazyComponent109;
    public final kotlin.Lazy lazyComponent110;
    public final kotlin.Lazy lazyComponent111;
    public final kotlin.Lazy lazyComponent112;
    public final kotlin.Lazy lazyComponent113;
    public final kotlin.Lazy lazyComponent114;
    public final kotlin.Lazy lazyComponent115;
    public final kotlin.Lazy lazyComponent116;
    public final kotlin.Lazy lazyComponent117;
    public final kotlin.Lazy lazyComponent118;
    public final kotlin.Lazy lazyComponent119;
    public final kotlin.Lazy lazyComponent120;
    public final kotlin.Lazy lazyComponent121;
    public final kotlin.Lazy lazyComponent122;
    public final kotlin.Lazy lazyComponent123;
    public final kotlin.Lazy lazyComponent124;
    public final kotlin.Lazy lazyComponent125;
    public final kotlin.Lazy lazyComponent126;
    public final kotlin.Lazy lazyComponent127;
    public final kotlin.Lazy lazyComponent128;
    public final kotlin.Lazy lazyComponent129;
    public final kotlin.Lazy lazyComponent130;
    public final kotlin.Lazy lazyComponent131;
    public final kotlin.Lazy lazyComponent132;
    public final kotlin.Lazy lazyComponent133;
    public final kotlin.Lazy lazyComponent134;
    public final kotlin.Lazy lazyComponent135;
    public final kotlin.Lazy lazyComponent136;
    public final kotlin.Lazy lazyComponent137;
    public final kotlin.Lazy lazyComponent138;
    public final kotlin.Lazy lazyComponent139;
    public final kotlin.Lazy lazyComponent140;
    public final kotlin.Lazy lazyComponent141;
    public final kotlin.Lazy lazyComponent142;
    public final kotlin.Lazy lazyComponent143;
    public final kotlin.Lazy lazyComponent144;
    public final kotlin.Lazy lazyComponent145;
    public final kotlin.Lazy lazyComponent146;
    public final kotlin.Lazy lazyComponent147;
    public final kotlin.Lazy lazyComponent148;
    public final kotlin.Lazy lazyComponent149;
    public final kotlin.Lazy lazyComponent150;
    public final kotlin.Lazy lazyComponent151;
    public final kotlin.Lazy lazyComponent152;
    public final kotlin.Lazy lazyComponent153;
    public final kotlin.Lazy lazyComponent154;
    public final kotlin.Lazy lazyComponent155;
    public final kotlin.Lazy lazyComponent156;
    public final kotlin.Lazy lazyComponent157;
    public final kotlin.Lazy lazyComponent158;
    public final kotlin.Lazy lazyComponent159;
    public final kotlin.Lazy lazyComponent160;
    public final kotlin.Lazy lazyComponent161;
    public final kotlin.Lazy lazyComponent162;
    public final kotlin.Lazy lazyComponent163;
    public final kotlin.Lazy lazyComponent164;
    public final kotlin.Lazy lazyComponent165;
    public final kotlin.Lazy lazyComponent166;
    public final kotlin.Lazy lazyComponent167;
    public final kotlin.Lazy lazyComponent168;
    public final kotlin.Lazy lazyComponent169;
    public final kotlin.Lazy lazyComponent170;
    public final kotlin.Lazy lazyComponent171;
    public final kotlin.Lazy lazyComponent172;
    public final kotlin.Lazy lazyComponent173;
    public final kotlin.Lazy lazyComponent174;
    public final kotlin.Lazy lazyComponent175;
    public final kotlin.Lazy lazyComponent176;
    public final kotlin.Lazy lazyComponent177;
    public final kotlin.Lazy lazyComponent178;
    public final kotlin.Lazy lazyComponent179;
    public final kotlin.Lazy lazyComponent180;
    public final kotlin.Lazy lazyComponent181;
    public final kotlin.Lazy lazyComponent182;
    public final kotlin.Lazy lazyComponent183;
    public final kotlin.Lazy lazyComponent184;
    public final kotlin.Lazy lazyComponent185;
    public final kotlin.Lazy lazyComponent186;
    public final kotlin.Lazy lazyComponent187;
    public final kotlin.Lazy lazyComponent188;
    public final kotlin.Lazy lazyComponent189;
    public final kotlin.Lazy lazyComponent190;
    public final kotlin.Lazy lazyComponent191;
    public final kotlin.Lazy lazyComponent192;
    public final kotlin.Lazy lazyComponent193;
    public final kotlin.Lazy lazyComponent194;
    public final kotlin.Lazy lazyComponent195;
    public final kotlin.Lazy lazyComponent196;
    public final kotlin.Lazy lazyComponent197;
    public final kotlin.Lazy lazyComponent198;
    public final kotlin.Lazy lazyComponent199;
    public final kotlin.Lazy lazyComponent200;
    public final kotlin.Lazy lazyComponent201;
    public final kotlin.Lazy lazyComponent202;
    public final kotlin.Lazy lazyComponent203;
    public final kotlin.Lazy lazyComponent204;
    public final kotlin.Lazy lazyComponent205;
    public final kotlin.Lazy lazyComponent206;
    public final kotlin.Lazy lazyComponent207;
    public final kotlin.Lazy lazyComponent208;
    public final kotlin.Lazy lazyComponent209;
    public final kotlin.Lazy lazyComponent210;
    public final kotlin.Lazy lazyComponent211;
    public final kotlin.Lazy lazyComponent212;
    public final kotlin.Lazy lazyComponent213;
    public final kotlin.Lazy lazyComponent214;
    public final kotlin.Lazy lazyComponent215;
    public final kotlin.Lazy lazyComponent216;
    public final kotlin.Lazy lazyComponent217;
    public final kotlin.Lazy lazyComponent218;
    public final kotlin.Lazy lazyComponent219;
    public final kotlin.Lazy lazyComponent220;
    public final kotlin.Lazy lazyComponent221;
    public final kotlin.Lazy lazyComponent222;
    public final kotlin.Lazy lazyComponent223;
    public final kotlin.Lazy lazyComponent224;
    public final kotlin.Lazy lazyComponent225;
    public final kotlin.Lazy lazyComponent226;
    public final kotlin.Lazy lazyComponent227;
    public final kotlin.Lazy lazyComponent228;
    public final kotlin.Lazy lazyComponent229;
    public final kotlin.Lazy lazyComponent230;
    public final kotlin.Lazy lazyComponent231;
    public final kotlin.Lazy lazyComponent232;
    public final kotlin.Lazy lazyComponent233;
    public final kotlin.Lazy lazyComponent234;
    public final kotlin.Lazy lazyComponent235;
    public final kotlin.Lazy lazyComponent236;
    public final kotlin.Lazy lazyComponent237;
    public final kotlin.Lazy lazyComponent238;
    public final kotlin.Lazy lazyComponent239;
    public final kotlin.Lazy lazyComponent240;
    public final kotlin.Lazy lazyComponent241;
    public final kotlin.Lazy lazyComponent242;
    public final kotlin.Lazy lazyComponent243;
    public final kotlin.Lazy lazyComponent244;
    public final kotlin.Lazy lazyComponent245;
    public final kotlin.Lazy lazyComponent246;
    public final kotlin.Lazy lazyComponent247;
    public final kotlin.Lazy lazyComponent248;
    public final kotlin.Lazy lazyComponent249;
    public final kotlin.Lazy lazyComponent250;
    public final kotlin.Lazy lazyComponent251;
    public final kotlin.Lazy lazyComponent252;
    public final kotlin.Lazy lazyComponent253;
    public final kotlin.Lazy lazyComponent254;
    public final kotlin.Lazy lazyComponent255;
    public final kotlin.Lazy lazyComponent256;
    public final kotlin.Lazy lazyComponent257;
    public final kotlin.Lazy lazyComponent258;
    public final kotlin.Lazy lazyComponent259;
    public final kotlin.Lazy lazyComponent260;
    public final kotlin.Lazy lazyComponent261;
    public final kotlin.Lazy lazyComponent262;
    public final kotlin.Lazy lazyComponent263;
    public final kotlin.Lazy lazyComponent264;
    public final kotlin.Lazy lazyComponent265;
    public final kotlin.Lazy lazyComponent266;
    public final kotlin.Lazy lazyComponent267;
    public final kotlin.Lazy lazyComponent268;
    public final kotlin.Lazy lazyComponent269;
    public final kotlin.Lazy lazyComponent270;
    public final kotlin.Lazy lazyComponent271;
    public final kotlin.Lazy lazyComponent272;
    public final kotlin.Lazy lazyComponent273;
    public final kotlin.Lazy lazyComponent274;
    public final kotlin.Lazy lazyComponent275;
    public final kotlin.Lazy lazyComponent276;
    public final kotlin.Lazy lazyComponent277;
    public final kotlin.Lazy lazyComponent278;
    public final kotlin.Lazy lazyComponent279;
    public final kotlin.Lazy lazyComponent280;
    public final kotlin.Lazy lazyComponent281;
    public final kotlin.Lazy lazyComponent282;

    /**
     * The pay SDK's ConsoleApplicationId, passed in and kept as is. No holder receives it as a
     * direct argument; factories can reach it only through the client reference they are given. It
     * is assigned before the first factory is created, so it is already set when that reference is
     * handed out.
     */
    public final ConsoleApplicationId consoleApplicationId;

    /**
     * Builds every holder in a fixed order. The constructor itself calls no factory or provider
     * method: it only creates factory objects and passes them to kotlin.LazyKt.lazy.
     * None of the three arguments is checked for null; each is stored as given. Within this
     * constructor no factory class is ever paired with the same index twice. ComponentFactoryP, Q,
     * S, T, U and V each take every index from 0 to 29 exactly once, counting every holder built
     * here, stored or not. Adding a holder on one of those classes with an index in that range
     * therefore repeats a pair already in use. The index is passed to the factory together with
     * this.
     */
    public PayClient(Context context, ConsoleApplicationId consoleApplicationId, config.ConsoleConfig settings) {
        // These three assignments must stay ahead of the first factory creation. Any factory that
        // receives this can only see fields that are already assigned, so moving them below the
        // factory lines would hand out a client whose context, id and settings are still null.
        this.context = context;
        this.consoleApplicationId = consoleApplicationId;
        // The field is declared as a raw Map but is filled from a config.ConsoleConfig, so
        // ConsoleConfig has to be a Map type for this line to compile. Code that reads settings
        // through this field sees only the untyped Map view. Any typed accessors ConsoleConfig may
        // have are reachable only after a cast.
        this.settings = settings;

        // Created but never stored
        kotlin.LazyKt.lazy(new ComponentFactoryV(this, 0));
        // Every factory built in this constructor receives this while the constructor is still
        // running. A factory may therefore rely only on context, consoleApplicationId and
        // settings, which are assigned above. It must not read any lazyComponent field from its
        // own constructor: each of those fields stays null until its own assignment line has run,
        // and lazyComponent282 is the last one set. Once the constructor returns, all 282 fields
        // are non-null and final, so reading them from a factory method called later sees them
        // filled.
        this.lazyComponent1 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 1));
        kotlin.LazyKt.lazy(new ComponentFactoryS(this, 5));
        this.lazyComponent2 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 2));
        this.lazyComponent3 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 19));
        this.lazyComponent4 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 22));
        this.lazyComponent5 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 22));
        this.lazyComponent6 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 17));
        this.lazyComponent7 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 21));
        this.lazyComponent8 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 0));
        this.lazyComponent9 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 15));
        this.lazyComponent10 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 10));
        this.lazyComponent11 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 24));
        this.lazyComponent12 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 2));
        this.lazyComponent13 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 6));
        this.lazyComponent14 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 20));
        this.lazyComponent15 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 14));
        // From here on, some holders wrap static providers from ConstantProvidersR,
        // ConstantProvidersW and ConstantProvidersX instead of a factory built for this client.
        // Those providers receive nothing from this constructor. The same provider object is
        // shared by every PayClient created in the process; only the holder around it belongs to
        // this client.
        this.lazyComponent16 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_I2);
        this.lazyComponent17 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_A);
        this.lazyComponent18 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_i);
        this.lazyComponent19 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 12));
        this.lazyComponent20 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 19));
        this.lazyComponent21 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_q);
        this.lazyComponent22 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 21));
        this.lazyComponent23 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 4));
        this.lazyComponent24 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 8));
        this.lazyComponent25 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 14));
        this.lazyComponent26 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 14));
        // Unlike the static ConstantProvidersW constants used elsewhere in this constructor, this
        // is a new ConstantProvidersW instance. It is given this, so it is the only
        // ConstantProvidersW-based holder tied to a particular client.
        this.lazyComponent27 = kotlin.LazyKt.lazy(new ConstantProvidersW(this));
        this.lazyComponent28 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 11));
        this.lazyComponent29 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 3));
        this.lazyComponent30 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 12));
        this.lazyComponent31 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_f);
        this.lazyComponent32 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_u);
        this.lazyComponent33 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_B);
        this.lazyComponent34 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_p);
        this.lazyComponent35 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 16));
        this.lazyComponent36 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_Q);
        this.lazyComponent37 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 24));
        // factory.ComponentFactoryE is used with 25 distinct indices in this constructor. All lie
        // between 1 and 29, with 5, 6, 7 and 8 not used. Like the other factory classes, it
        // receives this along with the index.
        this.lazyComponent38 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 9));
        this.lazyComponent39 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 16));
        this.lazyComponent40 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_F2);
        this.lazyComponent41 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 29));
        this.lazyComponent42 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_R);
        this.lazyComponent43 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 15));
        this.lazyComponent44 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 17));
        this.lazyComponent45 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 4));
        this.lazyComponent46 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 15));
        // From lazyComponent47 onward, the second run of holders.
        this.lazyComponent47 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 13));
        this.lazyComponent48 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 5));
        this.lazyComponent49 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 9));
        this.lazyComponent50 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 7));
        this.lazyComponent51 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 17));
        this.lazyComponent52 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 5));
        // ComponentFactoryX is used seven times in this constructor, once each with the indices 0
        // to 6.
        this.lazyComponent53 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 2));
        this.lazyComponent54 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 23));
        this.lazyComponent55 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 25));
        this.lazyComponent56 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 26));
        this.lazyComponent57 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 2));
        this.lazyComponent58 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 29));
        this.lazyComponent59 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 10));
        this.lazyComponent60 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_o);
        this.lazyComponent61 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_H2);
        this.lazyComponent62 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_g);
        this.lazyComponent63 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_D);
        this.lazyComponent64 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_N);
        this.lazyComponent65 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_j);
        this.lazyComponent66 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_S);
        this.lazyComponent67 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_U);
        this.lazyComponent68 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_C);
        this.lazyComponent69 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_j);
        this.lazyComponent70 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_V);
        this.lazyComponent71 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 8));
        this.lazyComponent72 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_r);
        this.lazyComponent73 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_I);
        this.lazyComponent74 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 15));
        this.lazyComponent75 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 18));
        this.lazyComponent76 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 24));
        this.lazyComponent77 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_v);
        this.lazyComponent78 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_G);
        this.lazyComponent79 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_O);
        this.lazyComponent80 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_G2);
        this.lazyComponent81 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_X);
        this.lazyComponent82 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 27));
        this.lazyComponent83 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 18));
        this.lazyComponent84 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 21));
        this.lazyComponent85 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_Z);
        this.lazyComponent86 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_k);
        this.lazyComponent87 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_E);
        this.lazyComponent88 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_M);
        this.lazyComponent89 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 26));
        this.lazyComponent90 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 10));
        this.lazyComponent91 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_C);
        this.lazyComponent92 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 13));
        this.lazyComponent93 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 25));
        this.lazyComponent94 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 0));
        this.lazyComponent95 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 23));
        this.lazyComponent96 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 8));
        this.lazyComponent97 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 10));
        this.lazyComponent98 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 1));
        this.lazyComponent99 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 16));
        this.lazyComponent100 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_h);
        this.lazyComponent101 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 1));
        this.lazyComponent102 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 1));
        this.lazyComponent103 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 17));
        this.lazyComponent104 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 24));
        this.lazyComponent105 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_P);
        this.lazyComponent106 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 13));
        this.lazyComponent107 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_T);
        this.lazyComponent108 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 19));
        this.lazyComponent109 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 16));
        this.lazyComponent110 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 1));
        this.lazyComponent111 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_s);
        this.lazyComponent112 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_n);
        this.lazyComponent113 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 13));
        this.lazyComponent114 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_L);
        this.lazyComponent115 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_m);
        this.lazyComponent116 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_h);
        this.lazyComponent117 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 10));
        this.lazyComponent118 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 12));
        this.lazyComponent119 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 25));
        this.lazyComponent120 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 22));
        this.lazyComponent121 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_p);
        this.lazyComponent122 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 27));
        this.lazyComponent123 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 12));
        this.lazyComponent124 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_o);
        this.lazyComponent125 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_B);
        this.lazyComponent126 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 17));
        this.lazyComponent127 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_A);
        this.lazyComponent128 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_k);
        this.lazyComponent129 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 13));
        this.lazyComponent130 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 17));
        this.lazyComponent131 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 9));
        this.lazyComponent132 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 11));
        this.lazyComponent133 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_y);
        this.lazyComponent134 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 6));
        this.lazyComponent135 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_i);
        this.lazyComponent136 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_s);
        this.lazyComponent137 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 8));
        this.lazyComponent138 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_w);
        this.lazyComponent139 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 20));
        this.lazyComponent140 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 3));
        this.lazyComponent141 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 24));
        this.lazyComponent142 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 6));
        this.lazyComponent143 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 29));
        this.lazyComponent144 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 5));
        this.lazyComponent145 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_Y);
        this.lazyComponent146 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 0));
        this.lazyComponent147 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 2));
        this.lazyComponent148 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 17));
        this.lazyComponent149 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 26));
        this.lazyComponent150 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 26));
        this.lazyComponent151 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 11));
        this.lazyComponent152 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 4));
        this.lazyComponent153 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 27));
        this.lazyComponent154 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 21));
        this.lazyComponent155 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 28));
        this.lazyComponent156 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 6));
        this.lazyComponent157 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 28));
        this.lazyComponent158 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 3));
        this.lazyComponent159 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 19));
        this.lazyComponent160 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 21));
        this.lazyComponent161 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_q);
        this.lazyComponent162 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 9));
        this.lazyComponent163 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 29));
        this.lazyComponent164 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 21));
        this.lazyComponent165 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_F);
        this.lazyComponent166 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 18));
        this.lazyComponent167 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 23));
        this.lazyComponent168 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 2));
        this.lazyComponent169 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_H);
        this.lazyComponent170 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 20));
        this.lazyComponent171 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_W);
        this.lazyComponent172 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_K);
        // Created but never stored
        kotlin.LazyKt.lazy(new ComponentFactoryS(this, 27));
        this.lazyComponent173 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 18));
        this.lazyComponent174 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 0));
        this.lazyComponent175 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 7));
        this.lazyComponent176 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 1));
        this.lazyComponent177 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 9));
        this.lazyComponent178 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 29));
        this.lazyComponent179 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 23));
        this.lazyComponent180 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 20));
        this.lazyComponent181 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 7));
        this.lazyComponent182 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 24));
        this.lazyComponent183 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 22));
        this.lazyComponent184 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 16));
        this.lazyComponent185 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 12));
        this.lazyComponent186 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 3));
        this.lazyComponent187 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 15));
        this.lazyComponent188 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 27));
        this.lazyComponent189 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 14));
        this.lazyComponent190 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 6));
        this.lazyComponent191 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 23));
        this.lazyComponent192 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 26));
        this.lazyComponent193 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 7));
        this.lazyComponent194 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 25));
        this.lazyComponent195 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 28));
        this.lazyComponent196 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 28));
        this.lazyComponent197 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 4));
        this.lazyComponent198 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 7));
        this.lazyComponent199 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 20));
        this.lazyComponent200 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 8));
        this.lazyComponent201 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 3));
        this.lazyComponent202 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 3));
        this.lazyComponent203 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 11));
        this.lazyComponent204 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 12));
        this.lazyComponent205 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 23));
        this.lazyComponent206 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 26));
        this.lazyComponent207 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_n);
        this.lazyComponent208 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_l);
        this.lazyComponent209 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_D);
        this.lazyComponent210 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 10));
        this.lazyComponent211 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 28));
        this.lazyComponent212 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 16));
        this.lazyComponent213 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 23));
        this.lazyComponent214 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 7));
        this.lazyComponent215 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 0));
        this.lazyComponent216 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 16));
        this.lazyComponent217 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 5));
        this.lazyComponent218 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 25));
        this.lazyComponent219 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 22));
        this.lazyComponent220 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_x);
        this.lazyComponent221 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 11));
        this.lazyComponent222 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_g);
        this.lazyComponent223 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_E);
        this.lazyComponent224 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_f);
        this.lazyComponent225 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 28));
        this.lazyComponent226 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 15));
        this.lazyComponent227 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 3));
        this.lazyComponent228 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 19));
        this.lazyComponent229 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 25));
        this.lazyComponent230 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_r);
        this.lazyComponent231 = kotlin.LazyKt.lazy(ConstantProvidersW.CONSTANT_W_l);
        this.lazyComponent232 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 11));
        this.lazyComponent233 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 18));
        this.lazyComponent234 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 26));
        this.lazyComponent235 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 14));
        this.lazyComponent236 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 6));
        this.lazyComponent237 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 21));
        this.lazyComponent238 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 1));
        this.lazyComponent239 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 6));
        this.lazyComponent240 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 13));
        this.lazyComponent241 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 0));
        this.lazyComponent242 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 13));
        this.lazyComponent243 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_z);
        this.lazyComponent244 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 28));
        this.lazyComponent245 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 11));
        this.lazyComponent246 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 2));
        this.lazyComponent247 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 5));
        this.lazyComponent248 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 29));
        this.lazyComponent249 = kotlin.LazyKt.lazy(new ComponentFactoryP(this, 20));
        this.lazyComponent250 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_t);
        this.lazyComponent251 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 22));
        this.lazyComponent252 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 27));
        this.lazyComponent253 = kotlin.LazyKt.lazy(new ComponentFactoryV(this, 8));
        this.lazyComponent254 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 19));
        this.lazyComponent255 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 4));
        this.lazyComponent256 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 24));
        this.lazyComponent257 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 14));
        this.lazyComponent258 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 22));
        this.lazyComponent259 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 18));
        this.lazyComponent260 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 9));
        this.lazyComponent261 = kotlin.LazyKt.lazy(new ComponentFactoryQ(this, 9));
        this.lazyComponent262 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 12));
        this.lazyComponent263 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 19));
        this.lazyComponent264 = kotlin.LazyKt.lazy(new ComponentFactoryU(this, 4));
        this.lazyComponent265 = kotlin.LazyKt.lazy(ConstantProvidersR.CONSTANT_R_m);
        this.lazyComponent266 = kotlin.LazyKt.lazy(new ComponentFactoryX(this, 5));
        this.lazyComponent267 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 14));
        this.lazyComponent268 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 15));
        this.lazyComponent269 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 4));
        this.lazyComponent270 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 29));
        this.lazyComponent271 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 20));
        this.lazyComponent272 = kotlin.LazyKt.lazy(new ComponentFactoryS(this, 25));
        this.lazyComponent273 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 18));
        this.lazyComponent274 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 27));
        this.lazyComponent275 = kotlin.LazyKt.lazy(new ComponentFactoryT(this, 10));
        this.lazyComponent276 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 1));
        this.lazyComponent277 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 4));
        this.lazyComponent278 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_H);
        this.lazyComponent279 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 2));
        this.lazyComponent280 = kotlin.LazyKt.lazy(ConstantProvidersX.CREATOR_G);
        this.lazyComponent281 = kotlin.LazyKt.lazy(new factory.ComponentFactoryE(this, 3));
        // The last holder wraps an analytics.ServiceProvider built from the context parameter
        // rather than from this. It therefore gets nothing from the client except that Context,
        // which is the same object stored in this.context. It is the only holder whose factory is
        // given the Context directly.
        this.lazyComponent282 = kotlin.LazyKt.lazy(new analytics.ServiceProvider(context, 2));
    }
}
