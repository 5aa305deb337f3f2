// Stand-in for the iFlytek MSC SDK's ParamConstants: DEFAULT is the table of key renamings that
// ParamMap.load applies. The SDK's table is not in this tree and is not restored, so it is empty
// and keys stay as given.
package com.iflytek.params;

public class ParamConstants {
    public static final String[][] DEFAULT = new String[0][];
}
