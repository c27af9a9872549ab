/*
 * Holds shared static defaults and the key lists for best scores and tense results, indexed from
 * zero like the matching lookups in AppUtils.
 */
package com.telnerix.learnenglishfluently.utils;

public class Constants {

    public static int defaultIndex = 0;

    /**
     * 601000 ms is 10 minutes plus one second, the same value that getTimeLimit gives many
     * practice sets.
     */
    public static int defaultTime = 601000;

    /**
     * 27 keys, one per practice set; entry i equals AppUtils.getBestScoreKey(i), so a change to
     * one must be matched in the other.
     */
    public static String[] bestScoreKeys = {"bestscore_01", "bestscore_02", "bestscore_03",
            "bestscore_04", "bestscore_05", "bestscore_06", "bestscore_07",
            "bestscore_08", "bestscore_09", "bestscore_10", "bestscore_11",
            "bestscore_12", "bestscore_13", "bestscore_14", "bestscore_15",
            "bestscore_16", "bestscore_17", "bestscore_18", "bestscore_19",
            "bestscore_20", "bestscore_21", "bestscore_22", "bestscore_23",
            "bestscore_24", "bestscore_25", "bestscore_26", "bestscore_27"};

    /**
     * 20 keys; entry i equals AppUtils.getBestTenseKey(i).
     */
    public static String[] bestTenseKeys = {"besttense_01", "besttense_02",
            "besttense_03", "besttense_04", "besttense_05", "besttense_06",
            "besttense_07", "besttense_08", "besttense_09", "besttense_10",
            "besttense_11", "besttense_12", "besttense_13", "besttense_14",
            "besttense_15", "besttense_16", "besttense_17", "besttense_18",
            "besttense_19", "besttense_20"};
}
