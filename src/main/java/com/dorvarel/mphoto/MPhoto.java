package com.dorvarel.mphoto;

import com.dorvarel.mphoto.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public final class MPhoto {

    private static final MPhoto INSTANCE = new MPhoto();

    private static final int DEFAULT_MAX_COUNT = 9;

    /**
     * Photos picked in PhotoSelectActivity, in the order they were picked.
     */
    public final List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();

    /**
     * The most photos PhotoSelectActivity lets the user pick. Callers set it under either of the two
     * names; the one changed last wins when the instance is next fetched.
     */
    public int maxSelectCount = DEFAULT_MAX_COUNT;
    public int maxCount = DEFAULT_MAX_COUNT;
    private int lastMaxCount = DEFAULT_MAX_COUNT;

    private MPhoto() {
    }

    public static MPhoto getInstance() {
        INSTANCE.syncMaxCount();
        return INSTANCE;
    }

    public void clearSelected() {
        selectedPhotos.clear();
    }

    /**
     * Every write of a limit follows a fetch of the instance, so at most one name differs from the
     * last value seen; that name's value is copied to the other.
     */
    private void syncMaxCount() {
        int changed = lastMaxCount;
        if (maxSelectCount != lastMaxCount) {
            changed = maxSelectCount;
        } else if (maxCount != lastMaxCount) {
            changed = maxCount;
        }
        maxSelectCount = changed;
        maxCount = changed;
        lastMaxCount = changed;
    }
}
