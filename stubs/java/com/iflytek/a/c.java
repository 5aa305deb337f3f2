// Stand-in for the iFlytek MSC SDK's obfuscated synthesis buffer com.iflytek.a.c, which the PCM
// player a reads: the audio in a MemoryFile (f), its length in bytes (g), the read position (h),
// the share of the text synthesised so far in percent (e), the sample rate (d), whether synthesis
// has ended (c), and the text chunks (b_3) with the current one (i).
package com.iflytek.a;

import android.os.MemoryFile;

import java.util.ArrayList;

public class c {
    public ArrayList<a> b_3 = new ArrayList<a>();
    public boolean c = false;
    public int d = 16000;
    public int e = 0;
    public MemoryFile f = null;
    public long g = 0;
    public int h = 0;
    public a i = null;

    /** The current chunk, then moves on to the next one; null after the last. */
    public a a() {
        a current = i;
        if (current != null) {
            int next = b_3.indexOf(current) + 1;
            i = next < b_3.size() ? b_3.get(next) : null;
        }
        return current;
    }

    /** A chunk of the synthesised text: its start (c) and end (d) in the text. */
    public static class a {
        public int c;
        public int d;
    }
}
