/*
 * Shows messages in a ListView wrapped in a PullToRefreshView. initVariables creates the adapter
 * over an empty list, and initViews attaches that adapter and registers this activity as the
 * view's refresh and load-more listener.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.adapter.MessageAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.model.bean.Message;
import urun.focus.view.ActionBar;
import urun.focus.view.PullToRefreshView;

public class MessageActivity extends AppBackActivity implements PullToRefreshView.OnRefreshListener,
        PullToRefreshView.OnLoadMoreListener {

    private PullToRefreshView mRefreshPtr;
    private ListView mMessageLv;
    private MessageAdapter mAdapter;
    /**
     * The same list instance is passed to the adapter, so rows come from whatever this list holds
     * when the adapter is notified.
     */
    private ArrayList<Message> mMessages;

    public static void start(Activity activity) {
        Intent startIntent = new Intent(activity, MessageActivity.class);
        activity.startActivity(startIntent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message;
    }

    @Override
    protected void initVariables() {
        this.mMessages = new ArrayList<Message>();
        // Each message row is inflated from the item_listview_news1 layout.
        this.mAdapter = new MessageAdapter(this, mMessages, R.layout.item_listview_news1);
    }

    @Override
    protected void initActionBar() {
        this.mActionBar = (ActionBar) findViewById(R.id.actionbar);
        this.mActionBar.setActionBarLeftText(R.string.actionbar_special);
        // The action bar's back image behaves like the system back key.
        this.mActionBar.setOnBackImageListnenr(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageActivity.this.onBackPressed();
                    }
                }
        );
    }

    @Override
    protected void initViews() {
        this.findViews();
        this.setViews();
    }

    private void findViews() {
        this.mRefreshPtr = (PullToRefreshView) findViewById(R.id.message_ptr_refresh);
        this.mMessageLv = (ListView) findViewById(R.id.message_lv_message);
    }

    private void setViews() {
        this.mMessageLv.setAdapter(this.mAdapter);
        // This activity receives both the pull-down refresh and the load-more callbacks.
        this.mRefreshPtr.setOnRefreshListener(this);
        this.mRefreshPtr.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
    }

}
