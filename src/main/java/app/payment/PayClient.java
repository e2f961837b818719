/*
 * Builds a single client object that keeps an Android Context, a settings map and a pay SDK
 * ConsoleApplicationId, and wires 282 public final holder fields, each built from one factory or
 * provider object. Most holders get a factory object constructed with this client and an int, so
 * whatever that factory produces can read the client's fields. Others get a value read from a
 * static field of ConstantProvidersR, ConstantProvidersW or ConstantProvidersX, one gets a
 * ConstantProvidersW built with this, and the last gets a lambda that uses only the Context. All
 * of this work happens in the constructor, which assigns the three plain fields before any factory
 * receives this, so those three are already set when the first factory is created. The class also
 * declares a static volatile instance slot for sharing one client, but the constructor never
 * writes it.
 */
package app.payment;

import android.content.Context;

import java.util.Map;

import ru.rustore.sdk.pay.model.ConsoleApplicationId;

/**
 * Final, so nothing can subclass it and add fields that a factory holding this would see before
 * they are set; its only behaviour beyond the inherited PayClientBase members is the wiring done
 * in the constructor.
 */
public final class PayClient extends PayClientBase {

    /**
     * A volatile field guarantees that once one thread writes a client reference here, other
     * threads that read the field see that same reference. Creating a PayClient does not touch
     * this field: the constructor leaves it as it was, so a reference appears here only if other
     * code stores one.
     */
    public volatile static PayClient instance;

    /**
     * Stored exactly as passed, with no null check and no copy. The last holder's lambda captures
     * the constructor parameter rather than this field, but both refer to the same object because
     * the field is final and assigned from that parameter.
     */
    public final Context context;

    /**
     * Declared as a raw Map but assigned from a config.ConsoleConfig parameter, so ConsoleConfig
     * must be a Map type for the assignment to compile. Because the type is raw, values read from
     * it come back as Object and callers must cast them. The constructor stores the reference
     * without copying it, so any later change to that ConsoleConfig object is visible through this
     * field.
     */
    public final Map settings;
    /**
     * The holder fields are numbered in the same order the constructor assigns them.
     * lazyComponent1 gets the first stored holder, and each later number gets the next stored
     * assignment. Neither the field number nor the factory's int says which factory class is used;
     * the constructor assignment is the only place that links a field to its source.
     */
    public final lazy.LazyValue lazyComponent1;
    /**
     * Every holder is public and final. Adding one therefore needs a declaration here plus exactly
     * one assignment in the constructor, because Java rejects a final field that is left
     * unassigned or assigned twice. Removing one needs both edits as well.
     */
    public final lazy.LazyValue lazyComponent2;
    public final lazy.LazyValue lazyComponent3;
    public final lazy.LazyValue lazyComponent4;
    public final lazy.LazyValue lazyComponent5;
    public final lazy.LazyValue lazyComponent6;
    public final lazy.LazyValue lazyComponent7;
    public final lazy.LazyValue lazyComponent8;
    public final lazy.LazyValue lazyComponent9;
    public final lazy.LazyValue lazyComponent10;
    public final lazy.LazyValue lazyComponent11;
    public final lazy.LazyValue lazyComponent12;
    public final lazy.LazyValue lazyComponent13;
    public final lazy.LazyValue lazyComponent14;
    public final lazy.LazyValue lazyComponent15;
    public final lazy.LazyValue lazyComponent16;
    public final lazy.LazyValue lazyComponent17;
    public final lazy.LazyValue lazyComponent18;
    public final lazy.LazyValue lazyComponent19;
    public final lazy.LazyValue lazyComponent20;
    public final lazy.LazyValue lazyComponent21;
    public final lazy.LazyValue lazyComponent22;
    public final lazy.LazyValue lazyComponent23;
    public final lazy.LazyValue lazyComponent24;
    public final lazy.LazyValue lazyComponent25;
    public final lazy.LazyValue lazyComponent26;
    public final lazy.LazyValue lazyComponent27;
    public final lazy.LazyValue lazyComponent28;
    public final lazy.LazyValue lazyComponent29;
    /**
     * Holders 1 to 46 are made by calling the lazy.LazyValue constructor directly; from
     * lazyComponent47 on they come from util.Lazies.of. Whatever that method returns must be
     * assignable to lazy.LazyValue, because it is stored in fields of that type.
     */
    public final lazy.LazyValue lazyComponent30;
    public final lazy.LazyValue lazyComponent31;
    public final lazy.LazyValue lazyComponent32;
    public final lazy.LazyValue lazyComponent33;
    public final lazy.LazyValue lazyComponent34;
    public final lazy.LazyValue lazyComponent35;
    public final lazy.LazyValue lazyComponent36;
    public final lazy.LazyValue lazyComponent37;
    public final lazy.LazyValue lazyComponent38;
    public final lazy.LazyValue lazyComponent39;
    public final lazy.LazyValue lazyComponent40;
    public final lazy.LazyValue lazyComponent41;
    public final lazy.LazyValue lazyComponent42;
    public final lazy.LazyValue lazyComponent43;
    public final lazy.LazyValue lazyComponent44;
    public final lazy.LazyValue lazyComponent45;
    public final lazy.LazyValue lazyComponent46;
    public final lazy.LazyValue lazyComponent47;
    public final lazy.LazyValue lazyComponent48;
    public final lazy.LazyValue lazyComponent49;
    public final lazy.LazyValue lazyComponent50;
    public final lazy.LazyValue lazyComponent51;
    public final lazy.LazyValue lazyComponent52;
    public final lazy.LazyValue lazyComponent53;
    public final lazy.LazyValue lazyComponent54;
    public final lazy.LazyValue lazyComponent55;
    public final lazy.LazyValue lazyComponent56;
    public final lazy.LazyValue lazyComponent57;
    public final lazy.LazyValue lazyComponent58;
    public final lazy.LazyValue lazyComponent59;
    public final lazy.LazyValue lazyComponent60;
    public final lazy.LazyValue lazyComponent61;
    public final lazy.LazyValue lazyComponent62;
    public final lazy.LazyValue lazyComponent63;
    public final lazy.LazyValue lazyComponent64;
    public final lazy.LazyValue lazyComponent65;
    public final lazy.LazyValue lazyComponent66;
    public final lazy.LazyValue lazyComponent67;
    public final lazy.LazyValue lazyComponent68;
    public final lazy.LazyValue lazyComponent69;
    public final lazy.LazyValue lazyComponent70;
    public final lazy.LazyValue lazyComponent71;
    public final lazy.LazyValue lazyComponent72;
    public final lazy.LazyValue lazyComponent73;
    public final lazy.LazyValue lazyComponent74;
    public final lazy.LazyValue lazyComponent75;
    public final lazy.LazyValue lazyComponent76;
    public final lazy.LazyValue lazyComponent77;
    public final lazy.LazyValue lazyComponent78;
    public final lazy.LazyValue lazyComponent79;
    public final lazy.LazyValue lazyComponent80;
    public final lazy.LazyValue lazyComponent81;
    public final lazy.LazyValue lazyComponent82;
    public final lazy.LazyValue lazyComponent83;
    /**
     * Like its neighbours, this holder's source is fixed only by its assignment in the
     * constructor. Here that is ConstantProvidersW.CONSTANT_W_h, a static value that is not built
     * with this.
     */
    public final lazy.LazyValue lazyComponent84;
    public final lazy.LazyValue lazyComponent85;
    public final lazy.LazyValue lazyComponent86;
    public final lazy.LazyValue lazyComponent87;
    public final lazy.LazyValue lazyComponent88;
    public final lazy.LazyValue lazyComponent89;
    public final lazy.LazyValue lazyComponent90;
    public final lazy.LazyValue lazyComponent91;
    public final lazy.LazyValue lazyComponent92;
    public final lazy.LazyValue lazyComponent93;
    public final lazy.LazyValue lazyComponent94;
    public final lazy.LazyValue lazyComponent95;
    public final lazy.LazyValue lazyComponent96;
    public final lazy.LazyValue lazyComponent97;
    public final lazy.LazyValue lazyComponent98;
    public final lazy.LazyValue lazyComponent99;
    public final lazy.LazyValue lazyComponent100;
    public final lazy.LazyValue lazyComponent101;
    public final lazy.LazyValue lazyComponent102;
    public final lazy.LazyValue lazyComponent103;
    public final lazy.LazyValue lazyComponent104;
    public final lazy.LazyValue lazyComponent105;
    public final lazy.LazyValue lazyComponent106;
    public final lazy.LazyValue lazyComponent107;
    public final lazy.LazyValue lazyComponent108;
    public final lazy.LazyValue lazyComponent109;
    public final lazy.LazyValue lazyComponent110;
    public final lazy.LazyValue lazyComponent111;
    public final lazy.LazyValue lazyComponent112;
    public final lazy.LazyValue lazyComponent113;
    public final lazy.LazyValue lazyComponent114;
    public final lazy.LazyValue lazyComponent115;
    public final lazy.LazyValue lazyComponent116;
    public final lazy.LazyValue lazyComponent117;
    public final lazy.LazyValue lazyComponent118;
    public final lazy.LazyValue lazyComponent119;
    public final lazy.LazyValue lazyComponent120;
    public final lazy.LazyValue lazyComponent121;
    public final lazy.LazyValue lazyComponent122;
    public final lazy.LazyValue lazyComponent123;
    public final lazy.LazyValue lazyComponent124;
    public final lazy.LazyValue lazyComponent125;
    public final lazy.LazyValue lazyComponent126;
    public final lazy.LazyValue lazyComponent127;
    public final lazy.LazyValue lazyComponent128;
    public final lazy.LazyValue lazyComponent129;
    public final lazy.LazyValue lazyComponent130;
    public final lazy.LazyValue lazyComponent131;
    public final lazy.LazyValue lazyComponent132;
    public final lazy.LazyValue lazyComponent133;
    public final lazy.LazyValue lazyComponent134;
    public final lazy.LazyValue lazyComponent135;
    public final lazy.LazyValue lazyComponent136;
    public final lazy.LazyValue lazyComponent137;
    public final lazy.LazyValue lazyComponent138;
    public final lazy.LazyValue lazyComponent139;
    public final lazy.LazyValue lazyComponent140;
    public final lazy.LazyValue lazyComponent141;
    public final lazy.LazyValue lazyComponent142;
    public final lazy.LazyValue lazyComponent143;
    public final lazy.LazyValue lazyComponent144;
    public final lazy.LazyValue lazyComponent145;
    public final lazy.LazyValue lazyComponent146;
    public final lazy.LazyValue lazyComponent147;
    public final lazy.LazyValue lazyComponent148;
    public final lazy.LazyValue lazyComponent149;
    public final lazy.LazyValue lazyComponent150;
    public final lazy.LazyValue lazyComponent151;
    public final lazy.LazyValue lazyComponent152;
    public final lazy.LazyValue lazyComponent153;
    public final lazy.LazyValue lazyComponent154;
    public final lazy.LazyValue lazyComponent155;
    public final lazy.LazyValue lazyComponent156;
    public final lazy.LazyValue lazyComponent157;
    public final lazy.LazyValue lazyComponent158;
    public final lazy.LazyValue lazyComponent159;
    public final lazy.LazyValue lazyComponent160;
    public final lazy.LazyValue lazyComponent161;
    public final lazy.LazyValue lazyComponent162;
    public final lazy.LazyValue lazyComponent163;
    public final lazy.LazyValue lazyComponent164;
    public final lazy.LazyValue lazyComponent165;
    public final lazy.LazyValue lazyComponent166;
    public final lazy.LazyValue lazyComponent167;
    public final lazy.LazyValue lazyComponent168;
    public final lazy.LazyValue lazyComponent169;
    public final lazy.LazyValue lazyComponent170;
    public final lazy.LazyValue lazyComponent171;
    public final lazy.LazyValue lazyComponent172;
    public final lazy.LazyValue lazyComponent173;
    public final lazy.LazyValue lazyComponent174;
    public final lazy.LazyValue lazyComponent175;
    public final lazy.LazyValue lazyComponent176;
    public final lazy.LazyValue lazyComponent177;
    public final lazy.LazyValue lazyComponent178;
    public final lazy.LazyValue lazyComponent179;
    public final lazy.LazyValue lazyComponent180;
    public final lazy.LazyValue lazyComponent181;
    public final lazy.LazyValue lazyComponent182;
    public final lazy.LazyValue lazyComponent183;
    /**
     * An example of a factory-backed holder late in the list: it is assigned from
     * ComponentFactoryP with this and 8, so whatever that factory produces can reach the context,
     * settings and consoleApplicationId fields through the client it was given.
     */
    public final lazy.LazyValue lazyComponent184;
    public final lazy.LazyValue lazyComponent185;
    public final lazy.LazyValue lazyComponent186;
    public final lazy.LazyValue lazyComponent187;
    public final lazy.LazyValue lazyComponent188;
    public final lazy.LazyValue lazyComponent189;
    public final lazy.LazyValue lazyComponent190;
    public final lazy.LazyValue lazyComponent191;
    public final lazy.LazyValue lazyComponent192;
    public final lazy.LazyValue lazyComponent193;
    public final lazy.LazyValue lazyComponent194;
    public final lazy.LazyValue lazyComponent195;
    public final lazy.LazyValue lazyComponent196;
    public final lazy.LazyValue lazyComponent197;
    public final lazy.LazyValue lazyComponent198;
    public final lazy.LazyValue lazyComponent199;
    public final lazy.LazyValue lazyComponent200;
    public final lazy.LazyValue lazyComponent201;
    public final lazy.LazyValue lazyComponent202;
    public final lazy.LazyValue lazyComponent203;
    public final lazy.LazyValue lazyComponent204;
    public final lazy.LazyValue lazyComponent205;
    public final lazy.LazyValue lazyComponent206;
    public final lazy.LazyValue lazyComponent207;
    public final lazy.LazyValue lazyComponent208;
    public final lazy.LazyValue lazyComponent209;
    public final lazy.LazyValue lazyComponent210;
    public final lazy.LazyValue lazyComponent211;
    public final lazy.LazyValue lazyComponent212;
    public final lazy.LazyValue lazyComponent213;
    public final lazy.LazyValue lazyComponent214;
    public final lazy.LazyValue lazyComponent215;
    public final lazy.LazyValue lazyComponent216;
    public final lazy.LazyValue lazyComponent217;
    public final lazy.LazyValue lazyComponent218;
    public final lazy.LazyValue lazyComponent219;
    public final lazy.LazyValue lazyComponent220;
    public final lazy.LazyValue lazyComponent221;
    public final lazy.LazyValue lazyComponent222;
    public final lazy.LazyValue lazyComponent223;
    public final lazy.LazyValue lazyComponent224;
    public final lazy.LazyValue lazyComponent225;
    public final lazy.LazyValue lazyComponent226;
    public final lazy.LazyValue lazyComponent227;
    public final lazy.LazyValue lazyComponent228;
    public final lazy.LazyValue lazyComponent229;
    public final lazy.LazyValue lazyComponent230;
    public final lazy.LazyValue lazyComponent231;
    public final lazy.LazyValue lazyComponent232;
    public final lazy.LazyValue lazyComponent233;
    public final lazy.LazyValue lazyComponent234;
    public final lazy.LazyValue lazyComponent235;
    public final lazy.LazyValue lazyComponent236;
    public final lazy.LazyValue lazyComponent237;
    public final lazy.LazyValue lazyComponent238;
    public final lazy.LazyValue lazyComponent239;
    public final lazy.LazyValue lazyComponent240;
    public final lazy.LazyValue lazyComponent241;
    public final lazy.LazyValue lazyComponent242;
    public final lazy.LazyValue lazyComponent243;
    public final lazy.LazyValue lazyComponent244;
    public final lazy.LazyValue lazyComponent245;
    public final lazy.LazyValue lazyComponent246;
    public final lazy.LazyValue lazyComponent247;
    public final lazy.LazyValue lazyComponent248;
    public final lazy.LazyValue lazyComponent249;
    public final lazy.LazyValue lazyComponent250;
    public final lazy.LazyValue lazyComponent251;
    public final lazy.LazyValue lazyComponent252;
    public final lazy.LazyValue lazyComponent253;
    public final lazy.LazyValue lazyComponent254;
    public final lazy.LazyValue lazyComponent255;
    public final lazy.LazyValue lazyComponent256;
    public final lazy.LazyValue lazyComponent257;
    public final lazy.LazyValue lazyComponent258;
    public final lazy.LazyValue lazyComponent259;
    public final lazy.LazyValue lazyComponent260;
    public final lazy.LazyValue lazyComponent261;
    public final lazy.LazyValue lazyComponent262;
    public final lazy.LazyValue lazyComponent263;
    public final lazy.LazyValue lazyComponent264;
    public final lazy.LazyValue lazyComponent265;
    public final lazy.LazyValue lazyComponent266;
    public final lazy.LazyValue lazyComponent267;
    public final lazy.LazyValue lazyComponent268;
    public final lazy.LazyValue lazyComponent269;
    public final lazy.LazyValue lazyComponent270;
    public final lazy.LazyValue lazyComponent271;
    public final lazy.LazyValue lazyComponent272;
    public final lazy.LazyValue lazyComponent273;
    public final lazy.LazyValue lazyComponent274;
    public final lazy.LazyValue lazyComponent275;
    public final lazy.LazyValue lazyComponent276;
    public final lazy.LazyValue lazyComponent277;
    public final lazy.LazyValue lazyComponent278;
    public final lazy.LazyValue lazyComponent279;
    public final lazy.LazyValue lazyComponent280;
    public final lazy.LazyValue lazyComponent281;
    /**
     * The only holder whose source is a lambda and not a named factory or provider. Each time the
     * lambda runs, it creates a new PaymentClient from the Context parameter and a new
     * di.AppContext wrapping that same Context. It refers to no instance member, so it does not
     * capture this.
     */
    public final lazy.LazyValue lazyComponent282;

    /**
     * Comes from the pay SDK's model package and is stored without a null check. It is assigned
     * before any factory is created, so a factory that reads it through the client never finds it
     * unset.
     */
    public final ConsoleApplicationId consoleApplicationId;

    /**
     * The order of assignments matters. The factories below receive this while the constructor is
     * still running, so context, consoleApplicationId and settings are assigned first. Any holder
     * field assigned later is still null if a factory reads it before the constructor returns, and
     * the final field lazyComponent282 is only set on the constructor's last line.
     */
    public PayClient(Context context, ConsoleApplicationId consoleApplicationId, config.ConsoleConfig settings) {
        // These three assignments must stay ahead of every new factory call. Otherwise a factory
        // that reads them through its client reference during construction would see null.
        this.context = context;
        this.consoleApplicationId = consoleApplicationId;
        this.settings = settings;

        // Created but never stored
        new lazy.LazyValue(new ComponentFactoryV(this, 0));
        // Factory holders pair a class with an int, and both parts matter. For example,
        // ComponentFactoryQ with 22 feeds lazyComponent4 while ComponentFactoryU with 22 feeds
        // lazyComponent5. The same int in two classes gives two separate factory objects, so
        // neither the class alone nor the int alone identifies a holder's source.
        this.lazyComponent1 = new lazy.LazyValue(new ComponentFactoryP(this, 1));
        new lazy.LazyValue(new ComponentFactoryS(this, 5));
        this.lazyComponent2 = new lazy.LazyValue(new ComponentFactoryU(this, 2));
        // ComponentFactoryV appears again here with 19; with 0 it was used two lines up for a
        // holder that is not stored. Each new call makes a separate factory object, so these two
        // do not share state through the constructor.
        this.lazyComponent3 = new lazy.LazyValue(new ComponentFactoryV(this, 19));
        this.lazyComponent4 = new lazy.LazyValue(new ComponentFactoryQ(this, 22));
        this.lazyComponent5 = new lazy.LazyValue(new ComponentFactoryU(this, 22));
        this.lazyComponent6 = new lazy.LazyValue(new ComponentFactoryT(this, 17));
        this.lazyComponent7 = new lazy.LazyValue(new ComponentFactoryQ(this, 21));
        this.lazyComponent8 = new lazy.LazyValue(new ComponentFactoryT(this, 0));
        this.lazyComponent9 = new lazy.LazyValue(new ComponentFactoryQ(this, 15));
        this.lazyComponent10 = new lazy.LazyValue(new ComponentFactoryV(this, 10));
        this.lazyComponent11 = new lazy.LazyValue(new ComponentFactoryT(this, 24));
        this.lazyComponent12 = new lazy.LazyValue(new ComponentFactoryT(this, 2));
        this.lazyComponent13 = new lazy.LazyValue(new ComponentFactoryV(this, 6));
        this.lazyComponent14 = new lazy.LazyValue(new ComponentFactoryT(this, 20));
        this.lazyComponent15 = new lazy.LazyValue(new ComponentFactoryQ(this, 14));
        // This holder is built from a value read from a static field of ConstantProvidersX, not
        // from a new object given this. Whatever it supplies therefore does not come through this
        // client's fields, unlike the factory holders around it.
        this.lazyComponent16 = new lazy.LazyValue(ConstantProvidersX.CREATOR_I2);
        this.lazyComponent17 = new lazy.LazyValue(ConstantProvidersR.CONSTANT_R_A);
        // ConstantProvidersW supplies holders in two ways in this constructor: through static
        // fields such as this one, and as an instance built with this two lines below
        // lazyComponent26.
        this.lazyComponent18 = new lazy.LazyValue(ConstantProvidersW.CONSTANT_W_i);
        this.lazyComponent19 = new lazy.LazyValue(new ComponentFactoryS(this, 12));
        this.lazyComponent20 = new lazy.LazyValue(new ComponentFactoryT(this, 19));
        this.lazyComponent21 = new lazy.LazyValue(ConstantProvidersW.CONSTANT_W_q);
        this.lazyComponent22 = new lazy.LazyValue(new ComponentFactoryP(this, 21));
        this.lazyComponent23 = new lazy.LazyValue(new ComponentFactoryQ(this, 4));
        this.lazyComponent24 = new lazy.LazyValue(new ComponentFactoryU(this, 8));
        this.lazyComponent25 = new lazy.LazyValue(new ComponentFactoryU(this, 14));
        this.lazyComponent26 = new lazy.LazyValue(new ComponentFactoryS(this, 14));
        // The only place ConstantProvidersW is instantiated here. It is passed this just like the
        // ComponentFactory classes, so unlike the values read from its static fields, the object
        // made here can reach this client's fields.
        this.lazyComponent27 = new lazy.LazyValue(new ConstantProvidersW(this));
        this.lazyComponent28 = new lazy.LazyValue(new ComponentFactoryP(this, 11));
        this.lazyComponent29 = new lazy.LazyValue(new ComponentFactoryV(this, 3));
        this.lazyComponent30 = new lazy.LazyValue(new ComponentFactoryT(this, 12));
        this.lazyComponent31 = new lazy.LazyValue(ConstantProvidersR.CONSTANT_R_f);
        this.lazyComponent32 = new lazy.LazyValue(ConstantProvidersR.CONSTANT_R_u);
        this.lazyComponent33 = new lazy.LazyValue(ConstantProvidersX.CREATOR_B);
        this.lazyComponent34 = new lazy.LazyValue(ConstantProvidersW.CONSTANT_W_p);
        this.lazyComponent35 = new lazy.LazyValue(new ComponentFactoryP(this, 16));
        this.lazyComponent36 = new lazy.LazyValue(ConstantProvidersX.CREATOR_Q);
        this.lazyComponent37 = new lazy.LazyValue(new ComponentFactoryP(this, 24));
        // ComponentFactoryE is the only factory class used here that lives in another package
        // (factory), so the file names it in full; like the unqualified factories, it takes this
        // and an int.
        this.lazyComponent38 = new lazy.LazyValue(new factory.ComponentFactoryE(this, 9));
        this.lazyComponent39 = new lazy.LazyValue(new ComponentFactoryT(this, 16));
        this.lazyComponent40 = new lazy.LazyValue(ConstantProvidersX.CREATOR_F2);
        this.lazyComponent41 = new lazy.LazyValue(new ComponentFactoryU(this, 29));
        this.lazyComponent42 = new lazy.LazyValue(ConstantProvidersX.CREATOR_R);
        this.lazyComponent43 = new lazy.LazyValue(new ComponentFactoryP(this, 15));
        this.lazyComponent44 = new lazy.LazyValue(new ComponentFactoryP(this, 17));
        this.lazyComponent45 = new lazy.LazyValue(new ComponentFactoryV(this, 4));
        this.lazyComponent46 = new lazy.LazyValue(new ComponentFactoryS(this, 15));
        // From here on, holders are built through util.Lazies.of instead of the LazyValue
        // constructor, but the inputs stay the same: factory objects made with this and an int, or
        // values from ConstantProviders static fields. Both kinds of input are passed to both
        // construction routes, so the route does not depend on the kind of source.
        this.lazyComponent47 = util.Lazies.of(new factory.ComponentFactoryE(this, 13));
        this.lazyComponent48 = util.Lazies.of(new ComponentFactoryP(this, 5));
        this.lazyComponent49 = util.Lazies.of(new ComponentFactoryP(this, 9));
        this.lazyComponent50 = util.Lazies.of(new ComponentFactoryS(this, 7));
        this.lazyComponent51 = util.Lazies.of(new ComponentFactoryV(this, 17));
        this.lazyComponent52 = util.Lazies.of(new ComponentFactoryV(this, 5));
        // ComponentFactoryX, made with this and an int, is a different class from
        // ConstantProvidersX, whose static CREATOR fields feed other holders. Confusing the two
        // swaps a factory tied to this client for a value that is not built with it.
        this.lazyComponent53 = util.Lazies.of(new ComponentFactoryX(this, 2));
        this.lazyComponent54 = util.Lazies.of(new ComponentFactoryV(this, 23));
        this.lazyComponent55 = util.Lazies.of(new ComponentFactoryT(this, 25));
        this.lazyComponent56 = util.Lazies.of(new ComponentFactoryQ(this, 26));
        this.lazyComponent57 = util.Lazies.of(new ComponentFactoryS(this, 2));
        this.lazyComponent58 = util.Lazies.of(new ComponentFactoryP(this, 29));
        this.lazyComponent59 = util.Lazies.of(new ComponentFactoryP(this, 10));
        // This run of ConstantProviders values, lazyComponent60 to lazyComponent70, mixes all
        // three provider classes. The order is set only by the field numbering; it does not group
        // holders by source class.
        this.lazyComponent60 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_o);
        this.lazyComponent61 = util.Lazies.of(ConstantProvidersX.CREATOR_H2);
        this.lazyComponent62 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_g);
        this.lazyComponent63 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_D);
        this.lazyComponent64 = util.Lazies.of(ConstantProvidersX.CREATOR_N);
        this.lazyComponent65 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_j);
        this.lazyComponent66 = util.Lazies.of(ConstantProvidersX.CREATOR_S);
        this.lazyComponent67 = util.Lazies.of(ConstantProvidersX.CREATOR_U);
        this.lazyComponent68 = util.Lazies.of(ConstantProvidersX.CREATOR_C);
        this.lazyComponent69 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_j);
        this.lazyComponent70 = util.Lazies.of(ConstantProvidersX.CREATOR_V);
        this.lazyComponent71 = util.Lazies.of(new ComponentFactoryS(this, 8));
        this.lazyComponent72 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_r);
        this.lazyComponent73 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_I);
        this.lazyComponent74 = util.Lazies.of(new ComponentFactoryU(this, 15));
        this.lazyComponent75 = util.Lazies.of(new ComponentFactoryP(this, 18));
        this.lazyComponent76 = util.Lazies.of(new ComponentFactoryU(this, 24));
        this.lazyComponent77 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_v);
        this.lazyComponent78 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_G);
        this.lazyComponent79 = util.Lazies.of(ConstantProvidersX.CREATOR_O);
        this.lazyComponent80 = util.Lazies.of(ConstantProvidersX.CREATOR_G2);
        this.lazyComponent81 = util.Lazies.of(ConstantProvidersX.CREATOR_X);
        // Two ComponentFactoryE instances in a row, with 27 and 18, go to lazyComponent82 and
        // lazyComponent83. These are separate objects, so each holder keeps its own factory even
        // though both are built from the same class and the same client.
        this.lazyComponent82 = util.Lazies.of(new factory.ComponentFactoryE(this, 27));
        this.lazyComponent83 = util.Lazies.of(new factory.ComponentFactoryE(this, 18));
        this.lazyComponent84 = util.Lazies.of(new ComponentFactoryT(this, 21));
        this.lazyComponent85 = util.Lazies.of(ConstantProvidersX.CREATOR_Z);
        this.lazyComponent86 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_k);
        this.lazyComponent87 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_E);
        this.lazyComponent88 = util.Lazies.of(ConstantProvidersX.CREATOR_M);
        this.lazyComponent89 = util.Lazies.of(new factory.ComponentFactoryE(this, 26));
        this.lazyComponent90 = util.Lazies.of(new ComponentFactoryQ(this, 10));
        this.lazyComponent91 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_C);
        this.lazyComponent92 = util.Lazies.of(new ComponentFactoryV(this, 13));
        this.lazyComponent93 = util.Lazies.of(new factory.ComponentFactoryE(this, 25));
        // ComponentFactoryP with 0 supplies lazyComponent94. That int also appears with other
        // classes in this constructor, for example ComponentFactoryT with 0 for lazyComponent8,
        // which shows again that the class decides which factory is meant.
        this.lazyComponent94 = util.Lazies.of(new ComponentFactoryP(this, 0));
        this.lazyComponent95 = util.Lazies.of(new ComponentFactoryQ(this, 23));
        this.lazyComponent96 = util.Lazies.of(new ComponentFactoryT(this, 8));
        this.lazyComponent97 = util.Lazies.of(new ComponentFactoryS(this, 10));
        this.lazyComponent98 = util.Lazies.of(new ComponentFactoryU(this, 1));
        this.lazyComponent99 = util.Lazies.of(new ComponentFactoryV(this, 16));
        this.lazyComponent100 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_h);
        this.lazyComponent101 = util.Lazies.of(new ComponentFactoryV(this, 1));
        this.lazyComponent102 = util.Lazies.of(new ComponentFactoryS(this, 1));
        this.lazyComponent103 = util.Lazies.of(new ComponentFactoryU(this, 17));
        this.lazyComponent104 = util.Lazies.of(new ComponentFactoryV(this, 24));
        this.lazyComponent105 = util.Lazies.of(ConstantProvidersX.CREATOR_P);
        this.lazyComponent106 = util.Lazies.of(new ComponentFactoryP(this, 13));
        this.lazyComponent107 = util.Lazies.of(ConstantProvidersX.CREATOR_T);
        this.lazyComponent108 = util.Lazies.of(new ComponentFactoryP(this, 19));
        this.lazyComponent109 = util.Lazies.of(new ComponentFactoryS(this, 16));
        this.lazyComponent110 = util.Lazies.of(new ComponentFactoryT(this, 1));
        this.lazyComponent111 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_s);
        this.lazyComponent112 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_n);
        this.lazyComponent113 = util.Lazies.of(new ComponentFactoryS(this, 13));
        this.lazyComponent114 = util.Lazies.of(ConstantProvidersX.CREATOR_L);
        this.lazyComponent115 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_m);
        this.lazyComponent116 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_h);
        this.lazyComponent117 = util.Lazies.of(new ComponentFactoryU(this, 10));
        this.lazyComponent118 = util.Lazies.of(new ComponentFactoryV(this, 12));
        this.lazyComponent119 = util.Lazies.of(new ComponentFactoryU(this, 25));
        this.lazyComponent120 = util.Lazies.of(new ComponentFactoryS(this, 22));
        this.lazyComponent121 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_p);
        this.lazyComponent122 = util.Lazies.of(new ComponentFactoryP(this, 27));
        this.lazyComponent123 = util.Lazies.of(new factory.ComponentFactoryE(this, 12));
        this.lazyComponent124 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_o);
        this.lazyComponent125 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_B);
        this.lazyComponent126 = util.Lazies.of(new ComponentFactoryQ(this, 17));
        this.lazyComponent127 = util.Lazies.of(ConstantProvidersX.CREATOR_A);
        this.lazyComponent128 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_k);
        this.lazyComponent129 = util.Lazies.of(new ComponentFactoryT(this, 13));
        this.lazyComponent130 = util.Lazies.of(new ComponentFactoryS(this, 17));
        this.lazyComponent131 = util.Lazies.of(new ComponentFactoryV(this, 9));
        this.lazyComponent132 = util.Lazies.of(new ComponentFactoryV(this, 11));
        this.lazyComponent133 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_y);
        this.lazyComponent134 = util.Lazies.of(new ComponentFactoryU(this, 6));
        this.lazyComponent135 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_i);
        this.lazyComponent136 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_s);
        this.lazyComponent137 = util.Lazies.of(new ComponentFactoryQ(this, 8));
        this.lazyComponent138 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_w);
        this.lazyComponent139 = util.Lazies.of(new ComponentFactoryS(this, 20));
        this.lazyComponent140 = util.Lazies.of(new ComponentFactoryT(this, 3));
        this.lazyComponent141 = util.Lazies.of(new ComponentFactoryQ(this, 24));
        this.lazyComponent142 = util.Lazies.of(new ComponentFactoryQ(this, 6));
        this.lazyComponent143 = util.Lazies.of(new ComponentFactoryQ(this, 29));
        this.lazyComponent144 = util.Lazies.of(new ComponentFactoryQ(this, 5));
        this.lazyComponent145 = util.Lazies.of(ConstantProvidersX.CREATOR_Y);
        // ComponentFactoryX with 0 feeds lazyComponent146; the other ComponentFactoryX holders are
        // made with 1 through 6 and assigned at scattered positions, not next to each other.
        this.lazyComponent146 = util.Lazies.of(new ComponentFactoryX(this, 0));
        this.lazyComponent147 = util.Lazies.of(new ComponentFactoryQ(this, 2));
        this.lazyComponent148 = util.Lazies.of(new factory.ComponentFactoryE(this, 17));
        this.lazyComponent149 = util.Lazies.of(new ComponentFactoryP(this, 26));
        this.lazyComponent150 = util.Lazies.of(new ComponentFactoryS(this, 26));
        this.lazyComponent151 = util.Lazies.of(new ComponentFactoryS(this, 11));
        this.lazyComponent152 = util.Lazies.of(new ComponentFactoryX(this, 4));
        this.lazyComponent153 = util.Lazies.of(new ComponentFactoryQ(this, 27));
        this.lazyComponent154 = util.Lazies.of(new ComponentFactoryU(this, 21));
        this.lazyComponent155 = util.Lazies.of(new factory.ComponentFactoryE(this, 28));
        this.lazyComponent156 = util.Lazies.of(new ComponentFactoryP(this, 6));
        this.lazyComponent157 = util.Lazies.of(new ComponentFactoryV(this, 28));
        this.lazyComponent158 = util.Lazies.of(new ComponentFactoryX(this, 3));
        this.lazyComponent159 = util.Lazies.of(new ComponentFactoryQ(this, 19));
        this.lazyComponent160 = util.Lazies.of(new ComponentFactoryV(this, 21));
        this.lazyComponent161 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_q);
        this.lazyComponent162 = util.Lazies.of(new ComponentFactoryT(this, 9));
        this.lazyComponent163 = util.Lazies.of(new ComponentFactoryV(this, 29));
        this.lazyComponent164 = util.Lazies.of(new ComponentFactoryS(this, 21));
        this.lazyComponent165 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_F);
        this.lazyComponent166 = util.Lazies.of(new ComponentFactoryV(this, 18));
        this.lazyComponent167 = util.Lazies.of(new ComponentFactoryS(this, 23));
        this.lazyComponent168 = util.Lazies.of(new ComponentFactoryV(this, 2));
        this.lazyComponent169 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_H);
        this.lazyComponent170 = util.Lazies.of(new ComponentFactoryV(this, 20));
        this.lazyComponent171 = util.Lazies.of(ConstantProvidersX.CREATOR_W);
        this.lazyComponent172 = util.Lazies.of(ConstantProvidersX.CREATOR_K);
        // Created but never stored
        util.Lazies.of(new ComponentFactoryS(this, 27));
        // Stored holders continue at lazyComponent173 just after the holder above that is not kept
        // in a field. The numbering skips unstored holders, so field numbers here are one behind a
        // simple count of holder creations.
        this.lazyComponent173 = util.Lazies.of(new ComponentFactoryQ(this, 18));
        this.lazyComponent174 = util.Lazies.of(new ComponentFactoryU(this, 0));
        this.lazyComponent175 = util.Lazies.of(new ComponentFactoryT(this, 7));
        this.lazyComponent176 = util.Lazies.of(new ComponentFactoryX(this, 1));
        this.lazyComponent177 = util.Lazies.of(new ComponentFactoryU(this, 9));
        this.lazyComponent178 = util.Lazies.of(new ComponentFactoryS(this, 29));
        this.lazyComponent179 = util.Lazies.of(new factory.ComponentFactoryE(this, 23));
        this.lazyComponent180 = util.Lazies.of(new ComponentFactoryQ(this, 20));
        this.lazyComponent181 = util.Lazies.of(new ComponentFactoryV(this, 7));
        this.lazyComponent182 = util.Lazies.of(new factory.ComponentFactoryE(this, 24));
        this.lazyComponent183 = util.Lazies.of(new ComponentFactoryP(this, 22));
        this.lazyComponent184 = util.Lazies.of(new factory.ComponentFactoryE(this, 16));
        this.lazyComponent185 = util.Lazies.of(new ComponentFactoryP(this, 12));
        this.lazyComponent186 = util.Lazies.of(new ComponentFactoryS(this, 3));
        this.lazyComponent187 = util.Lazies.of(new ComponentFactoryT(this, 15));
        this.lazyComponent188 = util.Lazies.of(new ComponentFactoryU(this, 27));
        this.lazyComponent189 = util.Lazies.of(new ComponentFactoryV(this, 14));
        this.lazyComponent190 = util.Lazies.of(new ComponentFactoryT(this, 6));
        this.lazyComponent191 = util.Lazies.of(new ComponentFactoryT(this, 23));
        this.lazyComponent192 = util.Lazies.of(new ComponentFactoryV(this, 26));
        this.lazyComponent193 = util.Lazies.of(new ComponentFactoryP(this, 7));
        this.lazyComponent194 = util.Lazies.of(new ComponentFactoryV(this, 25));
        this.lazyComponent195 = util.Lazies.of(new ComponentFactoryQ(this, 28));
        this.lazyComponent196 = util.Lazies.of(new ComponentFactoryS(this, 28));
        this.lazyComponent197 = util.Lazies.of(new ComponentFactoryP(this, 4));
        this.lazyComponent198 = util.Lazies.of(new ComponentFactoryU(this, 7));
        this.lazyComponent199 = util.Lazies.of(new ComponentFactoryU(this, 20));
        this.lazyComponent200 = util.Lazies.of(new ComponentFactoryP(this, 8));
        this.lazyComponent201 = util.Lazies.of(new ComponentFactoryQ(this, 3));
        this.lazyComponent202 = util.Lazies.of(new ComponentFactoryU(this, 3));
        this.lazyComponent203 = util.Lazies.of(new ComponentFactoryT(this, 11));
        this.lazyComponent204 = util.Lazies.of(new ComponentFactoryQ(this, 12));
        this.lazyComponent205 = util.Lazies.of(new ComponentFactoryU(this, 23));
        this.lazyComponent206 = util.Lazies.of(new ComponentFactoryT(this, 26));
        this.lazyComponent207 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_n);
        this.lazyComponent208 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_l);
        // ConstantProvidersX.CREATOR_D is read when the constructor runs, so lazyComponent209 is
        // built from whatever value that static field holds at that moment.
        this.lazyComponent209 = util.Lazies.of(ConstantProvidersX.CREATOR_D);
        this.lazyComponent210 = util.Lazies.of(new factory.ComponentFactoryE(this, 10));
        this.lazyComponent211 = util.Lazies.of(new ComponentFactoryT(this, 28));
        this.lazyComponent212 = util.Lazies.of(new ComponentFactoryU(this, 16));
        this.lazyComponent213 = util.Lazies.of(new ComponentFactoryP(this, 23));
        this.lazyComponent214 = util.Lazies.of(new ComponentFactoryQ(this, 7));
        this.lazyComponent215 = util.Lazies.of(new ComponentFactoryS(this, 0));
        this.lazyComponent216 = util.Lazies.of(new ComponentFactoryQ(this, 16));
        this.lazyComponent217 = util.Lazies.of(new ComponentFactoryT(this, 5));
        this.lazyComponent218 = util.Lazies.of(new ComponentFactoryQ(this, 25));
        this.lazyComponent219 = util.Lazies.of(new factory.ComponentFactoryE(this, 22));
        this.lazyComponent220 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_x);
        this.lazyComponent221 = util.Lazies.of(new factory.ComponentFactoryE(this, 11));
        this.lazyComponent222 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_g);
        this.lazyComponent223 = util.Lazies.of(ConstantProvidersX.CREATOR_E);
        this.lazyComponent224 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_f);
        this.lazyComponent225 = util.Lazies.of(new ComponentFactoryU(this, 28));
        this.lazyComponent226 = util.Lazies.of(new ComponentFactoryV(this, 15));
        this.lazyComponent227 = util.Lazies.of(new ComponentFactoryP(this, 3));
        this.lazyComponent228 = util.Lazies.of(new factory.ComponentFactoryE(this, 19));
        this.lazyComponent229 = util.Lazies.of(new ComponentFactoryP(this, 25));
        this.lazyComponent230 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_r);
        this.lazyComponent231 = util.Lazies.of(ConstantProvidersW.CONSTANT_W_l);
        this.lazyComponent232 = util.Lazies.of(new ComponentFactoryU(this, 11));
        this.lazyComponent233 = util.Lazies.of(new ComponentFactoryU(this, 18));
        this.lazyComponent234 = util.Lazies.of(new ComponentFactoryU(this, 26));
        this.lazyComponent235 = util.Lazies.of(new ComponentFactoryP(this, 14));
        this.lazyComponent236 = util.Lazies.of(new ComponentFactoryX(this, 6));
        this.lazyComponent237 = util.Lazies.of(new factory.ComponentFactoryE(this, 21));
        this.lazyComponent238 = util.Lazies.of(new ComponentFactoryQ(this, 1));
        this.lazyComponent239 = util.Lazies.of(new ComponentFactoryS(this, 6));
        this.lazyComponent240 = util.Lazies.of(new ComponentFactoryU(this, 13));
        this.lazyComponent241 = util.Lazies.of(new ComponentFactoryQ(this, 0));
        this.lazyComponent242 = util.Lazies.of(new ComponentFactoryQ(this, 13));
        this.lazyComponent243 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_z);
        this.lazyComponent244 = util.Lazies.of(new ComponentFactoryP(this, 28));
        this.lazyComponent245 = util.Lazies.of(new ComponentFactoryQ(this, 11));
        this.lazyComponent246 = util.Lazies.of(new ComponentFactoryP(this, 2));
        this.lazyComponent247 = util.Lazies.of(new ComponentFactoryU(this, 5));
        this.lazyComponent248 = util.Lazies.of(new ComponentFactoryT(this, 29));
        // Holders 249 to 255 still alternate between factory classes and one ConstantProvidersR
        // value. Their order matches only the field numbering and does not cluster by source.
        this.lazyComponent249 = util.Lazies.of(new ComponentFactoryP(this, 20));
        this.lazyComponent250 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_t);
        this.lazyComponent251 = util.Lazies.of(new ComponentFactoryV(this, 22));
        this.lazyComponent252 = util.Lazies.of(new ComponentFactoryV(this, 27));
        this.lazyComponent253 = util.Lazies.of(new ComponentFactoryV(this, 8));
        this.lazyComponent254 = util.Lazies.of(new ComponentFactoryS(this, 19));
        this.lazyComponent255 = util.Lazies.of(new ComponentFactoryT(this, 4));
        this.lazyComponent256 = util.Lazies.of(new ComponentFactoryS(this, 24));
        this.lazyComponent257 = util.Lazies.of(new ComponentFactoryT(this, 14));
        this.lazyComponent258 = util.Lazies.of(new ComponentFactoryT(this, 22));
        this.lazyComponent259 = util.Lazies.of(new ComponentFactoryS(this, 18));
        this.lazyComponent260 = util.Lazies.of(new ComponentFactoryS(this, 9));
        this.lazyComponent261 = util.Lazies.of(new ComponentFactoryQ(this, 9));
        this.lazyComponent262 = util.Lazies.of(new ComponentFactoryU(this, 12));
        this.lazyComponent263 = util.Lazies.of(new ComponentFactoryU(this, 19));
        this.lazyComponent264 = util.Lazies.of(new ComponentFactoryU(this, 4));
        this.lazyComponent265 = util.Lazies.of(ConstantProvidersR.CONSTANT_R_m);
        this.lazyComponent266 = util.Lazies.of(new ComponentFactoryX(this, 5));
        this.lazyComponent267 = util.Lazies.of(new factory.ComponentFactoryE(this, 14));
        this.lazyComponent268 = util.Lazies.of(new factory.ComponentFactoryE(this, 15));
        this.lazyComponent269 = util.Lazies.of(new ComponentFactoryS(this, 4));
        this.lazyComponent270 = util.Lazies.of(new factory.ComponentFactoryE(this, 29));
        this.lazyComponent271 = util.Lazies.of(new factory.ComponentFactoryE(this, 20));
        this.lazyComponent272 = util.Lazies.of(new ComponentFactoryS(this, 25));
        this.lazyComponent273 = util.Lazies.of(new ComponentFactoryT(this, 18));
        this.lazyComponent274 = util.Lazies.of(new ComponentFactoryT(this, 27));
        this.lazyComponent275 = util.Lazies.of(new ComponentFactoryT(this, 10));
        this.lazyComponent276 = util.Lazies.of(new factory.ComponentFactoryE(this, 1));
        this.lazyComponent277 = util.Lazies.of(new factory.ComponentFactoryE(this, 4));
        // Several ConstantProvidersX values near the end have names that differ only by a trailing
        // digit, such as CREATOR_H here and CREATOR_H2 for lazyComponent61. They are separate
        // static fields, so each name must be copied exactly when a holder is moved or added.
        this.lazyComponent278 = util.Lazies.of(ConstantProvidersX.CREATOR_H);
        this.lazyComponent279 = util.Lazies.of(new factory.ComponentFactoryE(this, 2));
        this.lazyComponent280 = util.Lazies.of(ConstantProvidersX.CREATOR_G);
        // lazyComponent281 is the last holder built from a ComponentFactory class. The final
        // assignment after it, to lazyComponent282, uses a lambda over the Context parameter
        // instead.
        this.lazyComponent281 = util.Lazies.of(new factory.ComponentFactoryE(this, 3));
        // The last holder wraps an analytics.ServiceProvider built from the context parameter
        // rather than from this. It therefore gets nothing from the client except that Context,
        // which is the same object stored in this.context. It is the only holder whose factory is
        // given the Context directly.
        // analytics.ServiceProvider waits for analytics.AnalyticsComponents; what its kind 2 builds
        // is built here directly.
        this.lazyComponent282 = util.Lazies.of(() -> new PaymentClient(context, new di.AppContext(context)));
    }
}
