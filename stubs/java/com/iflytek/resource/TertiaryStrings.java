// Stand-in for one of the iFlytek MSC SDK's string tables, read through StringTables. The SDK's
// table is not in this tree; nothing of it is decoded or restored, so every table is empty.
package com.iflytek.resource;

public class TertiaryStrings {
    public static String[] names = new String[0];
    public static String[] keys = new String[0];
    public static String[] fallbacks = new String[0];
    public static String[] alternates = new String[0];
    public static String[][] rows = new String[0][];
}
