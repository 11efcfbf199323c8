// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the grid adapter of one emoticon page. Cells are item_emoticon views sized from the page's
// measured height; with DelBtnStatus.LAST the page is padded with empty cells and its last cell is
// the delete button.
package emoticon.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.res.ResourceIds;

import emoticon.keyboard.data.EmoticonEntity;
import emoticon.keyboard.data.EmoticonPageEntity;
import emoticon.keyboard.interfaces.EmoticonClickListener;
import emoticon.keyboard.interfaces.EmoticonDisplayListener;

import java.util.ArrayList;

public class EmoticonsAdapter<T> extends BaseAdapter {
    public final Context mContext;
    protected final LayoutInflater mInflater;
    protected final ArrayList<T> mData = new ArrayList<>();
    protected final EmoticonPageEntity mEmoticonPageEntity;
    public final EmoticonClickListener mOnEmoticonClickListener;
    protected EmoticonDisplayListener<Object> mOnDisPlayListener;
    protected int mItemHeight;
    protected int mItemHeightMax;
    protected int mItemHeightMin;
    protected double mItemHeightMaxRatio = 2;
    private final int delBtnPosition;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener onEmoticonClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = pageEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mItemHeight = (int) context.getResources().getDimension(ResourceIds.Dimen.item_emoticon_size_default);
        mData.addAll(pageEntity.getEmoticonList());
        // Any status other than LAST gives no delete cell in this stub, whereas the library also
        // handles FOLLOW by appending one empty delete cell right after the emoticons.
        if (pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST) {
            int cells = pageEntity.getRows() * pageEntity.getColumns();
            while (mData.size() < cells) {
                mData.add(null);
            }
            delBtnPosition = cells - 1;
        } else {
            delBtnPosition = -1;
        }
    }

    public void setOnDisPlayListener(EmoticonDisplayListener<Object> listener) {
        mOnDisPlayListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isDelBtn(int position) {
        return position == delBtnPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(ResourceIds.Layout.item_emoticon, null);
            viewHolder.rootView = convertView;
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(ResourceIds.Id.ly_root);
            viewHolder.emoticonImage = (ImageView) convertView.findViewById(ResourceIds.Id.iv_emoticon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, parent, viewHolder);
        updateUI(viewHolder, parent);
        return convertView;
    }

    /**
     * With no display listener, this stub binds the cell itself: it shows the EmoticonEntity icon
     * and wires the click, passing 0 as the action type. The library's bindView only forwards to
     * the display listener and binds nothing otherwise.
     */
    protected void bindView(final int position, ViewGroup parent, ViewHolder viewHolder) {
        final boolean isDelBtn = isDelBtn(position);
        final T item = mData.get(position);
        if (mOnDisPlayListener != null) {
            mOnDisPlayListener.onBindView(position, parent, viewHolder, item, isDelBtn);
            return;
        }
        if (item instanceof EmoticonEntity) {
            viewHolder.emoticonImage.setImageResource(((EmoticonEntity) item).iconResId);
        } else {
            viewHolder.emoticonImage.setImageDrawable(null);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null && (item != null || isDelBtn)) {
                    mOnEmoticonClickListener.onEmoticonClick(item, 0, isDelBtn);
                }
            }
        });
    }

    /** Cell height: the page height shared by the rows, between mItemHeightMin and mItemHeightMax. */
    protected void updateUI(ViewHolder viewHolder, ViewGroup parent) {
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;
        int height = parent.getMeasuredHeight() / Math.max(1, mEmoticonPageEntity.getRows());
        height = Math.min(Math.max(height, mItemHeightMin), mItemHeightMax);
        viewHolder.rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout contentLayout;
        public ImageView emoticonImage;
    }
}
