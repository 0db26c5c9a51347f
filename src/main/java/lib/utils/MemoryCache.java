/*
 * Holds bitmaps in a map by id; clear recycles every stored bitmap, empties the map and disables
 * all later caching.
 */
package lib.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class MemoryCache {
    private String LOG_TAG = "MemoryCache";
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private boolean clearFlag = false;

    public Bitmap get(String id) {
        if (!cache.containsKey(id)) {
            return null;
        }
        return cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {

        if (!clearFlag) {
            cache.put(id, bitmap);
        }
    }

    public void clear() {
        // The flag is never reset, so put ignores every bitmap after the first clear.
        clearFlag = true;

        for (String key : cache.keySet()) {
            cache.get(key).recycle();
        }
        cache.clear();
    }
}
