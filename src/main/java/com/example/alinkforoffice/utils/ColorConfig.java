/*
 * Holds fixed lookup tables, all public static, that pair two-byte values with text labels, colour
 * ints and per-level numbers, indexed in step with one another. Two eleven-entry byte scales, warm
 * and cool, are the building blocks: the single presets and the 121-row pair table pick their
 * bytes from them. The label scales warmst and coolst feed the string table by the same indices.
 * The 121-row tables share one index, so row k of the byte table, the label table, the colour
 * table and each numbered int table describe the same entry. There are no methods; every value is
 * set during class initialisation, in textual order.
 */
package com.example.alinkforoffice.utils;

/**
 * Only static fields are declared, so callers read the tables directly. Apart from SIDE none is
 * final, so any caller may reassign them, and every array's contents can be overwritten, which
 * changes the values all other readers see.
 */
public class ColorConfig {

    /**
     * Eleven bytes: the first ten fall by two from 0x6a to 0x5c, and the last needs a cast because
     * 0xda is above 127, so it wraps to 218 - 256 = -38. Index i lines up with warmst[i], so
     * warm[3] goes with the label Y:70%.
     */
    public static byte[] warm = new byte[]{0x6a, 0x68, 0x66, 0x64, 0x62, 0x60, 0x5e, 0x5c, 0x5a, 0x58, (byte) 0xda};
    /**
     * Same layout as warm: ten bytes falling by two from 0x7e to 0x6c, then (byte) 0xdc, stored as
     * -36. Index i lines up with coolst[i]. This field and warm must stay declared above every
     * table that reads them, because Java rejects a simple-name forward reference from a static
     * initialiser.
     */
    public static byte[] cool = new byte[]{0x7e, 0x7c, 0x7a, 0x78, 0x76, 0x74, 0x72, 0x70, 0x6e, 0x6c, (byte) 0xdc};
    /**
     * Label i reads 100 - 10 * i percent, so the array must keep exactly eleven entries in this
     * order to stay aligned with warm; warmst[10] is Y:0%.
     */
    public static String[] warmst = new String[]{"Y:100%", "Y:90%", "Y:80%", "Y:70%", "Y:60%", "Y:50%", "Y:40%", "Y:30%", "Y:20%", "Y:10%", "Y:0%"};
    /**
     * Mirrors warmst with a B prefix and pairs with cool index by index; BluetoochLightStirnInfo
     * picks from it with the same indices the byte table uses on cool.
     */
    public static String[] coolst = new String[]{"B:100%", "B:90%", "B:80%", "B:70%", "B:60%", "B:50%", "B:40%", "B:30%", "B:20%", "B:10%", "B:0%"};
// 蓝牙
    public static byte[] ONlight = new byte[]{(byte) 0x9a, (byte) 0x9a};
    /**
     * Both bytes of the pair are equal, as in the pair just above. 0x08 fits in a signed byte as
     * it is, unlike 0x9a there, which needs the cast and becomes -102.
     */
    public static byte[] OFFlight = new byte[]{(byte) 0x08, (byte) 0x08};
    /**
     * Built from the scales at class load, so it holds copies of the byte values; reassigning warm
     * or cool, or writing into them later, leaves this pair unchanged. It equals rows 0 and 1 of
     * BluetoochLightInfo.
     */
    public static byte[] WarmLight = new byte[]{warm[0], cool[10]};
    /**
     * Takes both scales at index 0, the same pair as row 5 of BluetoochLightInfo, which is the
     * middle row of its first group.
     */
    public static byte[] MediumLight = new byte[]{warm[0], cool[0]};
    /**
     * warm[10] with cool[0], that is -38 then 0x7e; it equals rows 9 and 10 of BluetoochLightInfo.
     */
    public static byte[] CoolLight = new byte[]{warm[10], cool[0]};
    /**
     * Another equal-byte pair like the on and off presets; 0x2a is below 128, so it needs no cast.
     */
    public static byte[] NightLight = new byte[]{(byte) 0x2a, (byte) 0x2a};
    /**
     * 121 rows in 11 groups of 11, each row a {warm, cool} pair. In every group the first two rows
     * are duplicates, and so are the last two. The first group runs the cool index 10, 10, 7, 5,
     * 3, 0 with warm at 0, then the warm index 3, 5, 7, 10, 10 with cool at 0. Groups come in
     * identical runs: rows 0-21 hold one group twice, 22-43 twice, 44-76 three times, 77-98 twice
     * and 99-120 twice. Row k must stay aligned with the same k in the label, colour and numbered
     * tables.
     */
    public static byte[][] BluetoochLightInfo = new byte[][]{
            {warm[0], cool[10]},
            {warm[0], cool[10]},
            {warm[0], cool[7]},
            {warm[0], cool[5]},
            {warm[0], cool[3]},
            {warm[0], cool[0]},
            {warm[3], cool[0]},
            {warm[5], cool[0]},
            {warm[7], cool[0]},
            {warm[10], cool[0]},
            {warm[10], cool[0]},
            {warm[0], cool[10]},
            {warm[0], cool[10]},
            {warm[0], cool[7]},
            {warm[0], cool[5]},
            {warm[0], cool[3]},
            {warm[0], cool[0]},
            {warm[3], cool[0]},
            {warm[5], cool[0]},
            {warm[7], cool[0]},
            {warm[10], cool[0]},
            {warm[10], cool[0]},
            {warm[2], cool[10]},
            {warm[2], cool[10]},
            {warm[2], cool[7]},
            {warm[2], cool[6]},
            {warm[1], cool[4]},
            {warm[2], cool[2]},
            {warm[4], cool[1]},
            {warm[6], cool[2]},
            {warm[7], cool[2]},
            {warm[10], cool[2]},
            {warm[10], cool[2]},
            {warm[2], cool[10]},
            {warm[2], cool[10]},
            {warm[2], cool[7]},
            {warm[2], cool[6]},
            {warm[1], cool[4]},
            {warm[2], cool[2]},
            {warm[4], cool[1]},
            {warm[6], cool[2]},
            {warm[7], cool[2]},
            {warm[10], cool[2]},
            {warm[10], cool[2]},
            {warm[4], cool[10]},
            {warm[4], cool[10]},
            {warm[4], cool[8]},
            {warm[4], cool[7]},
            {warm[4], cool[6]},
            {warm[4], cool[4]},
            {warm[6], cool[4]},
            {warm[7], cool[4]},
            {warm[8], cool[4]},
            {warm[10], cool[4]},
            {warm[10], cool[4]},
            {warm[4], cool[10]},
            {warm[4], cool[10]},
            {warm[4], cool[8]},
            {warm[4], cool[7]},
            {warm[4], cool[6]},
            {warm[4], cool[4]},
            {warm[6], cool[4]},
            {warm[7], cool[4]},
            {warm[8], cool[4]},
            {warm[10], cool[4]},
            {warm[10], cool[4]},
            {warm[4], cool[10]},
            {warm[4], cool[10]},
            {warm[4], cool[8]},
            {warm[4], cool[7]},
            {warm[4], cool[6]},
            {warm[4], cool[4]},
            {warm[6], cool[4]},
            {warm[7], cool[4]},
            {warm[8], cool[4]},
            {warm[10], cool[4]},
            {warm[10], cool[4]},
            {warm[7], cool[10]},
            {warm[7], cool[10]},
            {warm[6], cool[9]},
            {warm[6], cool[8]},
            {warm[5], cool[7]},
            {warm[6], cool[6]},
            {warm[7], cool[5]},
            {warm[8], cool[6]},
            {warm[9], cool[6]},
            {warm[10], cool[7]},
            {warm[10], cool[7]},
            {warm[7], cool[10]},
            {warm[7], cool[10]},
            {warm[6], cool[9]},
            {warm[6], cool[8]},
            {warm[5], cool[7]},
            {warm[6], cool[6]},
            {warm[7], cool[5]},
            {warm[8], cool[6]},
            {warm[9], cool[6]},
            {warm[10], cool[7]},
            {warm[10], cool[7]},
            {warm[9], cool[10]},
            {warm[9], cool[10]},
            {warm[8], cool[10]},
            {warm[8], cool[9]},
            {warm[7], cool[8]},
            {warm[7], cool[7]},
            {warm[8], cool[7]},
            {warm[9], cool[8]},
            {warm[10], cool[8]},
            {warm[10], cool[9]},
            {warm[10], cool[9]},
            {warm[9], cool[10]},
            {warm[9], cool[10]},
            {warm[8], cool[10]},
            {warm[8], cool[9]},
            {warm[7], cool[8]},
            {warm[7], cool[7]},
            {warm[8], cool[7]},
            {warm[9], cool[8]},
            {warm[10], cool[8]},
            {warm[10], cool[9]},
            {warm[10], cool[9]},
    };
    /**
     * Uses the same index choices as BluetoochLightInfo row for row, applied to warmst and coolst,
     * so the labels in row k name the byte pair in row k. For example, row 2 is {Y:100%, B:30%},
     * beside {warm[0], cool[7]}. Editing one table without the other breaks that pairing.
     */
    public static String[][] BluetoochLightStirnInfo = new String[][]{
            {warmst[0], coolst[10]},
            {warmst[0], coolst[10]},
            {warmst[0], coolst[7]},
            {warmst[0], coolst[5]},
            {warmst[0], coolst[3]},
            {warmst[0], coolst[0]},
            {warmst[3], coolst[0]},
            {warmst[5], coolst[0]},
            {warmst[7], coolst[0]},
            {warmst[10], coolst[0]},
            {warmst[10], coolst[0]},
            {warmst[0], coolst[10]},
            {warmst[0], coolst[10]},
            {warmst[0], coolst[7]},
            {warmst[0], coolst[5]},
            {warmst[0], coolst[3]},
            {warmst[0], coolst[0]},
            {warmst[3], coolst[0]},
            {warmst[5], coolst[0]},
            {warmst[7], coolst[0]},
            {warmst[10], coolst[0]},
            {warmst[10], coolst[0]},
            {warmst[2], coolst[10]},
            {warmst[2], coolst[10]},
            {warmst[2], coolst[7]},
            {warmst[2], coolst[6]},
            {warmst[1], coolst[4]},
            {warmst[2], coolst[2]},
            {warmst[4], coolst[1]},
            {warmst[6], coolst[2]},
            {warmst[7], coolst[2]},
            {warmst[10], coolst[2]},
            {warmst[10], coolst[2]},
            {warmst[2], coolst[10]},
            {warmst[2], coolst[10]},
            {warmst[2], coolst[7]},
            {warmst[2], coolst[6]},
            {warmst[1], coolst[4]},
            {warmst[2], coolst[2]},
            {warmst[4], coolst[1]},
            {warmst[6], coolst[2]},
            {warmst[7], coolst[2]},
            {warmst[10], coolst[2]},
            {warmst[10], coolst[2]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[8]},
            {warmst[4], coolst[7]},
            {warmst[4], coolst[6]},
            {warmst[4], coolst[4]},
            {warmst[6], coolst[4]},
            {warmst[7], coolst[4]},
            {warmst[8], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[8]},
            {warmst[4], coolst[7]},
            {warmst[4], coolst[6]},
            {warmst[4], coolst[4]},
            {warmst[6], coolst[4]},
            {warmst[7], coolst[4]},
            {warmst[8], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[10]},
            {warmst[4], coolst[8]},
            {warmst[4], coolst[7]},
            {warmst[4], coolst[6]},
            {warmst[4], coolst[4]},
            {warmst[6], coolst[4]},
            {warmst[7], coolst[4]},
            {warmst[8], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[10], coolst[4]},
            {warmst[7], coolst[10]},
            {warmst[7], coolst[10]},
            {warmst[6], coolst[9]},
            {warmst[6], coolst[8]},
            {warmst[5], coolst[7]},
            {warmst[6], coolst[6]},
            {warmst[7], coolst[5]},
            {warmst[8], coolst[6]},
            {warmst[9], coolst[6]},
            {warmst[10], coolst[7]},
            {warmst[10], coolst[7]},
            {warmst[7], coolst[10]},
            {warmst[7], coolst[10]},
            {warmst[6], coolst[9]},
            {warmst[6], coolst[8]},
            {warmst[5], coolst[7]},
            {warmst[6], coolst[6]},
            {warmst[7], coolst[5]},
            {warmst[8], coolst[6]},
            {warmst[9], coolst[6]},
            {warmst[10], coolst[7]},
            {warmst[10], coolst[7]},
            {warmst[9], coolst[10]},
            {warmst[9], coolst[10]},
            {warmst[8], coolst[10]},
            {warmst[8], coolst[9]},
            {warmst[7], coolst[8]},
            {warmst[7], coolst[7]},
            {warmst[8], coolst[7]},
            {warmst[9], coolst[8]},
            {warmst[10], coolst[8]},
            {warmst[10], coolst[9]},
            {warmst[10], coolst[9]},
            {warmst[9], coolst[10]},
            {warmst[9], coolst[10]},
            {warmst[8], coolst[10]},
            {warmst[8], coolst[9]},
            {warmst[7], coolst[8]},
            {warmst[7], coolst[7]},
            {warmst[8], coolst[7]},
            {warmst[9], coolst[8]},
            {warmst[10], coolst[8]},
            {warmst[10], coolst[9]},
            {warmst[10], coolst[9]},
    };

    /**
     * One int per row of the 121-row tables, read by the same index, so index 0 here goes with row
     * 0 of BluetoochLightInfo. Every entry is negative, so each has the top bit of its 32-bit int
     * set.
     */
    public static int[] BluetoochLightColor = new int[]{
            -531145,
            -398498,
            -266113,
            -330329,
            -329521,
            -591634,
            -1313542,
            -2297605,
            -3479559,
            -4596235,
            -5778960,
            -468207,
            -400573,
            -333209,
            -397169,
            -593218,
            -986395,
            -1970700,
            -3283209,
            -4465164,
            -5582096,
            -6961686,
            -470260,
            -600303,
            -532410,
            -596365,
            -1120343,
            -1710119,
            -2891285,
            -4203793,
            -5647889,
            -7159064,
            -7619611,
            -604146,
            -537325,
            -666583,
            -1255594,
            -1910893,
            -2697014,
            -4075045,
            -5518621,
            -6962458,
            -7817246,
            -8343586,
            -606449,
            -670959,
            -800472,
            -1717683,
            -2700923,
            -3421766,
            -5061938,
            -6570793,
            -7620641,
            -8540964,
            -9133354,
            -740847,
            -607978,
            -1130458,
            -2180020,
            -3359359,
            -4342608,
            -5982526,
            -7228979,
            -8475946,
            -9264426,
            -9922608,
            -809460,
            -938478,
            -1527261,
            -2838455,
            -4149385,
            -5197660,
            -6575432,
            -8150336,
            -9199925,
            -10054451,
            -10712378,
            -746741,
            -1073137,
            -1792733,
            -3366074,
            -4742031,
            -5921896,
            -7496277,
            -8874057,
            -10121022,
            -10974778,
            -11501888,
            -1011961,
            -1207292,
            -2123489,
            -4024510,
            -5466519,
            -6776943,
            -8220001,
            -9598035,
            -10975816,
            -11764289,
            -12487494,
            -1147389,
            -1341946,
            -2586085,
            -4420801,
            -6124700,
            -7500922,
            -8943980,
            -10518623,
            -11634002,
            -12815689,
            -13473870,
            -1215744,
            -1475833,
            -2785253,
            -4816837,
            -6717347,
            -8224389,
            -9667702,
            -11045222,
            -12423258,
            -13473617,
            -14262612,
    };

    /**
     * 121 ints on the shared index, ten per source line, so groups of 11 straddle lines. Index 22,
     * the first of the third group, is the third value on the third line (25). Each group is
     * symmetric about its sixth entry; indices 0-10, for example, run 38, 38, 46, 50, 58, 75, 58,
     * 50, 46, 38, 38. Groups repeat in the same runs as BluetoochLightInfo.
     */
    public static int[] BluetoochLightColor14 = new int[]{
            38, 38, 46, 50, 58, 75, 58, 50, 46, 38,
            38, 38, 38, 46, 50, 58, 75, 58, 50, 46,
            38, 38, 25, 25, 32, 35, 47, 49, 47, 35,
            32, 25, 25, 25, 25, 32, 35, 47, 49, 47,
            35, 32, 25, 25, 17, 17, 23, 25, 27, 33,
            27, 25, 23, 17, 17, 17, 17, 23, 25, 27,
            33, 27, 25, 23, 17, 17, 17, 17, 23, 25,
            27, 33, 27, 25, 23, 17, 17, 9, 9, 15,
            16, 21, 20, 21, 16, 15, 9, 9, 9, 9,
            15, 16, 21, 20, 21, 16, 15, 9, 9, 6,
            6, 7, 11, 14, 16, 14, 11, 7, 6, 6,
            6, 6, 7, 11, 14, 16, 14, 11, 7, 6, 6};
    /**
     * Same shape and length as BluetoochLightColor14, with a smaller value at each index shown
     * here, e.g. 28 against 38 at index 0 and 55 against 75 at index 5.
     */
    public static int[] BluetoochLightColor12 = new int[]{
            28, 28, 33, 37, 42, 55, 42, 37, 33, 28,
            28, 28, 28, 33, 37, 42, 55, 42, 37, 33,
            28, 28, 18, 18, 23, 25, 35, 36, 35, 25,
            23, 18, 18, 18, 18, 23, 25, 35, 36, 35,
            25, 23, 18, 18, 12, 12, 16, 18, 20, 24,
            20, 18, 16, 12, 12, 12, 12, 16, 18, 20,
            24, 20, 18, 16, 12, 12, 12, 12, 16, 18,
            20, 24, 20, 18, 16, 12, 12, 6, 6, 11,
            12, 15, 15, 15, 12, 11, 6, 6, 6, 6,
            11, 12, 15, 15, 15, 12, 11, 6, 6, 4,
            4, 5, 8, 10, 12, 10, 8, 5, 4, 4,
            4, 4, 5, 8, 10, 12, 10, 8, 5, 4, 4};
    /**
     * Continues the falling series: at index 5 the values go 75, 55 and 47 from the 14 table to
     * this one. The peak of the last group, at index 115, is 10.
     */
    public static int[] BluetoochLightColor10 = new int[]{
            24, 24, 28, 32, 36, 47, 36, 32, 28, 24,
            24, 24, 24, 28, 32, 36, 47, 36, 32, 28,
            24, 24, 16, 16, 20, 22, 30, 31, 30, 22,
            20, 16, 16, 16, 16, 20, 22, 30, 31, 30,
            22, 20, 16, 16, 11, 11, 14, 15, 17, 21,
            17, 15, 14, 11, 11, 11, 11, 14, 15, 17,
            21, 17, 15, 14, 11, 11, 11, 11, 14, 15,
            17, 21, 17, 15, 14, 11, 11, 5, 5, 9,
            10, 13, 13, 13, 10, 9, 5, 5, 5, 5,
            9, 10, 13, 13, 13, 10, 9, 5, 5, 3,
            3, 4, 7, 9, 10, 9, 7, 4, 3, 3,
            3, 3, 4, 7, 9, 10, 9, 7, 4, 3, 3};
    /**
     * Lower again than the 10 table at most indices, e.g. 10 against 11 at index 44, but equal in
     * places: index 77 holds 5 in both and index 99 holds 3 in both.
     */
    public static int[] BluetoochLightColor08 = new int[]{
            21, 21, 25, 28, 32, 42, 32, 28, 25, 21,
            21, 21, 21, 25, 28, 32, 42, 32, 28, 25,
            21, 21, 14, 14, 18, 19, 26, 28, 26, 19,
            18, 14, 14, 14, 14, 18, 19, 26, 28, 26,
            19, 18, 14, 14, 10, 10, 13, 14, 15, 19,
            15, 14, 13, 10, 10, 10, 10, 13, 14, 15,
            19, 15, 14, 13, 10, 10, 10, 10, 13, 14,
            15, 19, 15, 14, 13, 10, 10, 5, 5, 8,
            9, 12, 12, 12, 9, 8, 5, 5, 5, 5,
            8, 9, 12, 12, 12, 9, 8, 5, 5, 3,
            3, 4, 6, 8, 9, 8, 6, 4, 3, 3,
            3, 3, 4, 6, 8, 9, 8, 6, 4, 3, 3};
    /**
     * Lowest of the numbered set, with 17 at index 0 and 2 at index 120. It keeps the same
     * symmetric group shape and length, so any index valid in the other four numbered tables is
     * valid here.
     */
    public static int[] BluetoochLightColor06 = new int[]{
            17, 17, 21, 24, 27, 35, 27, 24, 21, 17,
            17, 17, 17, 21, 24, 27, 35, 27, 24, 21,
            17, 17, 11, 11, 15, 16, 22, 23, 22, 16,
            15, 11, 11, 11, 11, 15, 16, 22, 23, 22,
            16, 15, 11, 11, 8, 8, 11, 12, 13, 16,
            13, 12, 11, 8, 8, 8, 8, 11, 12, 13,
            16, 13, 12, 11, 8, 8, 8, 8, 11, 12,
            13, 16, 13, 12, 11, 8, 8, 4, 4, 7,
            8, 10, 10, 10, 8, 7, 4, 4, 4, 4,
            7, 8, 10, 10, 10, 8, 7, 4, 4, 2,
            2, 3, 5, 7, 8, 7, 5, 3, 2, 2,
            2, 2, 3, 5, 7, 8, 7, 5, 3, 2, 2};


    /**
     * Eleven equal-byte pairs stepping by two from -32 to -12, the same count as warm and cool.
     * Only this field is final, which fixes the reference but not the contents, so its rows can
     * still be overwritten.
     */
    public static final byte[][] SIDE = new byte[][]{
            {-32, -32},
            {-30, -30},
            {-28, -28},
            {-26, -26},
            {-24, -24},
            {-22, -22},
            {-20, -20},
            {-18, -18},
            {-16, -16},
            {-14, -14},
            {-12, -12},
    };


}
