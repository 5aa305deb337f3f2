package com.fenratro.quanwang.widget.sortlistview;

import com.fenratro.quanwang.bean.friendlistInfo;

import java.util.Comparator;

/**
 * Orders friends by their sort letter: "@" first, then A to Z, then "#" last.
 */
public class PinyinComparator implements Comparator<friendlistInfo> {

    @Override
    public int compare(friendlistInfo o1, friendlistInfo o2) {
        int rank1 = rank(o1.getSortLetters());
        int rank2 = rank(o2.getSortLetters());
        if (rank1 != rank2) {
            return rank1 - rank2;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }

    /** 0 for "@", 2 for "#", 1 for a letter. */
    private int rank(String sortLetters) {
        if (sortLetters.equals("@")) {
            return 0;
        }
        if (sortLetters.equals("#")) {
            return 2;
        }
        return 1;
    }
}
