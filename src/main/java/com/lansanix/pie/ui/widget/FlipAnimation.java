/*
 * An Animation that spins the view about its vertical axis through three full turns over 5
 * seconds, speeding up and then slowing down. initialize stores half the view's size, and
 * applyTransformation uses those halves to move the rotation pivot from the left edge to the
 * centre.
 */
package com.lansanix.pie.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

    public class FlipAnimation extends Animation {
        private Camera camera = new Camera();
        private int halfWidth;
        private int halfHeight;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();

            camera.save();
            // The angle is 1080 degrees times progress, so halfway through (0.5) it is 540
            // degrees.
            camera.rotateY(1080 * interpolatedTime);
            camera.getMatrix(matrix);
            //为了使Y轴的旋转中心在图片中央而不是左边
            matrix.preTranslate(-halfWidth,  -halfHeight);
            matrix.postTranslate(halfWidth, halfHeight);

            // restore undoes the rotation added after save, so each frame starts from a fresh
            // camera and angles do not pile up.
            camera.restore();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            halfWidth = width / 2;
            halfHeight = height / 2;
            setDuration(5000);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }
