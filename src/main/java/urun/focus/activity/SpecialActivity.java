/*
 * Shows one special topic, identified by the SPECIAL_ID extra, as a pull-to-refresh list. Pulling
 * the header calls getSpecialsFromServer, handle replaces the list contents, and completeRefresh
 * closes the header. Loading more at the bottom is turned off, so each refresh loads the whole
 * list again.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.adapter.CommonAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.model.bean.News2;
import urun.focus.view.ActionBar;
import urun.focus.view.PullToRefreshView;

/**
 * 专题
 */
public class SpecialActivity extends AppBackActivity {

    public static final String SPECIAL_ID = "special_id";

    private PullToRefreshView mRefreshView;
    private ListView mSpecialsLv;
    private ArrayList<News2> mSpecials;
    private CommonAdapter mAdapter;

    private String mSpecialID;

    /**
     * Only builds the Intent. The caller starts it, and no transition animation is set here.
     */
    public static Intent newIntent(Context context, String specialID) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra(SPECIAL_ID, specialID);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_special;
    }

    @Override
    protected void initVariables() {
        mSpecialID = getIntent().getStringExtra(SPECIAL_ID);
        mSpecials = new ArrayList<News2>();
        // The adapter is built on mSpecials, which handle then changes in place.
        mAdapter = new CommonAdapter(this, mSpecials);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_special);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
        setViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because mRefreshView is only assigned in findViews.
        autoRefreshing();
    }

    private void findViews() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.special_ptr_refresh);
        mSpecialsLv = (ListView) findViewById(R.id.special_lv_special);
    }

    private void setViews() {
        setListView();
        setRefreshView();
    }

    private void setListView() {
        mSpecialsLv.setAdapter(mAdapter);
        // With these flags, the shared image loader pauses while the list is dragged but keeps
        // loading during a fling.
        mSpecialsLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, false));
        mSpecialsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void setRefreshView() {
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                getSpecialsFromServer();
            }
        });
        // Only the header refresh is active; pulling up at the bottom loads nothing.
        mRefreshView.setEnablePullLoadMoreDataStatus(false);
    }

    private void getSpecialsFromServer() {
    }

    /**
     * Replaces every item rather than appending, so each refresh shows only the latest results.
     */
    private void handle(ArrayList<News2> specials) {
        mSpecials.clear();
        mSpecials.addAll(specials);
        mAdapter.notifyDataSetChanged();
    }

    private void completeRefresh() {
        mRefreshView.onHeaderRefreshComplete();
    }

    private void autoRefreshing() {
        // Puts the header into its refreshing state as the screen opens; completeRefresh ends that
        // state.
        mRefreshView.headerRefreshing();
    }
}
