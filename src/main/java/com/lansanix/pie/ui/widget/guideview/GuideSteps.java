/*
 * Defines the guide steps as GuideBuilder components that build their views on demand.
 */
package com.lansanix.pie.ui.widget.guideview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;

/**
 * The steps the guides show.
 */
public class GuideSteps {

    /** Nearby list: points at the first user and offers a chat button. */
    public static class ChatGuideView implements GuideBuilder.Component {
        private final boolean showButton;
        private final ChatClickListener listener;

        public ChatGuideView(boolean showButton, Context context, ChatClickListener listener) {
            this.showButton = showButton;
            this.listener = listener;
        }

        @Override
        public View getView(Context context) {
            // A new TextView is built on each call, so each shown guide gets its own view.
            TextView view = new TextView(context);
            view.setText(R.string.home_guide_chat);
            view.setTextColor(0xFFFFFFFF);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            // Only with the button is the text clickable; without it a tap falls through to the
            // guide layer, which may dismiss the guide.
            if (showButton) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onChatClick();
                    }
                });
            }
            return view;
        }

        public interface ChatClickListener {
            void onChatClick();
        }
    }
}
