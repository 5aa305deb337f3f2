// Stand-in for the iFlytek MSC SDK's ResultParser: turns the engine's result bytes into results.
// The bytes are taken as text in the given encoding. Grammar items are not parsed (the stand-in
// engine gives no grammar results), and no result is marked last by the parser itself.
package com.iflytek.msc.util;

import com.iflytek.speech.RecognizerResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ResultParser {
    public static boolean isLast = false;

    public static ArrayList<RecognizerResult> parseResults(byte[] data, String encoding) throws UnsupportedEncodingException {
        ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
        if (data != null) {
            RecognizerResult result = new RecognizerResult();
            result.text = parseText(data, encoding);
            list.add(result);
        }
        return list;
    }

    public static ArrayList<RecognizerResult> parseLocalResults(byte[] data, String encoding) throws UnsupportedEncodingException {
        return parseResults(data, encoding);
    }

    public static String parseText(byte[] data, String encoding) throws UnsupportedEncodingException {
        return data == null ? "" : new String(data, encoding);
    }

    public static void parseItems(RecognizerResult result, byte[] data, String encoding) {
    }
}
