/*
 * Lays out a single child against its right edge at full height. While a tag is visible, it draws
 * a bubble image and the current letter at the vertical position passed to showTag. SideBar, as
 * the child, drives it: it calls showTag on touch down and move, and setTagStatus(false) on
 * release or cancel, and each call triggers a redraw.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lansanix.pie.R;

public class IndexBar extends ViewGroup {

    private int height;
    private int width;
    private Paint paint;
    private int tagIndex;
    private float textY;
    private String tagText = "";
    private boolean tagVisible;
    /**
     * The display size is read once at construction; its width decides where onDraw places the
     * text.
     */
    private Point screenSize;
    private final float tagSize = 100;
    private int iconWidth;

    public IndexBar(Context context) {
        this(context,null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndexBar(final Context context, AttributeSet attrs, int defSyleAttr) {
        super(context, attrs, defSyleAttr);
        Display d = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        screenSize = new Point();
        d.getSize(screenSize);

        initPaint(attrs);

    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the tag
     * would never appear.
     */
    private void initPaint(AttributeSet attrs) {

        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void showTag(float y, String text, int index) {
        tagIndex = index;
        textY = y;
        tagText = text;
        tagVisible = true;
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return super.generateLayoutParams(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!tagVisible) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_friend_index_letter_default);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setFakeBoldText(false);
        // x is (width - iconWidth) / 2; for example, 1080 and 60 give 510, the middle of the area
        // left of the child. y lifts the bubble above textY by twice the paint's ascent plus
        // descent, a sum that is normally negative.
        canvas.drawBitmap(bitmap, (width - iconWidth)/2, textY + (paint.ascent() + paint.descent())*2 , paint);
        // The reset clears the shader, so the letter below is drawn in plain colour.
        paint.reset();

        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        // On a display 720 pixels wide the letter is drawn at (width / 2, textY). Elsewhere it is
        // shifted right by a quarter, and down by half, of -ascent at text size 48.
        if(screenSize.x == 720){ // 720p
            canvas.drawText(tagText, width / 2, textY, paint);
        }else {
            canvas.drawText(tagText, width / 2 - paint.ascent() / 4, textY - paint.ascent() / 2, paint);
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() <= 0){
            return;
        }
        View view = getChildAt(0);
        iconWidth = view.getMeasuredWidth();
        // The child takes its measured width at the right edge; for example, a width of 1080 and a
        // child 60 wide spans 1020 to 1080.
        view.layout(width - iconWidth, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int wMod = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMod = MeasureSpec.getMode(heightMeasureSpec);
        int hSize =  MeasureSpec.getSize(heightMeasureSpec);
        // Under UNSPECIFIED a dimension keeps its previous value, which is 0 before any size
        // change.
        if (wMod == MeasureSpec.AT_MOST || wMod == MeasureSpec.EXACTLY) {
            width = wSize;
        }
        if (hMod == MeasureSpec.AT_MOST || hMod == MeasureSpec.EXACTLY) {
            height = hSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    public void setTagStatus(boolean visible) {
        tagVisible = visible;
        invalidate();
    }


}
