// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the view of one emoticon page: a grid (item_emoticonpage).
package emoticon.keyboard.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cyretro.res.ResourceIds;

public class EmoticonPageView extends FrameLayout {
    private final GridView gridView;

    public EmoticonPageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.Layout.item_emoticonpage, this);
        gridView = (GridView) findViewById(ResourceIds.Id.gv_emotion);
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }
}
