// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// a set of emoticons cut into pages of rows x columns (one cell less when the delete button takes
// the last cell), with the icon shown for the set in the toolbar.
package emoticon.keyboard.data;

import emoticon.keyboard.interfaces.PageViewInstantiateListener;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPageSetEntity<T> {
    private final List<EmoticonPageEntity<T>> pageEntityList = new ArrayList<>();
    private final String iconUri;

    private EmoticonPageSetEntity(Builder<T> builder) {
        iconUri = builder.iconUri;
        int perPage = builder.rows * builder.columns
                - (builder.delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? 1 : 0);
        perPage = Math.max(1, perPage);
        for (int i = 0; i < builder.emoticonList.size(); i += perPage) {
            List<T> page = new ArrayList<>(builder.emoticonList.subList(i, Math.min(i + perPage, builder.emoticonList.size())));
            pageEntityList.add(new EmoticonPageEntity<>(page, builder.rows, builder.columns, builder.delBtnStatus,
                    builder.pageViewInstantiateListener));
        }
    }

    public List<EmoticonPageEntity<T>> getPageEntityList() {
        return pageEntityList;
    }

    public int getPageCount() {
        return pageEntityList.size();
    }

    public String getIconUri() {
        return iconUri;
    }

    public static class Builder<T> {
        private int rows = 3;
        private int columns = 7;
        private List<T> emoticonList = new ArrayList<>();
        private PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private String iconUri;

        public Builder<T> setRows(int rows) {
            this.rows = rows;
            return this;
        }

        public Builder<T> setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder<T> setEmoticonList(List<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setPageViewInstantiateListener(PageViewInstantiateListener<EmoticonPageEntity> listener) {
            this.pageViewInstantiateListener = listener;
            return this;
        }

        public Builder<T> setDelBtnStatus(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
