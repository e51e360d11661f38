/*
 * DisplayImage answers from the in-memory map when it can. Otherwise it downloads on a new thread
 * and posts the decoded bitmap back through a Handler bound to the main looper.
 */
package net.obtavik.obtavik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Fetches images off the UI thread and keeps them in memory by address. */
public class ImageLoader {

    /**
     * ConcurrentHashMap because download threads write while the UI thread reads; nothing here
     * removes entries.
     */
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    private final Handler handler;

    public ImageLoader(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public void DisplayImage(String url, ImageView imageView) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Each miss starts its own thread, so two calls for one address before the first finishes
        // download it twice.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that fails to decode leaves the view unchanged and the address
                // uncached, so the next call retries.
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    handler.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

}
