/*
 * Splits a gift list into grid-sized pages for a ViewPager and reports a tapped gift, tagged with
 * its recipient, to a listener. The constructor and setGifts both call loadPages, which reads the
 * column and row counts from resources and rebuilds pages through paginate. instantiateItem
 * inflates one page view per position, and bindGrid fills that page's GridView with a GiftAdapter
 * over the page's gifts. Because getItemPosition returns POSITION_NONE, calling setGifts makes the
 * pager drop every page and re-create it from the rebuilt pages list.
 */
package com.lansanix.pie.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The constructor and setGifts assign the caller's list here without copying it, and every
     * page is a view onto it.
     */
    private List<GiftInfo> gifts = new ArrayList<>();
    private GiftClickListener clickListener;
    private String toUserId;
    private String toUserName;
    private boolean showPrices;
    /**
     * Each inner list is a subList view of gifts rather than a copy, so pages must be rebuilt
     * whenever gifts is replaced, as loadPages does.
     */
    private List<List<GiftInfo>> pages = new ArrayList<>();
    private int pageIndex;

    public GiftPagerAdapter(Context context, List<GiftInfo> gifts, GiftClickListener listener, String toUserId, String toUserName, boolean showPrices) {
        this.context = context;
        this.gifts = gifts;
        this.clickListener = listener;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.showPrices = showPrices;
        loadPages();
    }

    /**
     * Example: 10 gifts with 4 columns and 2 rows gives 8 per page, so one full page [0,8) plus a
     * remainder page [8,10), 2 pages in all; 16 gifts divide evenly into exactly 2 full pages. An
     * empty list leaves pages empty, so getCount returns 0.
     */
    private void paginate(int columnNum, int rowNum) {
        pages.clear();
        int numberPerPage = columnNum * rowNum;
        if (gifts.size() > 0) {
            int pageNum = gifts.size() / numberPerPage;
            if (gifts.size() % numberPerPage == 0) {
                for (int i = 0; i < gifts.size() / numberPerPage; i++) {
                    pages.add(gifts.subList(i * numberPerPage, (i + 1) * numberPerPage));
                }
            } else {
                int i = 0;
                for (; i < gifts.size() / numberPerPage; i++) {
                    pages.add(gifts.subList(i * numberPerPage, (i + 1) * numberPerPage));
                }
                pages.add(gifts.subList(i * numberPerPage, gifts.size()));
            }
        }
    }

    /**
     * The new adapter is also stored in gridAdapter, so that field refers to the grid of the page
     * instantiated most recently, not to every page.
     */
    private void bindGrid(View pageView, List<GiftInfo> pageGifts) {
        GridView gridView = pageView.findViewById(R.id.gift_gridview);
        gridAdapter = new GiftAdapter(context, pageGifts, showPrices);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    // all of data from network may be null!!
                    if (pageGifts.get(position) != null) {
                        // The gift object in the list is itself stamped with the recipient id and
                        // name before it goes to the listener, so the listener reads the recipient
                        // from the gift.
                        GiftInfo gift = pageGifts.get(position);
                        gift.toUserId = toUserId;
                        gift.toUserName = toUserName;
                        clickListener.onClick(gift);
                    }
                }
            }
        });

    }

    /**
     * Resets pageIndex to 0 and recomputes the page split, so it must run after any change to
     * gifts and before the pager is notified.
     */
    public void loadPages() {
        pageIndex = 0;
        int columnNum = context.getResources().getInteger(R.integer.gift_column_num_custom);
        int rowNum = context.getResources().getInteger(R.integer.gift_row_num_custom);
        paginate(columnNum, rowNum);
    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
        loadPages();
        super.notifyDataSetChanged();
        // Besides the pager, only the adapter of the last bound page is refreshed here.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    final int reserved = 0;

    @Override
    public int getItemPosition(Object object) {
        // makes the pager rebuild its pages after notifyDataSetChanged
        return PagerAdapter.POSITION_NONE;
    }

    BaseAdapter gridAdapter = null;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and attached here; the returned view itself is the
        // page key, matched by identity in isViewFromObject and removed in destroyItem.
        View pageView = LayoutInflater.from(context).inflate(R.layout.gift_pager_view, null);
        bindGrid(pageView, pages.get(position));
        if (pageView.getParent() == null) {
            container.addView(pageView);
        }
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    boolean hasGrid = false;

    public interface GiftClickListener {
        void onClick(GiftInfo item);
    }

}
