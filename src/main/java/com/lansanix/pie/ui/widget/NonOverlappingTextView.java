/*
 * TextView that tells the framework its drawing never overlaps, so an alpha change can be applied
 * without an offscreen layer. When built from XML it also clears any layer type.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that reports no overlapping rendering and uses no layer.
 */

public class NonOverlappingTextView extends AppCompatTextView {

    /**
     * This constructor keeps the inherited layer type. Only the XML constructors call
     * resetLayerType.
     */
    public NonOverlappingTextView(Context context) {
        super(context);
    }

    public NonOverlappingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetLayerType();
    }

    public NonOverlappingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetLayerType();
    }

    private void resetLayerType() {
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
