package com.lansanix.pie.room.invitation;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.zzz.home.fragment.IndexedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Binds friend rows for the invite list. In normal mode, the first row of each initial shows a
 * section header. In search mode, keyword matches are highlighted. A section is the char code of
 * the upper-cased first character of letter, and an empty letter counts as "1".
 */
public class FriendInvitationAdapter extends BaseQuickAdapter<IndexedItem, BaseViewHolder> implements SectionIndexer {
    private String keyword;
    private List<InvitationItem> checkedItems;
    private int hashSectionPosition;
    private boolean normalMode;
    private Pattern letterPattern;
    private boolean firstHashSection;

    public FriendInvitationAdapter(int layoutResId) {
        super(layoutResId);
        // Whichever non-letter section start is bound first claims the single "#" header.
        // hashSectionPosition stays -1 until then.
        this.firstHashSection = true;
        this.hashSectionPosition = -1;
        this.normalMode = true;
        // Used with matches(), so the one-character string must be exactly one ASCII letter.
        this.letterPattern = Pattern.compile("[a-zA-Z]");
        this.checkedItems = new ArrayList();
    }

    // Returns every start index of the keyword in the text, or null for empty text.
    private List<Integer> findMatchIndexes(String str, String str2) {
        ArrayList arrayList = new ArrayList();
        if (str != null && str.length() > 0) {
            // The next search starts one past the last hit, so overlapping hits are all listed:
            // "aa" in "aaa" gives 0 and 1. A null text gives an empty list.
            for (int indexOf = str.indexOf(str2); indexOf != -1; indexOf = str.indexOf(str2, indexOf + 1)) {
                arrayList.add(Integer.valueOf(indexOf));
            }
        } else if (str != null && str.length() == 0) {
            return null;
        }
        return arrayList;
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexedItem indexedItem) {
        // Key "-1" marks the "no such friend" placeholder row. Visibility 0 is VISIBLE and 8 is
        // GONE.
        if (indexedItem.key.equals("-1")) {
            holder.getView(R.id.no_such_friend).setVisibility(0);
            holder.getView(R.id.yes_such_friend).setVisibility(8);
            return;
        }
        holder.getView(R.id.no_such_friend).setVisibility(8);
        holder.getView(R.id.yes_such_friend).setVisibility(0);
        int sectionForPosition = getSectionForPosition(holder.getPosition());
        TextView textView = (TextView) holder.getView(R.id.country_catalog);
        TextView textView2 = (TextView) holder.getView(R.id.item_friend_name);
        if (this.normalMode) {
            textView2.setText(indexedItem.letter);
            // Only the first row of a section gets a header. All other rows hide it.
            if (holder.getPosition() == getPositionForSection(sectionForPosition)) {
                String str = indexedItem.letter;
                // An empty letter maps to "1", as in the section lookups. That keeps the row in
                // the same section and files it under "#".
                String upperCase = (!str.equals("") ? str : "1").toUpperCase();
                char charAt = upperCase.charAt(0);
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(charAt);
                if (this.letterPattern.matcher(sb.toString()).matches()) {
                    textView.setText("" + charAt);
                    textView.setVisibility(0);
                } else if (this.firstHashSection) {
                    textView.setText("#");
                    textView.setVisibility(0);
                    this.firstHashSection = false;
                    this.hashSectionPosition = holder.getPosition();
                } else {
                    // Later non-letter section starts hide their header. The recorded row shows
                    // "#" again whenever it is rebound.
                    if (this.hashSectionPosition != holder.getPosition()) {
                        textView.setVisibility(8);
                    } else {
                        textView.setText("#");
                        textView.setVisibility(0);
                    }
                }
            } else {
                textView.setVisibility(8);
            }
        } else {
            // Search mode: highlight the matched characters of the name.
            textView.setVisibility(8);
            List<Integer> matchIndexes = findMatchIndexes(indexedItem.letter, this.keyword);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(indexedItem.letter);
            // An empty name gives null here, so highlighting is skipped.
            if (matchIndexes != null) {
                for (int i = 0; i < matchIndexes.size(); i++) {
                    if (i != indexedItem.letter.length()) {
                        // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. Each span starts at a match index
                        // and covers one character.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), matchIndexes.get(i).intValue(), matchIndexes.get(i).intValue() + 1, 34);
                    } else {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), matchIndexes.get(i).intValue(), indexedItem.letter.length(), 34);
                    }
                }
            }
            textView2.setText(spannableStringBuilder);
        }
        TextView textView3 = (TextView) holder.getView(R.id.item_friend_name);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Unit 1 is dp. For a 1080 px wide screen at density 3.0, the limit is 1080 - 480 = 600
        // px.
        textView3.setMaxWidth(displayMetrics.widthPixels - dpToPx(1, 160.0f));
        ImageView imageView = (ImageView) holder.getView(R.id.item_friend_face);
        UserSexAgeView userSexAgeView = (UserSexAgeView) holder.getView(R.id.item_friend_usersexview);
        ImageUtils.displayCircleImageOrDefault(imageView, HostUrlCache.getHeadPicUrl(indexedItem.title), R.drawable.ic_default_avater, 144);
        userSexAgeView.setSexAndAge(indexedItem.count, indexedItem.position);
        holder.setGone(R.id.iv_online, indexedItem.pinned);
        RadioButton radioButton = (RadioButton) holder.getView(R.id.item_friend_radio);
        // The row takes its check state from the entry whose name equals the item key, and the
        // last match wins. With no match, setChecked is not called, so the button keeps its
        // previous state.
        for (int i2 = 0; i2 < this.checkedItems.size(); i2++) {
            if (this.checkedItems.get(i2).getName().equals(indexedItem.key)) {
                radioButton.setChecked(this.checkedItems.get(i2).isChecked());
            }
        }
    }

    /**
     * i is a TypedValue unit constant. The system display metrics are used, not the activity's.
     */
    public int dpToPx(int i, float f) {
        return (int) TypedValue.applyDimension(i, f, Resources.getSystem().getDisplayMetrics());
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    public void setItems(List<InvitationItem> list) {
        // Keeps the caller's list itself, so the caller's later changes show up on the next bind.
        this.checkedItems = list;
    }

    public void setNormalMode(boolean z) {
        this.normalMode = z;
    }

    @Override
    public int getPositionForSection(int i) {
        // 42 is '*', the topmost section
        if (i == 42) {
            return 0;
        }
        // Linear scan that returns the first row in the section, or -1 if no row has it. An empty
        // letter is compared as '1' (49).
        for (int i2 = 0; i2 < getData().size(); i2++) {
            String str = ((IndexedItem) getData().get(i2)).letter;
            if (str.equals("")) {
                str = "1";
            }
            if (str.toUpperCase().charAt(0) == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // For example, "bob" gives 'B' (66) and "" gives '1' (49).
        String str = ((IndexedItem) getData().get(i)).letter;
        String str2 = "1";
        if (!str.equals("")) {
            str2 = str;
        }
        return str2.toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied, so sections exist only as char codes.
        return new Object[0];
    }
}
