/*
 * Shows a grid of UserRelevance items with a back action in the shared action bar. The adapter is
 * created in initVariables over the same list object held in mUserRelevances, and initViews
 * attaches it to the grid, so items have to reach that list for the grid to show them. onCreate
 * calls getUserRelevancesFromServer once, after the base class setup.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.UserRelevanceAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.model.bean.UserRelevance;
import urun.focus.view.ActionBar;

public class UserRelevanceActivity extends AppBackActivity {
    private GridView mRelevanceGv;
    private List<UserRelevance> mUserRelevances;
    private UserRelevanceAdapter mAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserRelevanceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_relevance;
    }

    @Override
    protected void initVariables() {
        mUserRelevances = new ArrayList<>();
        mAdapter = new UserRelevanceAdapter(this, mUserRelevances, R.layout.item_gridview_user_relevance);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_user_relevance);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so it takes the same path as the
                // system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        mRelevanceGv = (GridView) findViewById(R.id.user_relevance_gv_relevances);
        mRelevanceGv.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUserRelevancesFromServer();
    }

    private void getUserRelevancesFromServer(){

    }
}
