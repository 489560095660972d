/*
 * Decides on the first launch whether to show an interest picker, then hands over to
 * WelcomeActivity. onCreate reads a first-use flag from SettingManager: on the first use it shows
 * recommended categories loaded from a JSON asset; otherwise it forwards to WelcomeActivity at
 * once and finishes. The button sends any selected interests to the server and moves on without
 * waiting for the reply.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import urun.focus.R;
import urun.focus.adapter.GuideAdatper;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.UserInteresInitedtResp;
import urun.focus.model.bean.RecommendCategroy;
import urun.focus.model.bean.UserInterest;
import urun.focus.model.manager.SettingManager;
import urun.focus.util.ActivityUtil;
import urun.focus.util.FileUtil;

public class GuideActivity extends Activity {

    public static final String TAG = GuideActivity.class.getName();
    private static final String RECOMMEND_CATEGROY = "recommend_categroy";
    private ListView mListView;
    private GuideAdatper mAdatper;
    private TextView mExperienceBtn;

    private ArrayList<RecommendCategroy> mRecommendCategroys;

    private SettingManager mSettingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Runs before the first-use check because the check needs mSettingManager, so the asset is
        // also parsed on the path that never shows the list.
        initVariables();

        if (mSettingManager.isFirstTimeUseApp()) {
            setContentView(R.layout.activity_guide);
            initViews();
            setListener();
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    private void initVariables() {
        mSettingManager = new SettingManager();
        // 读取文件的相应操作
        Type type = new TypeToken<ArrayList<RecommendCategroy>>() {
        }.getType();
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds an ArrayList of
        // RecommendCategroy from the asset's JSON text.
        mRecommendCategroys = gson.fromJson(FileUtil
                .getAssetsBy(RECOMMEND_CATEGROY), type);
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.guide_lv);
        mAdatper = new GuideAdatper(this, mRecommendCategroys);
        mListView.setAdapter(mAdatper);

        mExperienceBtn = (TextView) findViewById(R.id.guide_btn_tv);
    }

    private void setListener() {
        mExperienceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<UserInterest> list = mAdatper.getSelectUserInterest();
                // An empty selection skips the request, but the user still moves on to
                // WelcomeActivity.
                if (list.size() > 0) {
                    // 发送用户的喜好信息
                    sendUserInterestsToServer(list);
                }

                // The request is only started, not awaited; this activity finishes immediately, so
                // the server's answer cannot change where the user goes.
                ActivityUtil.startActivity(GuideActivity.this,
                        new Intent(GuideActivity.this, WelcomeActivity.class));
                finish();
            }
        });
    }

    private void sendUserInterestsToServer(ArrayList<UserInterest> userInterestList) {
        // The success callback does nothing; any other outcome is left to NewsCallBack's default
        // handling.
        NewsCallBack<UserInteresInitedtResp> cb = new NewsCallBack<UserInteresInitedtResp>() {

            @Override
            public void onSuccess(UserInteresInitedtResp response) {

            }

        };
        NewsApi.callInitRelevance(userInterestList, cb);
    }
}
