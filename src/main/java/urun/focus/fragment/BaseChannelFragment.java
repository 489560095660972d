/*
 * Base for lazily loaded channel news lists: it restores arguments, seeds the list from the news
 * cache, decides when to refresh, and reports how long a channel was viewed. initVariables chooses
 * the args, loads cached news and remembers its size. lazyLoading resets the timing record and
 * refreshes when needed, and hiding the fragment sends the record to ChannelRecordService. Saving
 * state hands the list to NewsCacheService only when its size changed since loading. Subclasses
 * supply the refresh, scroll and adapter behaviour.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import urun.focus.application.BaseFragmentArgs;
import urun.focus.application.LazyFragment;
import urun.focus.http.param.ChannelRecordParam;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.NewsCacheManager;
import urun.focus.service.ChannelRecordService;
import urun.focus.service.NewsCacheService;
import urun.focus.util.DateUtil;
import urun.focus.util.LogUtil;

public abstract class BaseChannelFragment extends LazyFragment {

    private static final String ARGS = "args";

    /**
     * Holds channel ID and the first-refresh and city-changed flags, and is saved and restored
     * across state saves.
     */
    public BaseFragmentArgs mBaseFragmentArgs;

    protected int mLoadSuccessCount;

    protected ArrayList<News2> mNewsList;

    private long mStartTime;

    private long mEndTime;

    /**
     * Reset to 0 on each lazy load and reported with the channel record.
     */
    public int mReadArticleCount = 0;

    private int mOldNewsCount; // if mOldNewsCount != mNewsList.size() just save data;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable(ARGS, mBaseFragmentArgs);
            // Skipped when the size matches the load-time count, so an unchanged list is not
            // written back to the cache.
            if (isSaveData()) {
                LogUtil.d("Fragment_Log", getClass().getSimpleName() + " save data");
                getActivity().startService(NewsCacheService.newIntent(getActivity(), mNewsList, mBaseFragmentArgs.getChannelID()));
            }
        }
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        if (mBaseFragmentArgs == null) {
            mBaseFragmentArgs = getArguments().getParcelable(BASE_FRAGMENT_ARGS);
        }
        // After the first refresh, saved-state args replace the argument copy, keeping flags
        // changed since creation.
        if (!mBaseFragmentArgs.isFirstTimeRefresh() && savedInstanceState != null) {
            mBaseFragmentArgs = savedInstanceState.getParcelable(ARGS);
        }
        mNewsList = (ArrayList<News2>) NewsCacheManager.getFrontNews(mBaseFragmentArgs.getChannelID());
        // Baseline size that isSaveData compares against.
        mOldNewsCount = mNewsList.size();
        // Called after mNewsList is set so a subclass creating its adapter sees the cached list;
        // the return value is not used here.
        getAdapter();
    }

    private boolean isSaveData() {
        return mOldNewsCount != mNewsList.size();
    }

    @Override
    public void lazyLoading() {
        resetChannelRecord();
        if (mBaseFragmentArgs.isCityChanged()) {
            // A city change clears the list and the flag before refreshing, so stale news is
            // dropped and the next lazy load won't refresh for it again.
            mNewsList.clear();
            mBaseFragmentArgs.setCityChanged(false);
            refresh();
        } else if (mBaseFragmentArgs.isFirstTimeRefresh()) {
            refresh();
        } else if (mNewsList.size() == 0) {
            refresh();
        }
    }

    public void refresh() {
        // Cleared before loading so later lazy loads refresh only when the list is empty or the
        // city changes.
        mBaseFragmentArgs.setFirstTimeRefresh(false);
        LogUtil.d("Fragment_Log", getClass().getSimpleName() + " : pullToRefresh");
        pullToRefresh();
    }

    @Override
    protected void onInvisibleToUser() {
        saveChannelRecord();
    }

    /**
     * 保存记录时间
     */
    public void saveChannelRecord() {
        if (getActivity() != null) {
            getActivity().startService(ChannelRecordService.newIntent(getActivity(), getChannelRecord()));
        }
    }

    private ChannelRecordParam getChannelRecord() {
        mEndTime = System.currentTimeMillis();
        // Integer division truncates, e.g. 90500 ms between start and end gives 90 seconds.
        long sec = (mEndTime - mStartTime) / 1000;
        String startTime = DateUtil.getDefaultFormatDate(mStartTime);
        String endTime = DateUtil.getDefaultFormatDate(mEndTime);
        return new ChannelRecordParam(mBaseFragmentArgs.getChannelID(), startTime, endTime, sec, mReadArticleCount);
    }

    private void resetChannelRecord() {
        mStartTime = System.currentTimeMillis();
        mEndTime = System.currentTimeMillis();
        mReadArticleCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewsList.clear();
    }

    protected abstract void pullToRefresh();

    public abstract void scrollToTop();

    protected abstract BaseAdapter getAdapter();

}
