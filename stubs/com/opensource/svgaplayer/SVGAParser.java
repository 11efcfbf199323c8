// Plain stand-in for the SVGAPlayer renderer (com.opensource.svgaplayer): "parsing" an asset only
// reads it through; the result is reported on the main thread, onError when the asset is missing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        try (InputStream in = context.getAssets().open(name)) {
            long length = 0;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) length += n;
            entity = new SVGAVideoEntity(name, length);
        } catch (Exception ignored) {
        }
        final SVGAVideoEntity result = entity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
