// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the pager adapter over all pages of all page sets added, in order.
package emoticon.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import emoticon.keyboard.data.EmoticonPageEntity;
import emoticon.keyboard.data.EmoticonPageSetEntity;

import java.util.ArrayList;
import java.util.List;

public class PageSetAdapter extends PagerAdapter {
    private final List<EmoticonPageSetEntity> pageSetEntityList = new ArrayList<>();

    public void addPageSet(EmoticonPageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
        notifyDataSetChanged();
    }

    public List<EmoticonPageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    /** Position of the first page of a set. */
    public int getPageSetStartPosition(EmoticonPageSetEntity pageSetEntity) {
        int position = 0;
        for (EmoticonPageSetEntity set : pageSetEntityList) {
            if (set == pageSetEntity) return position;
            position += set.getPageCount();
        }
        return position;
    }

    /** The set the page at position belongs to. */
    public EmoticonPageSetEntity getPageSetAt(int position) {
        for (EmoticonPageSetEntity set : pageSetEntityList) {
            if (position < set.getPageCount()) return set;
            position -= set.getPageCount();
        }
        return null;
    }

    private EmoticonPageEntity getPageEntity(int position) {
        EmoticonPageSetEntity set = getPageSetAt(position);
        return set == null ? null : (EmoticonPageEntity) set.getPageEntityList().get(position - getPageSetStartPosition(set));
    }

    @Override
    public int getCount() {
        int count = 0;
        for (EmoticonPageSetEntity set : pageSetEntityList) {
            count += set.getPageCount();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageEntity(position).instantiateItem(container, position);
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
