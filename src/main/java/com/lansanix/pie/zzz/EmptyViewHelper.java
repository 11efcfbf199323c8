/*
 * Inflates empty-state views from the app context and either returns them or adds them to a given
 * parent. The last view is kept in emptyView so removeEmptyView can take it out again. Text
 * resources below 1 hide the matching TextView. The retry variants attach the click handler either
 * to the retry text or to the whole view.
 */
package com.lansanix.pie.zzz;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;

public class EmptyViewHelper {

    /**
     * Holds only the most recent view; each create or add call replaces it, so removeEmptyView
     * removes just the latest one.
     */
    private View emptyView;

    public View createEmptyView(int emptyRes) {
        // Inflated with no parent, so the layout root's params are not resolved against any
        // container.
        emptyView = LayoutInflater.from(PiE.Companion.getPieContext()).inflate(R.layout.layout_common_empty_view, null);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.text_common_empty);
        // Resource id 0 is never valid, so any value below 1 means no text.
        if (emptyRes < 1) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(emptyRes);
        }
        return emptyView;
    }

    public View createEmptyViewWithRetry(int emptyRes, int retryRes, View.OnClickListener listener) {
        emptyView = LayoutInflater.from(PiE.Companion.getPieContext()).inflate(R.layout.layout_common_empty_view, null);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.text_common_empty);
        if (emptyRes < 1) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(emptyRes);
        }
        TextView retryTextView = (TextView) emptyView.findViewById(R.id.btn_re_try);
        if (retryRes < 1) {
            retryTextView.setVisibility(View.GONE);
        } else {
            retryTextView.setVisibility(View.VISIBLE);
            retryTextView.setText(retryRes);
        }
        // The listener is set even when the retry text is hidden.
        retryTextView.setOnClickListener(listener);
        return emptyView;
    }


    public void addEmptyView(int emptyRes, ViewGroup viewGroup) {
        // Uses a different layout and different view ids than the create methods.
        emptyView = LayoutInflater.from(PiE.Companion.getPieContext()).inflate(R.layout.empty_view_utils, null);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        if (emptyRes < 1) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(emptyRes);
        }
        viewGroup.addView(emptyView);
    }

    public void addEmptyViewWithRetry(int emptyRes, ViewGroup viewGroup, RetryListener retryListener) {
        // Order matters: bindRetryListener reads the emptyView that addEmptyView has just
        // assigned.
        addEmptyView(emptyRes, viewGroup);
        bindRetryListener(retryListener);
    }

    private void bindRetryListener(final RetryListener retryListener) {
        if (emptyView == null) return;
        TextView textRetry = (TextView) emptyView.findViewById(R.id.tv_re_try);
        // ORs the underline flag into the existing paint flags, keeping the others.
        textRetry.setPaintFlags(textRetry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textRetry.setVisibility(View.VISIBLE);
        // The click target is the whole empty view, not only the retry text.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void removeEmptyView(ViewGroup viewGroup) {
        // Does nothing if no view has been created yet.
        if (emptyView != null)
            viewGroup.removeView(emptyView);
    }

    public interface RetryListener {
        void onRetry();
    }
}
