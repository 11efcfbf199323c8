// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// one page of emoticons in a grid of rows x columns, optionally with a delete button; its view
// comes from the page set's PageViewInstantiateListener and is kept once built.
package emoticon.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import emoticon.keyboard.interfaces.PageViewInstantiateListener;

import java.util.List;

public class EmoticonPageEntity<T> {
    public enum DelBtnStatus {
        GONE, LAST
    }

    private final List<T> emoticonList;
    private final int rows;
    private final int columns;
    private final DelBtnStatus delBtnStatus;
    private final PageViewInstantiateListener<EmoticonPageEntity> instantiateListener;
    private View rootView;

    public EmoticonPageEntity(List<T> emoticonList, int rows, int columns, DelBtnStatus delBtnStatus,
                              PageViewInstantiateListener<EmoticonPageEntity> instantiateListener) {
        this.emoticonList = emoticonList;
        this.rows = rows;
        this.columns = columns;
        this.delBtnStatus = delBtnStatus;
        this.instantiateListener = instantiateListener;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View instantiateItem(ViewGroup container, int position) {
        return instantiateListener != null ? instantiateListener.instantiateItem(container, position, this) : rootView;
    }
}
