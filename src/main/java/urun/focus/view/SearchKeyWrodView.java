/*
 * Builds a search keyword panel from the popupwindow_search layout, with a tag list of hot words
 * and a ListView of past keywords. Each of these sits in its own section, and the caller sets its
 * visibility. A tap on a tag or on a history row is reduced to its text and passed through
 * onKeyWrod to the single OnSearchKeyWordListener, if one is set. The caller supplies the tags,
 * the history adapter and the clear-history click handler, and the view itself keeps no keyword
 * data.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import urun.focus.R;
import urun.focus.view.taglistview.Tag;
import urun.focus.view.taglistview.TagListView;
import urun.focus.view.taglistview.TagView;

/**
 * 带有标签tab 以及搜索历史ListView的 关键字View
 */

public class SearchKeyWrodView extends FrameLayout {
    private LinearLayout mSearchKeyWrodViewLlyt;
    private LinearLayout mHistoryLlyt;
    private LinearLayout mHotWrodLlyt;
    private TextView mClearHistoryTv;
    private ListView mHistoryLv;
    private TagListView mHotWordsTg;


    public SearchKeyWrodView(Context context) {
        super(context);
    }

    /**
     * Inflation and every view lookup happen only in this constructor, which is the one used when
     * the view comes from XML. Listeners are attached last, once the fields they use have been
     * found.
     */
    public SearchKeyWrodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.popupwindow_search, this);
        mSearchKeyWrodViewLlyt = (LinearLayout) findViewById(R.id.search_keywrod_view);
        mHotWrodLlyt = (LinearLayout) findViewById(R.id.search_llyt_hotwords);
        mHotWordsTg = (TagListView) findViewById(R.id.tagview);
        mHotWordsTg.setTagViewTextColor(getResources().getColor(R.color.black_212121));
        mHistoryLlyt = (LinearLayout) findViewById(R.id.search_keywrod_view_llyt_history);
        mHistoryLv = (ListView) findViewById(R.id.search_keywrod_view_lv_history);
        mClearHistoryTv = (TextView) findViewById(R.id.search_keywrod_view__tv_clear);
        addListener();
    }

    private void addListener() {
        mHotWordsTg.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // A tag reports its getTitle text, so the title is what the listener receives as
                // the keyword.
                onKeyWrod(tag.getTitle());
            }
        });
        mHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history adapter must return a String from getItem, since the row is cast to
                // one here. Any other item type throws ClassCastException on tap.
                ListView listView = (ListView) parent;
                String keyWord = (String) listView.getItemAtPosition(position);
                onKeyWrod(keyWord);
            }
        });
    }

    /**
     * @param keyWord 当点击了某个关键字时，进行返回
     */
    private void onKeyWrod(String keyWord) {
        // Clicks made before a listener is set are dropped without effect.
        if (mOnSearchKeyWordListener != null) {
            mOnSearchKeyWordListener.onSearchKeyWord(keyWord);
        }
    }

    /**
     * @param lists 设置Tag
     */
    public void setHotWords(List<? extends Tag> lists) {
        // Replaces the tags shown, and each tag's title becomes the keyword reported when it is
        // tapped.
        mHotWordsTg.setTags(lists);
    }

    /**
     * @param adapter 设置历史关键字listview adapter
     */
    public void setHistoryLvAdatper(ListAdapter adapter) {
        mHistoryLv.setAdapter(adapter);
    }


    public void setHotWrodLlytVisibility(int visibility) {
        mHotWrodLlyt.setVisibility(visibility);
    }

    public void setHistoryLlytVisibility(int visibility) {
        mHistoryLlyt.setVisibility(visibility);
    }

    /**
     * @param onClickListener 点击清空时的回调
     */
    public void onClearHistoryListener(OnClickListener onClickListener) {
        // Only registers the handler; clearing the history data and refreshing the adapter are
        // left to the caller.
        mClearHistoryTv.setOnClickListener(onClickListener);
    }



    private OnSearchKeyWordListener mOnSearchKeyWordListener;

    public interface OnSearchKeyWordListener {
        void onSearchKeyWord(String KeyWord);
    }

    /**
     * Only one listener is kept, so a later call replaces it, and passing null stops keyword
     * reports.
     */
    public void setOnSearchKeyWordListener(OnSearchKeyWordListener onSearchKeyWordListener) {
        this.mOnSearchKeyWordListener = onSearchKeyWordListener;
    }
}
