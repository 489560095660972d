/*
 * A plain TextView subclass; TagListView creates one for each tag and casts its children back to
 * it.
 */
package urun.focus.view.taglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tag cell of a TagListView.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
