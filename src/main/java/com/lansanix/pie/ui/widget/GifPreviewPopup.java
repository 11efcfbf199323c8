/*
 * Shows a floating GIF preview above a grid item while the user long-presses and then drags across
 * the grid. onItemLongClick records the item size and the grid width. It also snapshots each
 * visible item's screen position, paired with its GIF resource id, and then opens the preview
 * window. onTouch hit-tests each move against that snapshot and moves, re-adds or hides the
 * preview, and tears it down on release or cancel. previewView acts as the active flag: onTouch
 * does nothing until a long press has inflated it, and nothing after releasePreview has dropped
 * it.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GifPreviewPopup implements View.OnTouchListener, AdapterView.OnItemLongClickListener
{
    private static final int PREVIEW_WIDTH = DensityUtil.dpToPx(140);
    private static final int PREVIEW_HEIGHT = DensityUtil.dpToPx(150);
    private static final int PREVIEW_Y_OFFSET =  DensityUtil.dpToPx(-32);

    private static final int EDGE_PADDING = DensityUtil.dpToPx(8);// 提示与边界留出的间距
    private static final int ARROW_OFFSET = DensityUtil.dpToPx(10);
    // gif提示 弹出框
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;

    private View previewView;
    private ImageView previewImage, indicatorImage;
    /**
     * Captured at each long press. positionPreview reads itemWidth, so these must be set before
     * showPreview runs.
     */
    private int gridWidth, itemWidth, itemHeight;

    /**
     * Gif resource id currently shown, or 0 when none is shown.
     */
    private int currentGifId;

    private final int[] gridLocation = new int[2];

    /**
     * Returning true consumes the long press. The location array is reused as scratch space in the
     * loop below, which works only because showPreview has already finished with it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int
            position, long id)
    {
        Gif item = (Gif) parent.getItemAtPosition(position);
        int gifId =item.getImageUri();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        gridView = (GridView) parent;

        parent.getLocationOnScreen(gridLocation);
        gridWidth = parent.getWidth();
        itemWidth = view.getWidth();
        itemHeight = view.getHeight();

        showPreview(gifId, location);

        int firstVisible = parent.getFirstVisiblePosition();
        int lastVisible = parent.getLastVisiblePosition();

        // Child i holds adapter item i + firstVisible. Null children are skipped.
        for (int i = 0; i <= lastVisible - firstVisible; i++)
        {
            View itemView = parent.getChildAt(i);
            if (null != itemView)
            {
                itemView.getLocationOnScreen(location);
                Gif gif = (Gif) parent.getItemAtPosition(i + firstVisible);
                int itemGifId = gif.getImageUri();
                Point point = new Point(location[0], location[1]);
                // These are screen coordinates taken once, here; they are not refreshed during the
                // drag, and onTouch clears the list on release.
                itemPositions.add(new Pair<>(itemGifId, point));
            }
        }

        return true;

    }

    private GridView gridView;
    private final Context context;
    private final List<Pair<Integer, Point>> itemPositions = new
            ArrayList<>();

    /**
     * FLAG_NOT_TOUCHABLE lets touches fall through the preview window to the grid, so the drag
     * keeps reaching onTouch. TOP|LEFT gravity makes x and y offsets from the screen's top-left
     * corner.
     */
    public GifPreviewPopup(final Context context)
    {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = PREVIEW_WIDTH;
        layoutParams.height = PREVIEW_HEIGHT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    /**
     * Detaches the window but keeps the inflated view. Clearing the tag and currentGifId means
     * moving back onto any item, including the one just left, shows the preview again through
     * movePreview.
     */
    private void hidePreview()
    {
        // WindowManager.removeView throws for a view that is not attached, hence the check.
        if (previewView.getParent() != null)
        {
            windowManager.removeView(previewView);
        }

        previewView.setTag(null);
        currentGifId = 0;
    }

    private void showPreview(int gifId, int[] positions)
    {

        // Inflated on the first long press, and again after releasePreview has dropped the view.
        if (null == previewView)
        {
            previewView = LayoutInflater.from(context).inflate(R.layout.popupwindow_gif_preview, null);
            previewImage = (ImageView)previewView.findViewById(R.id.iv_gif_preview);
            indicatorImage = (ImageView)previewView.findViewById(R.id.iv_gif_indicator);
        }
        // Position is set before addView so the window opens in place.
        positionPreview(positions);

        windowManager.addView(previewView,layoutParams);
        ImageUtils.displayGifResource(previewImage, gifId);

        // The tag holds the shown gif id; onTouch compares against it to skip moves onto the same
        // item.
        previewView.setTag(gifId);
        currentGifId = gifId;
    }

    /**
     * Centres the popup above the item and points the indicator arrow at it through the arrow's
     * start margin. Example at density 1: an item at x 0 with width 80 gives x = 0 + 40 - 70 =
     * -30. x is then clamped to 8, and the margin becomes (80 - 10) / 2 = 35 instead of the
     * centred (140 - 10) / 2 = 65.
     */
    private void positionPreview(int[] positions)
    {
        layoutParams.y = positions[1] - PREVIEW_WIDTH + PREVIEW_Y_OFFSET;
        layoutParams.x = positions[0] + itemWidth / 2 - PREVIEW_WIDTH / 2;
        int margin = (PREVIEW_WIDTH - ARROW_OFFSET) / 2;

        if (layoutParams.y < 0)
        {
            layoutParams.y = 0;
        }


        //越过左边界
        if (layoutParams.x < 0)
        {
            layoutParams.x = 0 + EDGE_PADDING;
            margin = (itemWidth - ARROW_OFFSET) / 2;
        }

        //越过右边界
        if (layoutParams.x > gridWidth - PREVIEW_WIDTH)
        {
            // This check runs after the left one, so it wins when both apply. It compares against
            // the grid width, not the screen width.
            layoutParams.x = gridWidth - PREVIEW_WIDTH - EDGE_PADDING;
            margin = PREVIEW_WIDTH - (itemWidth + ARROW_OFFSET) / 2;
        }


        if( indicatorImage != null)
        {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
            relativeParams.setMarginStart(margin);
            indicatorImage.setLayoutParams(relativeParams);
        }

    }

    /**
     * Ends the gesture: shows currentGifId once more, detaches the window if attached and drops
     * the view references, so the next long press inflates a fresh popup. Because previewView
     * becomes null, onTouch returns early and never reads the nulled gridView.
     */
    private void releasePreview()
    {
        ImageUtils.displayGifResource(previewImage, currentGifId);

        if (previewView.getParent() != null)
        {

            windowManager.removeView(previewView);
        }
        currentGifId = 0;
        previewView = null;
        previewImage = null;
        gridView = null;
    }

    /**
     * Used while dragging: re-adds the window if hidePreview detached it, otherwise moves it with
     * updateViewLayout.
     */
    private void movePreview(int gifId, int[] positions)
    {
        positionPreview(positions);

        if( previewView.getParent() == null)
        {
            windowManager.addView(previewView,layoutParams);

        }
        else
        {
            windowManager.updateViewLayout(previewView,layoutParams);
        }

        ImageUtils.displayGifResource(previewImage, gifId);

        previewView.setTag(gifId);
        currentGifId = gifId;
    }

    /**
     * Returns false while no preview exists, leaving normal grid touches alone. Once a preview is
     * up, every event is consumed except a move that stays on the item already shown.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (previewView == null) return false;
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the drag while the preview follows the
                // finger.
                gridView.getParent().requestDisallowInterceptTouchEvent(true);
                // show instantly when moving onto an item
                float X = motionEvent.getRawX();
                float Y = motionEvent.getRawY();

                int count = itemPositions.size();
                boolean found = false;

                for (int i = 0; i < count; i++)
                {
                    Pair<Integer, Point> pair = itemPositions.get(i);

                    Point point = pair.second;

                    // Raw coordinates match the screen-space snapshot. x is inclusive at both
                    // edges but y excludes them, so a point exactly on a row boundary hits no item
                    // and hides the preview.
                    if (X >= point.x && X <= point.x + itemWidth && Y > point.y && Y < point.y + itemHeight)
                    {
                        // Still over the item already shown: nothing changes, and the event is
                        // left unconsumed.
                        if (((Integer) pair.first).equals(previewView.getTag())) return false;

                        movePreview(pair.first, new int[]{pair.second.x, pair.second.y});
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    hidePreview();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent before tearing the preview down and
                // emptying the snapshot for the next long press.
                gridView.getParent().requestDisallowInterceptTouchEvent(false);
                releasePreview();
                itemPositions.clear();
                break;
        }

        return true;
    }
}
