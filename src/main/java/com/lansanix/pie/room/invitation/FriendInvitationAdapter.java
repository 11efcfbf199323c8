/*
 * Binds friend rows for an invitation list, either grouped under letter headers or, in search
 * mode, with the keyword's characters highlighted. convert draws each row and asks
 * getSectionForPosition and getPositionForSection whether the row starts a section. Both methods
 * take the section from the upper-cased first character of the item's letter field, and count an
 * empty value as '1'. Callers switch modes with setNormalMode, supply the search text with
 * setKeyword, and pass the checked-state list with setItems; convert reads all three on every
 * bind. The state behind the '#' header lives in fields that persist across binds.
 */
package com.lansanix.pie.room.invitation;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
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

public class FriendInvitationAdapter extends BaseQuickAdapter<IndexedItem, BaseViewHolder> implements SectionIndexer {
    /**
     * Search text, read only when normalMode is false; it is passed to indexOf, so it must be set
     * before a search-mode bind.
     */
    private String keyword;
    /**
     * Entries whose name is matched against a row's key to restore that row's radio state.
     * setItems replaces the whole list.
     */
    private List<InvitationItem> checkedItems;
    /**
     * Position of the row that received the '#' header, or -1 before any row has.
     */
    private int hashSectionPosition;
    private boolean normalMode;
    /**
     * Matches exactly one ASCII letter; an initial that fails it falls into the '#' group.
     */
    private Pattern letterPattern;
    /**
     * True until the first non-letter section start is bound; nothing in the shown code sets it
     * back to true.
     */
    private boolean firstHashSection;

    public FriendInvitationAdapter(int layoutResId) {
        super(layoutResId);
        this.firstHashSection = true;
        this.hashSectionPosition = -1;
        this.normalMode = true;
        this.letterPattern = Pattern.compile("[a-zA-Z]");
        this.checkedItems = new ArrayList();
    }

    // Returns every start index of the keyword in the text, or null for empty text.
    private List<Integer> findMatchIndexes(String text, String keyword) {
        // The search resumes one past each hit, so overlapping matches count: "aaa" with "aa"
        // gives [0, 1]. A null text skips both branches and yields an empty list, not null.
        ArrayList matchIndexes = new ArrayList();
        if (text != null && text.length() > 0) {
            for (int matchIndex = text.indexOf(keyword); matchIndex != -1; matchIndex = text.indexOf(keyword, matchIndex + 1)) {
                matchIndexes.add(Integer.valueOf(matchIndex));
            }
        } else if (text != null && text.length() == 0) {
            return null;
        }
        return matchIndexes;
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexedItem indexedItem) {
        // Key "-1" marks the "no such friend" placeholder row.
        if (indexedItem.key.equals("-1")) {
            holder.getView(R.id.no_such_friend).setVisibility(View.VISIBLE);
            holder.getView(R.id.yes_such_friend).setVisibility(View.GONE);
            return;
        }
        holder.getView(R.id.no_such_friend).setVisibility(View.GONE);
        holder.getView(R.id.yes_such_friend).setVisibility(View.VISIBLE);
        // The section is a char code; for example "bob" gives 'B' = 66. The row starts a section
        // when it is the first position with that code.
        int sectionForPosition = getSectionForPosition(holder.getPosition());
        TextView headerView = (TextView) holder.getView(R.id.country_catalog);
        TextView nameView = (TextView) holder.getView(R.id.item_friend_name);
        if (this.normalMode) {
            nameView.setText(indexedItem.letter);
            if (holder.getPosition() == getPositionForSection(sectionForPosition)) {
                String letter = indexedItem.letter;
                // An empty letter uses "1", the same fallback as the section methods, so both
                // agree on where a section begins.
                String upperCase = (!letter.equals("") ? letter : "1").toUpperCase();
                char initial = upperCase.charAt(0);
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(initial);
                if (this.letterPattern.matcher(sb.toString()).matches()) {
                    headerView.setText("" + initial);
                    headerView.setVisibility(View.VISIBLE);
                } else if (this.firstHashSection) {
                    headerView.setText("#");
                    headerView.setVisibility(View.VISIBLE);
                    this.firstHashSection = false;
                    this.hashSectionPosition = holder.getPosition();
                } else {
                    // When the recorded row is bound again, it must show '#' again, because
                    // firstHashSection is already false by then.
                    if (this.hashSectionPosition != holder.getPosition()) {
                        headerView.setVisibility(View.GONE);
                    } else {
                        headerView.setText("#");
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            // Search mode: highlight the matched characters of the name.
            headerView.setVisibility(View.GONE);
            // A null result, from an empty name, leaves the name unhighlighted.
            List<Integer> matchIndexes = findMatchIndexes(indexedItem.letter, this.keyword);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(indexedItem.letter);
            if (matchIndexes != null) {
                for (int i = 0; i < matchIndexes.size(); i++) {
                    if (i != indexedItem.letter.length()) {
                        // Each span starts at a match index and covers one character.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), matchIndexes.get(i).intValue(), matchIndexes.get(i).intValue() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1973")), matchIndexes.get(i).intValue(), indexedItem.letter.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
            nameView.setText(spannableStringBuilder);
        }
        // The width comes from the hosting activity's display, so mContext must be an Activity or
        // the cast fails.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For a 1080 px wide screen at density 3.0, the limit is 1080 - 480 = 600 px.
        nameView.setMaxWidth(displayMetrics.widthPixels - dpToPx(TypedValue.COMPLEX_UNIT_DIP, 160.0f));
        ImageView imageView = (ImageView) holder.getView(R.id.item_friend_face);
        UserSexAgeView userSexAgeView = (UserSexAgeView) holder.getView(R.id.item_friend_usersexview);
        // The item's title field is the value passed to the head-picture URL lookup, together with
        // the default avatar drawable.
        ImageUtils.displayCircleImageOrDefault(imageView, HostUrlCache.getHeadPicUrl(indexedItem.title), R.drawable.ic_default_avater, 144);
        // The count and position fields are what feed the sex-and-age widget.
        userSexAgeView.setSexAndAge(indexedItem.count, indexedItem.position);
        // The online marker's visibility follows the item's pinned flag.
        holder.setGone(R.id.iv_online, indexedItem.pinned);
        RadioButton radioButton = (RadioButton) holder.getView(R.id.item_friend_radio);
        // Matches by key. If several entries share a name, the last one wins; if none matches,
        // setChecked is not called during this bind.
        for (int i = 0; i < this.checkedItems.size(); i++) {
            if (this.checkedItems.get(i).getName().equals(indexedItem.key)) {
                radioButton.setChecked(this.checkedItems.get(i).isChecked());
            }
        }
    }

    /**
     * unit is a TypedValue unit constant. The system display metrics are used, not the activity's.
     */
    public int dpToPx(int unit, float value) {
        // With COMPLEX_UNIT_DIP the value is multiplied by density, so 160 at density 3.0 gives
        // 480. The int cast drops any fraction.
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(List<InvitationItem> list) {
        // Stores the caller's list itself, so later changes to it show on the next bind.
        this.checkedItems = list;
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
    }

    @Override
    public int getPositionForSection(int section) {
        // 42 is '*', the topmost section
        if (section == 42) {
            return 0;
        }
        // Scans the whole list; the first position whose initial matches wins, and -1 means no row
        // has that initial.
        for (int position = 0; position < getData().size(); position++) {
            String letter = ((IndexedItem) getData().get(position)).letter;
            if (letter.equals("")) {
                letter = "1";
            }
            if (letter.toUpperCase().charAt(0) == section) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = ((IndexedItem) getData().get(position)).letter;
        String sectionLetter = "1";
        if (!letter.equals("")) {
            sectionLetter = letter;
        }
        return sectionLetter.toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels, so an indexing widget gets none to display.
        return new Object[0];
    }
}
