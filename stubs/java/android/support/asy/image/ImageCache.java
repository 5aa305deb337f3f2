// Stand-in for the ImageCache utility (from Google's DisplayingBitmaps sample, repackaged by a
// third party as android.support.asy.image): only its disk cache folder lookup.
package android.support.asy.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCache {

    /**
     * The folder uniqueName under the external cache folder when external storage is mounted and
     * has one, else under the internal cache folder. The folder is created if missing.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, uniqueName);
        dir.mkdirs();
        return dir;
    }
}
