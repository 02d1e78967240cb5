package com.brabelio.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image on a worker thread and shows it on the main thread.
 */
public class ImageLoader {
    public void load(final String url, final ImageView view) {
        // A new thread per call, with no cache and no cancelling.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode, which clears the view's
                // image.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // Failures are only logged; the view keeps its current image.
                Logger.error("image " + url + ": " + e);
            }
        }).start();
    }
}
