/*
 * Holds twenty-six fixed int tables as static fields, filled once by the static initializer when
 * the class is first initialized. Each table lists its values in strictly ascending order. The
 * values fall in two bands, one near 16.8 million and one above 2.13 billion, and within any table
 * the lower band comes first. Several values recur across tables, so the tables are separate
 * arrays rather than views of one list.
 */
package app.resources;

/**
 * Abstract and with no declared constructors or instance members, it serves only as a holder for
 * the static arrays.
 */
public abstract class Styleables {
  /**
   * final fixes only the array reference; elements stay writable, and a write would be seen by
   * every reader because all of them share the one array.
   */
  public static final int[] attrsGroupA;
  public static final int[] attrsGroupB;
  public static final int[] attrsGroupC;
  public static final int[] attrsGroupD;
  public static final int[] attrsGroupE;
  public static final int[] attrsGroupF;
  public static final int[] attrsGroupG;
  public static final int[] attrsGroupH;
  public static final int[] attrsGroupI;
  public static final int[] attrsGroupJ;
  public static final int[] attrsGroupK;
  public static final int[] attrsGroupL;
  public static final int[] attrsGroupM;
  public static final int[] attrsGroupN;
  public static final int[] attrsGroupO;
  public static final int[] attrsGroupP;
  public static final int[] attrsGroupQ;
  public static final int[] attrsGroupR;
  public static final int[] attrsGroupS;
  public static final int[] attrsGroupT;
  public static final int[] attrsGroupU;
  public static final int[] attrsGroupV;
  public static final int[] attrsGroupW;
  public static final int[] attrsGroupX;
  public static final int[] attrsGroupY;
  public static final int[] attrsGroupZ;
  static {
    // Its first two values, 2130903120 and 2130903127, also open attrsGroupD, and its run from
    // 2130903399 to 2130903404 reappears in attrsGroupW, so editing one copy leaves the others
    // unchanged.
    attrsGroupA = new int[] {
      2130903120, 2130903127, 2130903128, 2130903399, 2130903400, 2130903401, 2130903402,
      2130903403, 2130903404, 2130903447, 2130903475, 2130903476, 2130903513, 2130903682, 2130903690, 2130903697,
      2130903698, 2130903705, 2130903728, 2130903757, 2130903901, 2130904056, 2130904117, 2130904137, 2130904138,
      2130904338, 2130904343, 2130904505, 2130904520
    };
    // Single-value tables such as this one, attrsGroupC and attrsGroupK still use array form
    // because every field has type int[].
    attrsGroupB = new int[] {
      16842931
    };
    attrsGroupC = new int[] {
      16843071
    };
    attrsGroupD = new int[] {
      2130903120, 2130903127, 2130903289, 2130903682, 2130904343, 2130904520
    };
    attrsGroupE = new int[] {
      16842994, 2130903199, 2130903202, 2130903879, 2130903890, 2130904052, 2130904266,
      2130904274
    };
    attrsGroupF = new int[] {
      16843033, 2130904301, 2130904502, 2130904503
    };
    attrsGroupG = new int[] {
      16843074, 2130904495, 2130904496, 2130904497
    };
    // Holds only lower-band values, and its first one, 16842804, also opens attrsGroupI.
    attrsGroupH = new int[] {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    attrsGroupI = new int[] {
      16842804, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903491,
      2130903492, 2130903493, 2130903494, 2130903496, 2130903497, 2130903498, 2130903499, 2130903517, 2130903598,
      2130903646, 2130903656, 2130903789, 2130903870, 2130904394, 2130904465
    };
    // The longest table: two lower-band values followed by a long ascending upper-band run. Its
    // last entry, 2130904611, is the largest value in the class and still fits in an int, since it
    // is below Integer.MAX_VALUE of 2147483647.
    attrsGroupJ = new int[] {
      16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046,
      2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
      2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
      2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074,
      2130903080, 2130903085, 2130903086, 2130903087, 2130903088, 2130903111, 2130903172, 2130903191, 2130903192,
      2130903193, 2130903194, 2130903195, 2130903205, 2130903206, 2130903235, 2130903246, 2130903306, 2130903307,
      2130903308, 2130903312, 2130903313, 2130903314, 2130903315, 2130903341, 2130903343, 2130903365, 2130903416,
      2130903466, 2130903471, 2130903472, 2130903478, 2130903483, 2130903504, 2130903505, 2130903509, 2130903510,
      2130903512, 2130903697, 2130903720, 2130903873, 2130903874, 2130903875, 2130903876, 2130903891, 2130903892,
      2130903893, 2130903894, 2130903895, 2130903896, 2130903897, 2130903898, 2130903899, 2130904092, 2130904093,
      2130904094, 2130904116, 2130904118, 2130904145, 2130904147, 2130904148, 2130904149, 2130904216, 2130904225,
      2130904227, 2130904228, 2130904286, 2130904287, 2130904356, 2130904429, 2130904431, 2130904432, 2130904433,
      2130904435, 2130904436, 2130904437, 2130904438, 2130904453, 2130904454, 2130904525, 2130904526, 2130904528,
      2130904529, 2130904579, 2130904602, 2130904603, 2130904604, 2130904605, 2130904606, 2130904607, 2130904608,
      2130904609, 2130904610, 2130904611
    };
    attrsGroupK = new int[] {
      2130903092
    };
    attrsGroupL = new int[] {
      16843016, 2130903232, 2130903233, 2130903234
    };
    attrsGroupM = new int[] {
      16843015, 2130903196, 2130903207, 2130903208
    };
    attrsGroupN = new int[] {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130903476, 2130903481, 2130903982,
      2130904260
    };
    attrsGroupO = new int[] {
      16843436, 16843437
    };
    // 16842960 recurs here, in attrsGroupQ and in attrsGroupZ; attrsGroupQ shares five of this
    // table's six values, but not 16843232.
    attrsGroupP = new int[] {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    attrsGroupQ = new int[] {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
      16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903094,
      2130903398, 2130903713, 2130903714, 2130904064, 2130904258, 2130904531
    };
    attrsGroupR = new int[] {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904133,
      2130904331
    };
    attrsGroupS = new int[] {
      16843126, 16843465, 2130904081
    };
    attrsGroupT = new int[] {
      2130904083, 2130904090
    };
    // 2130904117 appears here as well as in attrsGroupA and attrsGroupW.
    attrsGroupU = new int[] {
      16842930, 16843126, 16843131, 16843362, 2130904117
    };
    // Its last four values, 2130903646, 2130903656, 2130904394 and 2130904465, also appear in the
    // upper part of attrsGroupI.
    attrsGroupV = new int[] {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
      16843107, 16843108, 16843692, 16844165, 2130903646, 2130903656, 2130904394, 2130904465
    };
    attrsGroupW = new int[] {
      16842927, 16843072, 2130903197, 2130903290, 2130903291, 2130903399, 2130903400,
      2130903401, 2130903402, 2130903403, 2130903404, 2130903901, 2130903903, 2130903973, 2130903983, 2130904053,
      2130904054, 2130904117, 2130904338, 2130904341, 2130904342, 2130904505, 2130904509, 2130904510, 2130904511,
      2130904512, 2130904513, 2130904514, 2130904517, 2130904518
    };
    attrsGroupX = new int[] {
      16842752, 16842970, 2130904085, 2130904088, 2130904475
    };
    attrsGroupY = new int[] {
      16842964, 2130903129, 2130903130
    };
    // The last table assigned; once the static block finishes, all twenty-six fields are non-null.
    attrsGroupZ = new int[] {
      16842960, 16842994, 16842995
    };
  }
}
