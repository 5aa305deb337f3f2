// Stand-in for the iFlytek MSC SDK's RecognizerResult: the recognised text and the items parsed
// from a grammar result.
package com.iflytek.speech;

import java.util.ArrayList;

public class RecognizerResult {
    public String text = "";
    public ArrayList<String> items = new ArrayList<String>();
}
