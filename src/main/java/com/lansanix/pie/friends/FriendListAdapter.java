/*
 * Binds friend rows for a list sorted by first character, and answers SectionIndexer queries for
 * it. A section is the character code of a row's upper-cased first letter, and an empty letter is
 * treated as "1". convert uses getSectionForPosition and getPositionForSection so that only the
 * first row of a section gets a header. A to Z sections show the letter, and all non-letter rows
 * share one "#" header. With setShowName(false), headers are hidden and each match of the keyword
 * from setKeyword is coloured in the name. A row whose key is "-1" shows only the no-result view.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.airbnb.lottie.LottieAnimationView;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.home.fragment.IndexedItem;
import com.lansanix.pie.zzz.video.VideoRoomActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendListAdapter extends BaseQuickAdapter<IndexedItem, BaseViewHolder> implements SectionIndexer {

    /**
     * Search text to highlight. It is read only when showName is false, and then it must be
     * non-null, because indexOf and length are called on it.
     */
    private String keyword;
    /**
     * True shows plain names with section headers; false switches convert to keyword highlighting.
     */
    private boolean showName = true;

    /**
     * Matches a single ASCII letter. It is applied to one character at a time to tell A to Z
     * sections from the "#" group.
     */
    private Pattern letterPattern;

    public FriendListAdapter(int layoutResId) {
        super(layoutResId);

        letterPattern = Pattern.compile("[a-zA-Z]");
    }

    /**
     * Returns every start index of keyword in s, including overlapping ones, because the search
     * resumes one past each hit: "aaa" with "aa" gives [0, 1]. An empty s returns null and a null
     * s returns an empty list; convert skips highlighting on null.
     */
    private List<Integer> findAllIndexes(String s, String keyword) {

        List<Integer> positionList = new ArrayList<>();
        if (s != null && s.length() > 0) {
            int index = s.indexOf(keyword);
            while (index != -1) {
                positionList.add(index);
                index = s.indexOf(keyword, index + 1);
            }
        } else if (s != null && s.length() == 0) {
            positionList = null;
        }

        return positionList;
    }

    /**
     * dip转为PX
     */
    public int dpToPx(int unit, float value) {
        // unit is a TypedValue unit constant. The metrics come from Resources.getSystem(), so the
        // result follows the device density.
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexedItem item) {

        // Key "-1" marks the placeholder row for a search without results. That row gets no name,
        // avatar or status binding.
        if (item.key.equals("-1")) {
            holder.getView(R.id.no_such_friend).setVisibility(View.VISIBLE);
            holder.getView(R.id.yes_such_friend).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.no_such_friend).setVisibility(View.GONE);
            holder.getView(R.id.yes_such_friend).setVisibility(View.VISIBLE);
            // The section is the char code of this row's upper-cased first letter; for example
            // "bob" gives 66, the code of 'B'.
            int section = getSectionForPosition(holder.getPosition());
            TextView catalog = holder.getView(R.id.country_catalog);
            TextView name = holder.getView(R.id.item_friend_name);
            if (showName) {
                name.setText(item.letter);
                // Only the first row of a section can carry a header, because
                // getPositionForSection returns the first index whose first character has the
                // section's code.
                if (holder.getPosition() == getPositionForSection(section)) {
                    String char_letter = item.letter.equals("") ? "1" : item.letter;
                    char sortChar = char_letter.toUpperCase().charAt(0);
                    Matcher m = letterPattern.matcher(sortChar + "");
                    if (m.matches()) {
                        catalog.setText(sortChar + "");
                        catalog.setVisibility(View.VISIBLE);
                    } else if (holder.getPosition() == firstNonLetterPosition()) {
                        catalog.setText("#");
                        catalog.setVisibility(View.VISIBLE);
                    } else {
                        if (firstNonLetterPosition() != holder.getPosition()) {
                            catalog.setVisibility(View.GONE);
                        } else {
                            catalog.setText("#");
                            catalog.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    catalog.setVisibility(View.GONE);
                }
            } else {
                catalog.setVisibility(View.GONE);
                // Highlight mode: the name keeps its text, and each keyword match gets a coloured
                // span from its start index.
                List<Integer> positionList = findAllIndexes(item.letter, keyword);
                SpannableStringBuilder style = new SpannableStringBuilder(item.letter);
                if (positionList != null) {

                    for (int i = 0; i < positionList.size(); i++) {
                        // i can equal the text length only for an empty keyword, whose last index
                        // equals the length. That span ends at the length instead of one past it.
                        // Otherwise the keyword is coloured at each match start.
                        if (i != item.letter.length()) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), positionList.get(i), positionList.get(i) + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        } else {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), positionList.get(i), item.letter.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        }
                    }
                }
                name.setText(style);

            }


            TextView name_view=holder.getView(R.id.item_friend_name);

            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 160 dp of the row is kept free for the
            // other views. On a 1080 px wide screen at density 3, the name may use at most 1080 −
            // 480 = 600 px.
            name_view.setMaxWidth(outMetrics.widthPixels - dpToPx(1,160));

            ImageView face = holder.getView(R.id.item_friend_face);
            UserSexAgeView view = holder.getView(R.id.item_friend_usersexview);
            LottieAnimationView animView = holder.getView(R.id.item_friend_status_anim);
            ImageView status = holder.getView(R.id.item_friend_status);
            // The avatar URL is built from item.title, and the default drawable is used as the
            // fallback. item.count and item.position feed the sex and age view.
            ImageUtils.displayCircleImageOrDefault(face, HostUrlCache.getHeadPicUrl(item.title), R.drawable.ic_default_avater, 144);
            view.setSexAndAge(item.count, item.position);
            // iv_online is shown only for pinned items. Face clicks go to the adapter's child
            // click listener.
            holder.setGone(R.id.iv_online, item.pinned).addOnClickListener(R.id.item_friend_face)
                    .setGone(R.id.item_friend_status, PieFlags.getInstance().isIdle() && !TextUtils.isEmpty(item.subtitle));
            // Only the idle/subtitle check below decides the final visibility of the status icon.
            // Both of its branches set it again, so the values set here and just below hold only
            // in between.
            status.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);

            if (!item.isSelected()) {
                status.setVisibility(View.INVISIBLE);
            }

            // When PieFlags reports idle and the item has a subtitle, the subtitle is passed as
            // the room id. sortOrder 1 opens a video room and 2 opens an audio room; other values
            // set no image and no listener.
            if (PieFlags.getInstance().isIdle() && !TextUtils.isEmpty(item.subtitle)) {
                status.setVisibility(View.VISIBLE);
                switch (item.sortOrder) {
                    case 1:
                        status.setImageResource(R.drawable.icon_video);

                        status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoRoomActivity.Companion.enterRoom(mContext, item.subtitle);
                            }
                        });
                        break;
                    case 2:
                        status.setImageResource(R.drawable.icon_voice);

                        status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AudioRoomActivity.AudioRoomLauncher.start(mContext, item.subtitle);
                            }
                        });

                        break;
                    default:
                        break;
                }
            } else {
                status.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the index of the first non-placeholder row whose first character is not A to Z
     * (empty names count as "1"), or -1 if there is none. It scans the whole list on every call,
     * and convert may call it twice per row.
     */
    private int firstNonLetterPosition() {
        for (int i = 0; i < getData().size(); i++) {
            IndexedItem item = getData().get(i);
            String char_letter = item.letter.equals("") ? "1" : item.letter;
            if (!item.key.equals("-1") && !letterPattern.matcher(char_letter.toUpperCase().charAt(0) + "").matches()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section 42 always maps to position 0. For any other section, the first row whose
        // upper-cased first character has that code is returned, or -1 if no row matches.
        // Placeholder rows take part in the search.
        if (sectionIndex != 42) {
            for (int i = 0; i < getData().size(); i++) {
                String item = getData().get(i).letter;
                String char_letter = item.equals("") ? "1" : item;
                char firstChar = char_letter.toUpperCase().charAt(0);

                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        } else return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // position must be a valid data index. The section is a char code, so "a" and "A" both
        // give 65.
        String item = getData().get(position).letter;
        String char_letter = item.equals("") ? "1" : item;
        char firstChar = char_letter.toUpperCase().charAt(0);
        return firstChar;
    }
}
