/*
 * Loads bitmaps from the app's assets on a background thread and delivers them through callbacks
 * posted to the handler. load returns a drawable at once when the cache holds a live bitmap.
 * Otherwise it queues a LoadRequest and starts or restarts the worker thread while holding the
 * queue lock. The worker drains the queue, decodes each asset into the shared cache and posts the
 * result to the request's callback. When the queue is empty it leaves a fresh, unstarted thread in
 * place and exits.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncBitmapLoader {

    private static final String TAG = "com.mivorio.dev866057.app1018162.y";

    /**
     * Shared by load and the worker. Entries hold bitmaps through soft references, so a key that
     * is present can still yield null.
     */
    final BitmapCache cache;
    private final ArrayList<LoadRequest> queue;
    /**
     * Built with no Looper argument, so it binds to the thread that creates the loader, and
     * callbacks run there.
     */
    private final Handler handler = new Handler();
    private final LoadWorker worker = new LoadWorker();
    /**
     * Held weakly so the loader does not keep the Context alive. Once the Context is collected,
     * queued requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    private Thread thread = new Thread(worker);

    private AsyncBitmapLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static AsyncBitmapLoader create(Context context) {
        return new AsyncBitmapLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Returns null when the bitmap must be loaded, and the drawable arrives later through
     * callback. A key whose soft reference was cleared falls through to a new request.
     */
    public final BitmapDrawable load(final String url, final LoadCallback callback) {

        if (cache.contains(url)) {
            Bitmap b = cache.get(url);
            if (b != null)
                return new BitmapDrawable(b);
        }

        LoadRequest lr = new LoadRequest(url, callback);
        synchronized (queue) {
            queue.add(lr);
            // The worker swaps in a new thread under this same lock, so a request added here is
            // either picked up by the running worker or starts a new one.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }

        return null;
    }

    public interface LoadCallback {
        public void onLoaded(BitmapDrawable bmp);
    }

    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            // The old and the replacement thread run this same worker object, so this lock lets
            // only one of them drain the queue at a time.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (queue) {
                        // A worker that finds the queue empty leaves a new, unstarted thread in
                        // its place, so the next request starts one instead of waiting on it.
                        if (queue.size() == 0) {
                            thread = new Thread(worker);
                            break;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) break;
                    // Decodes again when the key is absent or its bitmap was reclaimed; otherwise
                    // the cached bitmap is delivered without decoding.
                    if (!cache.contains(request.url) || cache.get(request.url) == null) {
                        Context context = null;
                        if (contextRef != null) {
                            context = contextRef.get();
                        }
                        if (context != null) {
                            try {
                                // The url is opened as an asset path. An IOException while opening
                                // or reading drops the request with no callback.
                                InputStream is = context.getResources().getAssets().open(request.url);
                                try {
                                    final Bitmap bmp;
                                    if (!am.c()) {
                                        int thumbWidth = bp.a();
                                        if (thumbWidth > 0) {
                                            am.a = thumbWidth;
                                            am.b = thumbWidth;
                                        }
                                    }
                                    bmp = am.a(is, am.a(), am.b());
                                    // A null decode is neither cached nor reported.
                                    if (bmp != null) {
                                        cache.put(request.url, bmp);
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        // The cache is read again on the handler thread, so a bitmap reclaimed in
                        // between produces no callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    Bitmap bmp = cache.get(request.url);
                                    if (bmp != null)
                                        request.callback.onLoaded(new BitmapDrawable(bmp));
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The callback may be null, and loading then only fills the cache.
     */
    final class LoadRequest {

        final String url;
        final LoadCallback callback;

        public LoadRequest(final String url, final LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    protected interface BitmapCache {
        public abstract Bitmap get(String key);

        public abstract void put(String key, Bitmap bmp);

        public abstract boolean contains(String key);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps;

        public MemoryBitmapCache() {
            this.bitmaps = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(final String key) {
            return this.bitmaps.get(key).get();
        }

        @Override
        public final synchronized void put(final String key, final Bitmap bmp) {
            this.bitmaps.put(key, new SoftReference<Bitmap>(bmp));
        }

        @Override
        public final synchronized boolean contains(String key) {
            return this.bitmaps.containsKey(key);
        }
    }
}
