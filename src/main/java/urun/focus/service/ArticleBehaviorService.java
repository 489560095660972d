/*
 * Forwards one article interaction to the server in the background. newIntent stores a
 * UserOperatingParam under the ARTICLE_BEHAVIOR key, and onHandleIntent reads it back and passes
 * it to NewsApi.callUpdateScore, ignoring the reply.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.http.response.UserOperatingResp;

/**
 * 用于在后台发送文章行为操作的数据给服务器端
 */
public class ArticleBehaviorService extends IntentService {
    private static final String TAG = "ArticleBehaviorSendService";
    public static final String ARTICLE_BEHAVIOR = "ArticleBehavior";

    public static Intent newIntent(Context context, UserOperatingParam uop) {
        Intent intent = new Intent(context, ArticleBehaviorService.class);
        // The param is read back with getSerializableExtra and cast, so it must travel as a
        // Serializable extra.
        intent.putExtra(ARTICLE_BEHAVIOR, uop);
        return intent;
    }

    public ArticleBehaviorService(String name) {
        super(name);
    }

    public ArticleBehaviorService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserOperatingParam articleBehavior = (UserOperatingParam) intent.getSerializableExtra(ARTICLE_BEHAVIOR);
        // An Intent without this extra is dropped and nothing is sent.
        if (articleBehavior != null) {
            sendArticleBehaviorToServer(articleBehavior);
        }
    }

    private void sendArticleBehaviorToServer(UserOperatingParam articleBehavior) {
        NewsApi.callUpdateScore(articleBehavior, new NewsCallBack<UserOperatingResp>() {
            @Override
            public void onSuccess(UserOperatingResp userOperatingResp) {
            }
        });
    }
}
