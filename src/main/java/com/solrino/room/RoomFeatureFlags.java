/*
 * Mutable static switches for room features that any code may change at runtime; enableDebugTools
 * is unassigned and so starts false.
 */
package com.solrino.room;

public class RoomFeatureFlags {
    public static boolean enableGift = true;
    public static boolean enableChat = true;
    public static boolean enableDebugTools;
    public static boolean enableTestMode = false;
    public static boolean enableRecording = true;
    public static boolean enableMock = false;
    public static boolean firstChargeEnabled = true;
}
