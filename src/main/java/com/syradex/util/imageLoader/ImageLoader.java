package com.syradex.util.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.syradex.util.appUtil.ALog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture into an ImageView off the main thread: from a web address (http/https) or
 * from a file path. Loaded pictures are kept in a memory cache when the loader is made with
 * useCache. A recycled view only shows the picture last asked for it.
 */
public class ImageLoader {
    private static volatile ImageLoader sInstance;
    private static final int TIMEOUT_MS = 20 * 1000;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mUseCache;

    private ImageLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoader getInstance(Context context, boolean useCache) {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        sInstance.mUseCache = useCache;
        return sInstance;
    }

    public void setImages(final ImageView view, final String path) {
        if (view == null || TextUtils.isEmpty(path)) {
            return;
        }
        view.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final boolean useCache = mUseCache;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(path);
                if (bitmap == null) {
                    return;
                }
                if (useCache) {
                    mCache.put(path, bitmap);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String path) {
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                try {
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (connection.getResponseCode() != 200) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } finally {
                    connection.disconnect();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            ALog.e("ImageLoader " + e);
            return null;
        }
    }
}
