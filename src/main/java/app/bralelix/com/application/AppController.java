/*
 * The running Application is stored in a static field during onCreate, so getInstance returns null
 * before that point. getImageLoader creates the Volley request queue and the image loader together
 * on its first call and returns the same loader on every later call. The loader's cache lives in
 * memory only and is keyed by URL.
 */
package app.bralelix.com.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * One Volley queue for the app, with the images it loaded kept in memory.
     */
    public ImageLoader getImageLoader() {
        // The queue is created only inside this branch, so it exists once the loader does and is
        // never replaced.
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            // LruCache without an overridden sizeOf counts entries, so at most 20 bitmaps are kept
            // and the least recently used one is dropped first.
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
