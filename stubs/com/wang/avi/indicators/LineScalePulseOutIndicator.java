// Replacement for the AVLoadingIndicatorView library (com.wang.avi), written from the app's calls:
// five vertical bars whose heights pulse outward from the middle bar.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wang.avi.Indicator;

public class LineScalePulseOutIndicator extends Indicator {
    private static final float[] DELAYS = {0.4f, 0.2f, 0f, 0.2f, 0.4f};

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        Rect b = getBounds();
        float slot = b.width() / 11f;
        for (int i = 0; i < 5; i++) {
            float phase = (progress + 1f - DELAYS[i]) % 1f;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float half = b.height() * scale / 2f;
            float left = b.left + slot * (2 * i + 1);
            canvas.drawRoundRect(new RectF(left, b.exactCenterY() - half, left + slot, b.exactCenterY() + half),
                    slot / 2f, slot / 2f, paint);
        }
    }
}
