/*
 * Pages a list of games across a ViewPager. The list is cut into consecutive slices of rows times
 * columns, both read from integer resources, and each page inflates a grid backed by a GameAdapter
 * over its own slice. Taps on a grid cell go to the caller's OnGameClickListener with the tapped
 * Game. setGames swaps in a new list, re-slices it and notifies the pager. Because getItemPosition
 * returns POSITION_NONE, the pager then rebuilds every page instead of reusing stale ones.
 */
package com.lansanix.pie.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Game;

import java.util.ArrayList;
import java.util.List;

public class GamePagerAdapter extends PagerAdapter {
    private Context context;
    private int currentPage;
    private List<Game> games = new ArrayList<>();
    /**
     * Each slice is a subList view over games and shares its elements; the slices are rebuilt
     * whenever the list is replaced.
     */
    private List<List<Game>> pages = new ArrayList<>();
    final int firstIndex = 0;
    private OnGameClickListener listener;
    boolean needsRefresh = false;

    public interface OnGameClickListener {
        void onClick(Game game, View v);
    }


    public GamePagerAdapter(Context context, List<Game> games, OnGameClickListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
        reloadPages();
    }

    /**
     * Needs a non-null games list and a positive page size; a zero page size makes the division
     * throw.
     */
    private void splitPages(int column, int row) {
        pages.clear();
        int pageSize = column * row;
        if(games.size() > 0) {
            int i = games.size() / pageSize;
            int j = 0;
            // Example: 16 games at 8 per page give two full pages; 10 games give [0, 8) plus a
            // final partial page [8, 10).
            if(games.size()%pageSize == 0){
                for(int k = 0;k <  games.size() /pageSize;k++){
                    pages.add(games.subList(k * pageSize, (k + 1) * pageSize));
                }
            }else {
                for(int k = 0;k <  games.size()/pageSize;k++){
                    pages.add(games.subList(k * pageSize, (k + 1) * pageSize));
                    // j ends at the first index not covered by a full page, which is where the
                    // leftover games start.
                    j = (k + 1) * pageSize;
                }
                pages.add(games.subList(j, games.size()));
            }
        }
    }

    private void bindPage(View pageView, final List<Game> pageGames) {
        GridView gridView = (GridView)pageView.findViewById(R.id.game_gridview);
        GameAdapter adapter = new GameAdapter(context, pageGames);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null) {
                    // The position counts within this page's slice, not within the full games
                    // list.
                    if(pageGames.get(position)!= null) {
                        listener.onClick(pageGames.get(position), view);
                    }
                }
            }
        });
    }

    public void reloadPages() {
        currentPage = firstIndex;
        int gameRowNum = context.getResources().getInteger(R.integer.game_row_num_custom);
        int gameColumnNum = context.getResources().getInteger(R.integer.game_column_num_custom);
        splitPages(gameColumnNum, gameRowNum);
    }

    public void setGames(List<Game> games) {
        this.games = games;
        reloadPages();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (null == pages) ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged drop and recreate every page, which is needed because the
        // slices change after setGames.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.game_pager_view, null);
        bindPage(pageView, pages.get(position));
        // A freshly inflated view has no parent, so this branch always adds the page to the
        // container.
        if (pageView.getParent() == null) {
            container.addView(pageView);
        }
        return pageView;
    }
}
