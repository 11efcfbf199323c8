/*
 * Builds the emoticon keyboard's page-set adapter. setupEmoticonAdapter adds one page set of the
 * cached emoticons in a 4 by 7 grid with the delete button last. Its page factory creates each
 * page view once and fills the grid with an adapter made by reflection. A display listener binds
 * each cell and forwards clicks with PieConfig.typeOne. Pages backed by BigEmoticonsAdapter
 * instead send their Gif items with PieConfig.typeTwo and get a long-press preview.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lansanix.pie.PieConfig;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.ui.adapter.BigEmoticonsAdapter;
import com.lansanix.pie.ui.widget.GifPreviewPopup;
import com.lansanix.pie.util.emoticon.EmoticonTextWatcher;

import emoticon.keyboard.adpater.EmoticonsAdapter;
import emoticon.keyboard.adpater.PageSetAdapter;
import emoticon.keyboard.data.EmoticonEntity;
import emoticon.keyboard.data.EmoticonPageEntity;
import emoticon.keyboard.data.EmoticonPageSetEntity;
import emoticon.keyboard.interfaces.EmoticonClickListener;
import emoticon.keyboard.interfaces.EmoticonDisplayListener;
import emoticon.keyboard.interfaces.PageViewInstantiateListener;
import emoticon.keyboard.utils.image.ImageSource;
import emoticon.keyboard.widget.EmoticonPageView;
import emoticon.keyboard.widget.EmoticonsEditText;

import java.util.ArrayList;

public class EmoticonUtils {

    /**
     * When this static field has been set, both getEmoticonAdapter overloads return it; they never
     * store the adapter they build, so otherwise each call creates a new one.
     */
    public static PageSetAdapter sharedAdapter;

    public static PageSetAdapter getEmoticonAdapter(Context context, EmoticonClickListener listener) {
        if (null != sharedAdapter) {
            return sharedAdapter;
        }

        PageSetAdapter adapter = new PageSetAdapter();
        setupEmoticonAdapter(adapter, context, listener);

        return adapter;
    }

    public static PageSetAdapter getEmoticonAdapter(Context context, EmoticonClickListener listener, int typeId) {
        if (null != sharedAdapter) {
            return sharedAdapter;
        }

        PageSetAdapter adapter = new PageSetAdapter();
        setupEmoticonAdapter(adapter, context, listener);

        return adapter;
    }

    /**
     * Uses plain EmoticonsAdapter with a null click listener, so the adapter itself is given no
     * click listener.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> createPageAdapterFactory(EmoticonDisplayListener<Object> onDisPlayListener) {
        return createPageAdapterFactory(EmoticonsAdapter.class, null, onDisPlayListener);
    }

    /**
     * adapterClass must be an EmoticonsAdapter whose first public constructor takes (Context,
     * EmoticonPageEntity, EmoticonClickListener).
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> createPageAdapterFactory(final Class adapterClass, final EmoticonClickListener onEmoticonClickListener, EmoticonDisplayListener<Object> onDisPlayListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(final ViewGroup parent, int position, EmoticonPageEntity pageEntity) {
                // The view is stored on the page entity before the adapter is made, so later calls
                // return it even if adapter creation failed and left the grid without an adapter.
                if (null == pageEntity.getRootView()) {
                    EmoticonPageView view = new EmoticonPageView(parent.getContext());

                    view.setNumColumns(pageEntity.getColumns());
                    pageEntity.setRootView(view);
                    try {
                        // Index 0 depends on the order from getConstructors(), which the JDK
                        // leaves unspecified, so adapterClass should have a single public constructor.
                        final EmoticonsAdapter adapter = (EmoticonsAdapter) newInstanceByFirstConstructor(adapterClass, new Object[]{parent.getContext(), pageEntity, onEmoticonClickListener});
                        if (null != onDisPlayListener) {
                            adapter.setOnDisPlayListener(onDisPlayListener);
                        }
                        // Big emoticons get a long-press preview and send on click
                        if (adapterClass.getSimpleName().equals(BigEmoticonsAdapter.class.getSimpleName())) {
                            // The popup serves as both the grid's touch listener and its
                            // long-click listener.
                            final GifPreviewPopup gifPreviewPopup = new GifPreviewPopup(adapter.mContext);
                            view.getEmoticonsGridView().setOnTouchListener(gifPreviewPopup);
                            view.getEmoticonsGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
                                    if (adapter.mOnEmoticonClickListener != null) {
                                        Gif model = (Gif) adapterView.getItemAtPosition(itemPosition);
                                        // Items are cast to Gif, so this adapter's data must be
                                        // Gif objects; isDelBtn is always false here.
                                        adapter.mOnEmoticonClickListener.onEmoticonClick(model, PieConfig.typeTwo, false);
                                    }
                                }
                            });
                            view.getEmoticonsGridView().setOnItemLongClickListener(gifPreviewPopup);
                        }
                        view.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        // Reflection or setup failures are printed, and the page view is still
                        // returned, empty.
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * Only public constructors are listed; an index beyond them throws
     * ArrayIndexOutOfBoundsException, and argument mismatches throw from newInstance.
     */
    public static Object newInstanceByConstructorIndex(Class clazz, int index, Object... initargs) throws Exception {
        return clazz.getConstructors()[index].newInstance(initargs);
    }

    /**
     * A given Object array is passed on as the varargs array, so its elements become the
     * constructor arguments.
     */
    public static Object newInstanceByFirstConstructor(Class clazz, Object... initargs) throws Exception {
        return newInstanceByConstructorIndex(clazz, 0, initargs);
    }

    public static void simulateBackspace(final EditText editText) {
        // Only the key-down event is delivered.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The cached list is copied into a new list, so the page set does not hold the shared static
     * one.
     */
    public static void setupEmoticonAdapter(PageSetAdapter adapter, Context context, final EmoticonClickListener listener) {
        ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
        emoticons.addAll(EmoticonCache.getInstance().getEmoticons());

        adapter.addPageSet(new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                .setRows(4)
                .setColumns(7)
                .setEmoticonList(emoticons)
                .setPageViewInstantiateListener(createPageAdapterFactory(new EmoticonDisplayListener<Object>() {
                    @Override
                    public void onBindView(int position, final ViewGroup parent, final EmoticonsAdapter.ViewHolder holder, final Object t, final boolean isDelBtn) {
                        final EmoticonEntity emoticonItem = (EmoticonEntity) t;
                        // A null item that is not the delete button leaves the cell unbound; a
                        // delete button is bound even with a null item.
                        if (emoticonItem == null && !isDelBtn) {
                            return;
                        }
                        {
                            holder.contentLayout.setBackgroundResource(R.drawable.shape_gift_item_bg);
                            if (isDelBtn) {
                                holder.emoticonImage.setImageResource(R.drawable.icon_emoji_delete);
                            } else {
                                holder.emoticonImage.setImageResource(emoticonItem.iconResId);
                            }

                            // The click passes the item, which is null for a delete button without
                            // one, together with PieConfig.typeOne and the delete flag; a null
                            // listener makes it do nothing.
                            holder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null)
                                        listener.onEmoticonClick(emoticonItem, PieConfig.typeOne, isDelBtn);
                                }
                            });
                        }
                    }
                }))
                .setDelBtnStatus(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageSource.Scheme.DRAWABLE.toUri("icon_emoji_light"))
                .build());
    }

    public static void bindEmojiFilter(EmoticonsEditText etContent) {
        etContent.addEmoticonFilter(new EmoticonTextWatcher());
    }
}
