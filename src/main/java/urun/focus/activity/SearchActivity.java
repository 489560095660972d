/*
 * Runs the search screen: a keyword panel of hot words and past searches, plus a hidden results
 * fragment that is shown only while a keyword is being searched. Searches can start from the
 * action bar's edit box, from a tap in the panel, or from a hot word passed in at launch. Each
 * search goes through goToSearch, which saves the keyword, hides the keyboard, shows the fragment
 * and forwards the keyword to it. Clearing the edit box hides the fragment and brings the panel
 * back. Search history lives in two places that are kept in step: mHistories, which the adapter
 * displays and which is saved through mSearchSpDataParse, and the size-limited mHistoryQueue.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.SearchHistoryAdatper;
import urun.focus.application.AppBackActivity;
import urun.focus.fragment.SearchFragment1;
import urun.focus.model.bean.HotWord;
import urun.focus.model.bean.LimitQueue;
import urun.focus.parse.SearchSpDataParse;
import urun.focus.util.ToastUtil;
import urun.focus.view.SearchCustomView;
import urun.focus.view.SearchKeyWrodView;
import urun.focus.view.taglistview.Tag;

public class SearchActivity extends AppBackActivity {
    private static final String KEY_SEARCH_HOT = "search_hot";
    /**
     * Capacity handed to the LimitQueue that holds the search history.
     */
    public static final int SEARCH_HISTORY_LIMI = 30; // 历史最大容量

    private SearchCustomView mSearchActionBar;
    private SearchFragment1 mSearchFragment;
    private SearchKeyWrodView mKeyWrodView;

    private SearchHistoryAdatper mSearchHistoryAdapter;

    private SearchSpDataParse mSearchSpDataParse;
    /**
     * Bounded mirror of mHistories. Every change to the history is applied to both and then saved.
     */
    private LimitQueue<String> mHistoryQueue;
    private ArrayList<HotWord> mHotWords;
    /**
     * Modified in place and never reassigned, because the same list is given to the history
     * adapter and to saveHistories.
     */
    private ArrayList<String> mHistories;
    private String mSearchHot;

    /**
     * The Context is cast to Activity to set the slide animation, so callers must pass an Activity
     * or the cast throws ClassCastException.
     */
    public static void start(Context activity, String searchHot) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_HOT, searchHot);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initVariables() {
        mSearchHot = getIntent().getStringExtra(KEY_SEARCH_HOT);
        mSearchSpDataParse = new SearchSpDataParse();
        mHistoryQueue = new LimitQueue<String>(SEARCH_HISTORY_LIMI);
        mHotWords = mSearchSpDataParse.getHotWords();
        mHistories = mSearchSpDataParse.getHistories();
        mHistoryQueue.addAll(mHistories); // 如果超出范围自动清楚并添加
    }

    @Override
    protected void initActionBar() {
        mSearchActionBar = (SearchCustomView) findViewById(R.id.search_actionbar);

        mSearchActionBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchActionBar.setOnSearchListener(new SearchCustomView.OnSearcEditListener() {

            @Override
            public void onSearchEdit(String keyWord) {
                goToSearch(keyWord);
            }
        });

        // Switches between the two panes: an empty box shows the keyword panel, while any typed
        // text hides it.
        mSearchActionBar.setKeywordTextChangedListener(new SearchCustomView.KeywordTextWatcher() {

            @Override
            public void textNoValue() {
                mKeyWrodView.setVisibility(View.VISIBLE);
                // Tells the results fragment to cancel its call and hides it before the panel is
                // rebuilt.
                mSearchFragment.onCanceldCall();
                getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                // Rebuilt here, so hot words that changed since launch and a history changed by
                // earlier searches both show.
                refreshKeyWrodView();
            }

            @Override
            public void textValue(String keyWrod) {
                mKeyWrodView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initViews() {
        initFragment();
        initKeyWordView();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated screen (e.g. after a configuration change) keeps the restored fragment.
        mSearchFragment = (SearchFragment1) fragmentManager.findFragmentById(R.id.search_fragment_container);
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment1.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.search_fragment_container, mSearchFragment).commit();
        }
    }

    private void initKeyWordView() {
        mKeyWrodView = (SearchKeyWrodView) findViewById(R.id.search_keywrod);
        mKeyWrodView.setOnSearchKeyWordListener(new SearchKeyWrodView.OnSearchKeyWordListener() {

            @Override
            public void onSearchKeyWord(String keyWord) {
                // Puts the tapped word in the edit box so it matches what is searched.
                mSearchActionBar.setKeyword(keyWord);
                goToSearch(keyWord);
            }
        });
        mKeyWrodView.onClearHistoryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the list, the queue and the saved copy together, so none of them keeps
                // old entries.
                mHistories.clear();
                mHistoryQueue.clear();
                mSearchSpDataParse.saveHistories(mHistories);
                refreshKeyWrodView();
            }
        });
        mSearchHistoryAdapter = new SearchHistoryAdatper(SearchActivity.this, mHistories);
        mKeyWrodView.setHistoryLvAdatper(mSearchHistoryAdapter);
        mSearchHistoryAdapter.setOnDeleteListener(new SearchHistoryAdatper.OnDeleteListener() {

            @Override
            public void onDelete(int position) {
                // The position indexes mHistories. The queue is then rebuilt from the list as it
                // now stands, rather than having one element removed from it.
                mHistories.remove(position);
                mHistoryQueue.clear();
                mHistoryQueue.addAll(mHistories);
                mSearchHistoryAdapter.notifyDataSetChanged();
                mSearchSpDataParse.saveHistories(mHistories);
                // Only the history section's visibility is refreshed here. The hot-word section
                // and the panel as a whole keep their state.
                refreshHistoriesView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because refreshKeyWrodView dereferences mHotWords, mHistories
        // and mKeyWrodView, which only initVariables and initKeyWordView assign.
        refreshKeyWrodView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again; the passed-in hot search runs
        // on the first start only, so a return keeps the search the user is on.
        if (!TextUtils.isEmpty(mSearchHot)) {
            mSearchActionBar.setKeyword(mSearchHot);
            goToSearch(mSearchHot);
            mSearchHot = null;
        }
    }

    /**
     * Shows each section only when it has data, and hides the whole panel when both are empty.
     * Example: 0 hot words and 3 histories give a hidden hot section, a visible history section
     * and a visible panel; 0 and 0 hide the panel itself.
     */
    private void refreshKeyWrodView() {
        boolean isHideHotWordsView = false;
        boolean isHideHistoriesView = false;
        if (mHotWords.size() == 0) {
            isHideHotWordsView = true;
            mKeyWrodView.setHotWrodLlytVisibility(View.GONE);
        } else {
            List<Tag> tags = new ArrayList<Tag>();
            for (HotWord hotWord : mHotWords) {
                tags.add(new Tag(1, hotWord.getWord()));
            }
            mKeyWrodView.setHotWords(tags);
            mKeyWrodView.setHotWrodLlytVisibility(View.VISIBLE);
        }
        if (mHistories.size() == 0) {
            isHideHistoriesView = true;
            mKeyWrodView.setHistoryLlytVisibility(View.GONE);
        } else {
            mKeyWrodView.setHistoryLlytVisibility(View.VISIBLE);
        }

        if (isHideHotWordsView && isHideHistoriesView) {
            mKeyWrodView.setVisibility(View.GONE);
        } else {
            mKeyWrodView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshHistoriesView() {
        if (mHistories.size() == 0) {
            mKeyWrodView.setHistoryLlytVisibility(View.GONE);
        } else {
            mKeyWrodView.setHistoryLlytVisibility(View.VISIBLE);
        }
    }

    /**
     * A blank keyword only shows a toast. Otherwise the order is: record the keyword, drop the
     * keyboard, show the fragment, then hand it the keyword.
     */
    private void goToSearch(String keyWrod) {
        if (isKeywordEmpty(keyWrod)) {
            ToastUtil.show(getString(R.string.actionbar_search_edt_keyword));
        } else {
            saveHistory(keyWrod);
            hideSoftInputFromWindow();
            getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
            mSearchFragment.goToSearch(keyWrod);
        }
    }

    private boolean isKeywordEmpty(String keyWrod) {
        // The keyword is trimmed first, so "   " counts as empty. A null keyword would throw here.
        return TextUtils.isEmpty(keyWrod.trim());
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The duplicate check is an exact string match against mHistories. Searching "a" again when it
     * is already present changes nothing and does not move it. A new keyword goes through the
     * queue, and the list is rebuilt from asReverseList before it is shown and saved.
     */
    private void saveHistory(String keyWrod) {
        if (!isHistoryExist(keyWrod)) {// 不重复添加
            mHistoryQueue.offer(keyWrod);
            mHistories.clear();
            mHistories.addAll(mHistoryQueue.asReverseList());
            mSearchHistoryAdapter.notifyDataSetChanged();
            mSearchSpDataParse.saveHistories(mHistories);
        }
    }

    private boolean isHistoryExist(String keyWrod) {
        return mHistories.contains(keyWrod);
    }

    @Override
    public void onBackPressed() {
        // Each back press asks mSearchSpDataParse to fetch hot words from the server before the
        // screen closes.
        mSearchSpDataParse.getHotWordsFromServer();
        super.onBackPressed();
    }
}
