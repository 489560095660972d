/*
 * Keeps mTags and the child views in step, tag i being child i, so removeTag and
 * setRecommendCategroy can reach a view through the tag's index. Each tag gets a TagView built by
 * addTagView with the current text colour and background, and taps go through onClick to both
 * listeners. onMeasure and onLayout run the same wrapping walk over visible children, the first to
 * size the group and the second to place children at their measured sizes.
 */
package urun.focus.view.taglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.model.bean.RecommendCategroy;

/**
 * Flow layout of TagViews: tags fill a row left to right and wrap onto the next row.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

    /**
     * Kept parallel to the children; setTags and removeTag change both together.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    private int mTagViewBackgroundRes;
    /** A colour value, not a resource id. */
    private int mTagViewTextColor;
    /**
     * Gap in pixels both between tags in a row and between rows.
     */
    private int mSpacing;
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
        mTagViewTextColor = getResources().getColor(R.color.black_212121);
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagSelectListener {
        void onTagSelect(TagView tagView, Tag tag, int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.mOnTagSelectListener = listener;
    }

    /**
     * Replaces all tags; the list is copied.
     */
    public void setTags(List<? extends Tag> tags) {
        // Clears both the views and the list before rebuilding, so the index pairing starts fresh.
        removeAllViews();
        mTags.clear();
        for (Tag tag : tags) {
            mTags.add(tag);
            addTagView(tag);
        }
    }

    /**
     * Shows the category's tags, with its checked tags selected.
     */
    public void setRecommendCategroy(RecommendCategroy recommendCategroy) {
        setTags(recommendCategroy.getTags());
        // Relies on child i showing tag i, which setTags has just built; unchecked tags keep the
        // look addTagView gave them.
        for (int i = 0; i < getChildCount(); i++) {
            TagView tagView = (TagView) getChildAt(i);
            if (mTags.get(i).isChecked()) {
                tagView.setSelected(true);
                tagView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void removeTag(Tag tag) {
        // Tag does not override equals, so this finds the same instance, and only its first
        // position.
        int index = mTags.indexOf(tag);
        if (index != -1) {
            mTags.remove(index);
            removeViewAt(index);
        }
    }

    public void setTagViewBackgroundRes(int resId) {
        this.mTagViewBackgroundRes = resId;
        // Also stored so tags added later get the same background; 0 means addTagView sets none.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    /**
     * @param color a colour value (callers pass getResources().getColor(..))
     */
    public void setTagViewTextColor(int color) {
        this.mTagViewTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setTextColor(color);
        }
    }

    public int getTagViewTextColor() {
        return mTagViewTextColor;
    }

    private void addTagView(Tag tag) {
        TagView tagView = new TagView(getContext());
        tagView.setText(tag.getTitle());
        // The view's tag holds the Tag object, which onClick reads back.
        tagView.setTag(tag);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setTextColor(mTagViewTextColor);
        tagView.setPadding(dp(12), dp(5), dp(12), dp(5));
        if (mTagViewBackgroundRes != 0) {
            tagView.setBackgroundResource(mTagViewBackgroundRes);
        }
        tagView.setOnClickListener(this);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        TagView tagView = (TagView) v;
        Tag tag = (Tag) v.getTag();
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, tag);
        }
        if (mOnTagSelectListener != null) {
            // Found with indexOf, so a Tag instance listed twice reports its first position.
            mOnTagSelectListener.onTagSelect(tagView, tag, mTags.indexOf(tag));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Right limit for content; children are capped to the width between the paddings.
        int maxRight = widthSize - getPaddingRight();
        int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, maxRight - getPaddingLeft()), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the row already has a tag, so a tag wider than the row sits alone
            // instead of looping; with an unbounded width every tag stays on one row.
            if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                // Example: width 300, paddings 10, spacing 8, widths 120, 120 and 60: x runs 10,
                // 138, 266, and 266 + 60 > 290 starts a new row.
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w;
            // Taken before the spacing is added, so the last tag's trailing gap is not counted.
            usedWidth = Math.max(usedWidth, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // With a bounded width the group takes all of it, whatever the rows use.
        int width = unbounded ? usedWidth + getPaddingRight() : widthSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, so the rows placed here match the height measured
            // there.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
