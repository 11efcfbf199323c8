/*
 * Backs a sectioned list of CityOfWorld rows, showing a letter header above the first row of each
 * sortLetter group and a name chosen by viewMode. Each header is placed by searching from the top
 * for the first row with that letter. Rows only group under one header when they arrive ordered by
 * sortLetter, for example sorted with SortLetterComparator.
 */
package com.lansanix.pie.ui.widget.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.CityOfWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

    public static class CountryViewHolder {
        public TextView letterView;
        public TextView nameView;
    }

    private int viewMode;
    private List<CityOfWorld> cities;
    private Context context;

    /**
     * The given list is kept, not copied, so later changes to it show after notifyDataSetChanged;
     * null becomes an empty list.
     */
    public CountryListAdapter(Context ctx, List<CityOfWorld> cities, int viewMode) {
        this.context = ctx;
        this.viewMode = viewMode;
        if (cities == null) {
            this.cities = new ArrayList<>();
        } else {
            this.cities = cities;
        }
    }

    public void setCities(List<CityOfWorld> cities) {
        if (cities == null) {
            cities = new ArrayList<>();
        }
        this.cities = cities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section is the character code of a first sortLetter character. '*' maps to the top,
        // and a letter with no row gives -1; rows are checked one by one from the top.
        if (section == '*') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                if (cities.get(i).sortLetter.toUpperCase(Locale.CHINESE).charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return cities.get(position).sortLetter.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end returns convertView unchanged.
        if (cities.size() > position) {
            CityOfWorld city = cities.get(position);
            CountryViewHolder holder;
            if (convertView == null) {
                holder = new CountryViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_country_select, null);
                holder.letterView = (TextView) convertView.findViewById(R.id.country_catalog);
                holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }

            // With letters A, A, B, the first row found for A is 0 and for B is 2, so only
            // positions 0 and 2 show a header.
            int nSection = getSectionForPosition(position);
            if (position == getPositionForSection(nSection)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(city.sortLetter);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }
            // viewMode 1 shows the country, and viewMode 2 shows the province for rows whose
            // municipality is non-zero; every other case shows the city.
            holder.nameView.setText(viewMode == 1 ? city.country : viewMode == 2 && city.getMunicipality() != 0 ? city.province : city.city);
        }
        return convertView;
    }

}
