/*
 * Shows the image with rounded corners and cuts a pie sector out of it to show progress. onDraw
 * draws the current drawable at view size into an offscreen bitmap and XORs onto it a filled
 * sector whose sweep is the progress as a percent of a full turn, starting from 12 o'clock. It
 * keeps the result through a weak reference and draws it again with rounded corners. setProgress
 * goes through invalidate, which drops that cached result and recycles the sector bitmap, so the
 * next onDraw builds both again. Images passed to setImageBitmap and setImageDrawable are rounded
 * before ImageView receives them.
 */
package com.lansanix.pie.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * ImageView with rounded corners whose image is masked by a pie-shaped progress sector.
 */
@SuppressLint("AppCompatCustomView")
public class DownloadImChatProgressView extends ImageView {


	/**
	 * Radius in pixels for every rounding step, derived from 4dp in init.
	 */
	private int cornerRadius;
	private Context context;
	/**
	 * Filled sector for the current progress. invalidate recycles it, so onDraw checks isRecycled
	 * and rebuilds it rather than testing for null alone.
	 */
	private Bitmap progressBitmap;
	/**
	 * Read as a percent of a full turn: 25 gives a 90 degree sector.
	 */
	private float progress;
	private Paint paint;
	private int iconSize;
	/**
	 * The image and sector already combined by an earlier draw. It is held weakly, so if the
	 * collector frees it onDraw simply combines them again.
	 */
	private WeakReference<Bitmap> cachedBitmap;

	public DownloadImChatProgressView(Context context) {
		super(context);
		init(context);
	}

	public DownloadImChatProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownloadImChatProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * XOR clears pixels where both the image and the sector are opaque. The sector area therefore
	 * turns transparent while the rest of the image stays.
	 */
	private static final Xfermode xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

	/**
	 * Draws the bitmap, at full size, into a rounded rectangle.
	 */
	private Bitmap roundCorners(Bitmap sourceBitmap,int corner) {
		if (sourceBitmap == null) {
			return null;
		}

		Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff424242);

		canvas.drawARGB(0, 0, 0, 0);
		Rect destRect = new Rect(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());
		// The source is drawn into a destination covering the whole output bitmap. For a 200x200
		// bitmap the destination is (0,0)-(200,200).
		Rect dstrectF = new Rect(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());

		RectF rectF = new RectF(destRect);
		// The grey rounded rect only supplies the shape. With SRC_IN the bitmap drawn next keeps
		// its own colours but survives only where this rect is opaque, so pixels outside the
		// corner radius stay transparent.
		canvas.drawRoundRect(rectF, corner, corner, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sourceBitmap, destRect, dstrectF, paint);

		return outputBitmap;
	}

	/**
	 * Returns the bitmap for given drawable object
	 */
	private Bitmap toBitmap(Drawable drawable) {
		try {
			// A drawable that is not a BitmapDrawable fails the cast and is drawn instead into a
			// fixed 100x100 bitmap, which uses RGB_565 only when the drawable reports itself
			// opaque.
			return ((BitmapDrawable) drawable).getBitmap();
		} catch (Exception e) {
			Bitmap bitmap = Bitmap.createBitmap(100, 100,
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, 100, 100);
			drawable.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Returns the drawable object for the given bitmap
	 */
	private Drawable toDrawable(Bitmap bitmap) {
		if (bitmap != null) {
			return new BitmapDrawable(bitmap);
		}
		return null;
	}

	/**
	 * Method to initialize default fields at the time of construction
	 */
	private void init(Context context) {
		this.context = context;


		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progress = 0f;
		// Both sizes round dp to whole pixels: at density 3 the radius is (int)(4*3+0.5) = 12 and
		// the icon size is 72.
		float mScale = context.getResources().getDisplayMetrics().density;
		iconSize = (int) (24 * mScale + 0.5);
		cornerRadius = (int) (4 * mScale + 0.5);
		// View-level alpha, so the whole widget, including the uncut part of the image, draws at
		// 90% opacity.
		setAlpha(0.9f);
	}

	public Bitmap createPieBitmap(float sweep) {
		// The view must already have a size: Bitmap.createBitmap throws for a zero width or
		// height.
		final int width = getWidth();
		final int height = getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSolidPaint.setAntiAlias(true);
		mSolidPaint.setStrokeWidth(0.1f);

		// The oval spans the whole bitmap, so on a view that is not square the sector is
		// elliptical rather than circular.
		RectF rectF = new RectF(0, 0, width/2f*2,
				height/2f*2);
		mSolidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// -90 starts the arc at 12 o'clock and the sweep runs clockwise: a progress of 50 gives
		// 180 degrees, down to 6 o'clock. useCenter true fills a wedge back to the centre instead
		// of a chord segment.
		canvas.drawArc(rectF, -90, sweep/100f*360,true, mSolidPaint);

		mSolidPaint.setStrokeWidth(0);
		mSolidPaint.setStyle(Paint.Style.STROKE);

		return bitmap;
	}

	@Override
	public void invalidate() {
		// Clearing both here means every invalidate, including each one from setProgress, makes
		// the next onDraw rebuild the sector and the combined image.
		cachedBitmap = null;
		if (progressBitmap != null){
			progressBitmap.recycle();
		}
		super.invalidate();
	}

	/**
	 * Callback method to be invoked when this view is drawn
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}
		// Drawing goes into an offscreen layer the size of the view. The finally block pops it
		// even when drawing fails.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG
		|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		try {
			Bitmap bitmap = null;
			if (cachedBitmap != null) {
				bitmap = cachedBitmap.get();
			}
			// The combined image is rebuilt when no cache exists, when the weak reference was
			// cleared, or when the bitmap was recycled.
			if (bitmap == null || bitmap.isRecycled()) {
				Drawable drawable = getDrawable();
				// With no drawable set, bitmap stays null and nothing is drawn in this frame.
				if (drawable != null) {
					bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					Canvas transparentCanvas = new Canvas(bitmap);

					drawable.setBounds(0, 0, getWidth(), getHeight());
					drawable.draw(transparentCanvas);

					if (progressBitmap == null || progressBitmap.isRecycled()) {
						progressBitmap = createPieBitmap(progress);
					}

					// The same paint is used for the final draw, so it is reset before XOR is set
					// here, and the mode is cleared again before the bitmap is drawn to the
					// screen.
					paint.reset();
					paint.setFilterBitmap(false);
					paint.setXfermode(xorXfermode);
					transparentCanvas.drawBitmap(progressBitmap, 0, 0, paint);

					cachedBitmap = new WeakReference<>(bitmap);
				}
			}
			if (bitmap != null) {
				paint.setXfermode(null);
				// The rounded copy is made again on every draw, including cache hits. The cache
				// saves only the sector step.
				canvas.drawBitmap(roundCorners(bitmap, cornerRadius), 0, 0, paint);
			}
		}catch (Exception ignore){
			// Any Exception abandons this frame's drawing and only asks for a garbage collection.
			// The layer is still restored below.
			System.gc();
		} finally {
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap is ignored, so it cannot be used to clear the current image.
		if (bm == null) {
			return;
		}

		super.setImageBitmap(roundCorners(bm, cornerRadius));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null) {
			return;
		}
		// The drawable is turned into a bitmap, rounded and wrapped again, so what ImageView
		// receives is a BitmapDrawable of the rounded copy.
		super.setImageDrawable(toDrawable(roundCorners(toBitmap(drawable), cornerRadius)));
	}


	public void setProgress(float progress){
		this.progress = progress;
		invalidate();
	}

	/**
	 * Integer overload: it stores the same percent as the float version and also triggers a
	 * redraw.
	 */
	public void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}
}
