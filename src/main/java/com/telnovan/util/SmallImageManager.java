/*
 * Caches small Drawables decoded from file paths in two tiers. A LinkedHashMap in access order
 * holds up to 50 strong references. Past that size, the eldest entry moves into a map of
 * SoftReferences, which the garbage collector may clear. Lookups check the strong tier first, then
 * the soft tier, and move a soft hit back into the strong tier; loadImage decodes from disk only
 * on a miss.
 */
package com.telnovan.util;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmallImageManager {

    private static SmallImageManager sInstance;
    private static final int HARD_CACHE_CAPACITY = 50;
    private HashMap<String, SoftReference<Drawable>> mImageCache = new HashMap<String, SoftReference<Drawable>>();
    private final int maxWidth = 200;
    private final int maxHeigh = 200;
    /**
     * Access-ordered, with an initial capacity of 25. It is also the lock guarding both maps.
     */
    private final HashMap<String, Drawable> mChacheController = new LinkedHashMap<String, Drawable>(25, 0.75f, true) {
        private static final long serialVersionUID = -7190622541619388252L;

        //超出容量的条目转存到软引用缓存
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
            // Putting the 51st entry moves the least recently used one into mImageCache and
            // removes it from this map.
            if (size() > HARD_CACHE_CAPACITY) {
                mImageCache.put(eldest.getKey(), new SoftReference<Drawable>(eldest.getValue()));

                return true;
            } else
                return false;
        }
    };

    public SmallImageManager() {

    }

    public static SmallImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new SmallImageManager();
        }
        return sInstance;
    }

    private void putImageDrawableInCache(String keyWord, Drawable value) {
        synchronized (mChacheController) {
            mChacheController.put(keyWord, value);
        }
    }

    public Drawable getImageDrawableInCache(String keyWord) {

        Drawable drawable;
        synchronized (mChacheController) {
            drawable = mChacheController.get(keyWord);
            if (drawable != null) {
                // Removing the key and putting it back keeps it as the most recently used entry.
                mChacheController.remove(keyWord);
                mChacheController.put(keyWord, drawable);
                return drawable;

            }
        }

        SoftReference<Drawable> ref;
        synchronized (mChacheController) {
            ref = mImageCache.get(keyWord);
        }
        // A cleared reference yields null and counts as a miss; the soft entry itself stays in
        // mImageCache.
        drawable = ref != null ? ref.get() : null;
        if (drawable != null) {
            putImageDrawableInCache(keyWord, drawable);
        }

        return drawable;
    }

    public Drawable loadImage(String smallImagePath) {
        Drawable dr = getImageDrawableInCache(smallImagePath);
        if (dr == null) {
            if (new File(smallImagePath).exists()) {
                // Only an existing file is decoded, bounded to 200 by 200.
                dr = BitmapUtils.decodeDrawable(smallImagePath, maxWidth, maxHeigh);
                putImageDrawableInCache(smallImagePath, dr);
            }

        }
        return dr;
    }

}
