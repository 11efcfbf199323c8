/*
 * Backs a list of country names with an adapter that also answers SectionIndexer lookups by first
 * character. getView asks getSectionForPosition for a row's initial and getPositionForSection for
 * the first row sharing it, and shows a header letter only on that first row. Names that start
 * with a non-letter share one "#" header, which is placed using the firstHeader and
 * lastHeaderPosition state that setItems resets.
 */
package com.lansanix.pie.zzz.userCenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansanix.pie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 功能： 国家选择的adapter
 */
public class CountrySelectAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The adapter's own list: the constructor and setItems copy the given names into it, so later
     * changes to the caller's list are not seen until setItems runs again.
     */
    private List<String> items = new ArrayList<>();
    private Activity activity;
    /**
     * Matches one ASCII letter; a section character that fails this match is grouped under the
     * shared "#" header.
     */
    private Pattern letterPattern = Pattern.compile("[a-zA-Z]");
    /**
     * Tracks the single non-letter header: it stays true until getView first shows "#", and
     * lastHeaderPosition then records that row so only it shows "#" when it is bound again; -1
     * means no such row yet.
     */
    private boolean firstHeader = true;
    private int lastHeaderPosition = -1;

    public CountrySelectAdapter(List<String> items, Activity mContext) {
        this.items.clear();
        this.items.addAll(items);
        this.activity = mContext;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, as List.get does.
     */
    public String getItemAt(int position) {
        return this.items.get(position);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<String> logs) {
        this.items.clear();
        this.items.addAll(logs);
        this.firstHeader = true;
        this.lastHeaderPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // '*' maps to the top of the list, row 0, whatever the items are.
        if (sectionIndex == (int) '*') return 0;
        // Scans for the first name whose upper-cased initial equals sectionIndex, and returns -1
        // when none does. Example: for Albania, Algeria, Belgium, section 'B' (66) returns 2.
        for (int i = 0; i < this.getCount(); i++) {
            int section = this.items.get(i).toUpperCase(Locale.ENGLISH).charAt(0);
            if (section == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the name's first character without changing its case; an empty
        // name throws StringIndexOutOfBoundsException from charAt(0).
        int section = this.items.get(position).charAt(0);
        return section;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    public class ViewHolder {
        public TextView catalogText;
        public TextView nameText;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_country_select, null);
            holder.catalogText = (TextView) view.findViewById(R.id.country_catalog);
            holder.nameText = (TextView) view.findViewById(R.id.country_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(i);
        // Only the first row of a section gets a header: for Albania, Algeria, row 1 has section
        // 'A', whose first row is 0, so row 1 shows no header.
        if (i == getPositionForSection(section)) {
            String catalog = Character.toString((char) section);

            if (this.letterPattern.matcher(catalog).matches()) {
                holder.catalogText.setVisibility(View.VISIBLE);
                holder.catalogText.setText(catalog);
            } else {
                // The first non-letter header row that getView binds keeps "#", and other
                // non-letter header rows hide theirs.
                if (this.firstHeader) {
                    holder.catalogText.setText("#");
                    holder.catalogText.setVisibility(View.VISIBLE);
                    this.firstHeader = false;
                    this.lastHeaderPosition = i;
                } else if (this.lastHeaderPosition == i) {
                    holder.catalogText.setText("#");
                    holder.catalogText.setVisibility(View.VISIBLE);
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }
            }
        } else {
            // Recycled views may still show a header from another row, so it is hidden explicitly.
            holder.catalogText.setVisibility(View.GONE);
        }
        holder.nameText.setText(this.items.get(i));
        return view;
    }
}
