/*
 * Sends either a comment like or an element deletion to the server in the background. Each factory
 * method tags its Intent with an action code under INTENT_TAG and adds that action's payload.
 * onHandleIntent switches on the tag to the matching NewsApi call, and both replies are ignored.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.http.response.DeleteElementResp;
import urun.focus.http.response.PraiseStateResp;

/**
 * 在后台实现用户对评论的点赞及删除元素
 * 将用户的操作通知给服务器端
 */
public class UserHobbyService extends IntentService {
    public UserHobbyService(String name) {
        super(name);
    }

    public UserHobbyService() {
        super(TAG);
    }

    private static final String TAG = "UserHobbyService";
    private static final String INTENT_TAG = "intent_tag";
    /**
     * Both codes are nonzero and a missing tag reads as 0, so an untagged Intent matches neither
     * action and does nothing.
     */
    private static final int INTENT_PRAISE = 1;
    private static final int INTENT_DELETE_ELEMENT = 2;

    private static final String ARTICLE_ID = "article_id";
    private static final String DELETE_ELEMENT_PARAM = "DeleteElementParam";

    public static Intent newIntentForPraise(Context context, int commentID) {
        Intent intent = new Intent(context, UserHobbyService.class);
        intent.putExtra(INTENT_TAG, INTENT_PRAISE);
        // The comment ID is stored under the ARTICLE_ID key, which is the key changePraiseState
        // reads back.
        intent.putExtra(ARTICLE_ID, commentID);
        return intent;
    }

    public static Intent newIntentForDeleteElement(Context context, DeleteElementParam param) {
        Intent intent = new Intent(context, UserHobbyService.class);
        intent.putExtra(INTENT_TAG, INTENT_DELETE_ELEMENT);
        intent.putExtra(DELETE_ELEMENT_PARAM, param);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int intentTag = intent.getIntExtra(INTENT_TAG, 0);
        switch (intentTag) {
            case INTENT_PRAISE:
                changePraiseState(intent);
                break;
            case INTENT_DELETE_ELEMENT:
                doDeleteElement(intent);
                break;
        }
    }

    /**
     * 在后台发送点赞信息给后端
     */
    private void changePraiseState(Intent intent) {
        // A missing ID reads as -1 and is still sent to the server.
        int commentID = intent.getIntExtra(ARTICLE_ID, -1);
        NewsApi.callCommentPraise(commentID, new NewsCallBack<PraiseStateResp>() {
            @Override
            public void onSuccess(PraiseStateResp praiseStateResp) {
                //do nothing
            }
        });
    }

    private void doDeleteElement(Intent intent) {
        // If the extra is absent, the param is null and is passed to NewsApi as null.
        DeleteElementParam param = (DeleteElementParam) intent.getSerializableExtra(DELETE_ELEMENT_PARAM);
        NewsApi.callDeleteElement(param, new NewsCallBack<DeleteElementResp>() {
            @Override
            public void onSuccess(DeleteElementResp deleteElementResp) {

            }
        });
    }
}
