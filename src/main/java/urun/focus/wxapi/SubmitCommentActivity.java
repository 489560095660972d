/*
 * Comment editor sheet opened for a result. start passes a CommentSubmitParam and an optional
 * hint. submitComment trims the text and requires it to be non-empty and at most 100 characters.
 * sendCommentToServer then writes the text into the param and posts it through NewsApi behind a
 * loading dialog. On success the server's ArticleComments2 goes back to the caller as RESULT_OK
 * under COMMENT_SUCCESS_RESULT_DATA; errors only show a toast and keep the sheet open. The pending
 * Call is kept so onDestroy can cancel it.
 */
package urun.focus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.application.AppBaseActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.response.CommentSubmitResp;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.util.ToastUtil;
import urun.focus.view.EditCustomView;

/**
 * 评论 页面
 */

public class SubmitCommentActivity extends AppBaseActivity {

    private static final String COMMENT_SUBMIT_PARAM = "CommentSubmitParam";
    private static final String HINT = "hint";
    public static final String COMMENT_SUCCESS_RESULT_DATA = "comment_success_result_data";

    private View mEdtLlyt;
    private EditCustomView mEditCustomView;

    private CommentSubmitParam mParam;
    private String mComment;
    private String mHint;
    /**
     * Holds the latest request only; each send replaces it.
     */
    private Call<CommentSubmitResp> mCall;


    public static void start(Activity fromActivity, CommentSubmitParam commentSubmitParam, String hint, int requestCode) {
        Intent intent = new Intent(fromActivity, SubmitCommentActivity.class);

        // The param must be Serializable to travel in the Intent, and it is read back under the
        // same key in initVariables.
        intent.putExtra(COMMENT_SUBMIT_PARAM, commentSubmitParam);
        intent.putExtra(HINT, hint);

        fromActivity.startActivityForResult(intent, requestCode);
        fromActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mParam = (CommentSubmitParam) intent.getSerializableExtra(COMMENT_SUBMIT_PARAM);
        mHint = intent.getStringExtra(HINT);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void configStatusBar() {
    }

    @Override
    protected void initViews() {
        mEdtLlyt = findViewById(R.id.edt_llyt_edt);

        // Tapping the area around the editor closes the sheet without submitting.
        mEdtLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mEditCustomView = (EditCustomView) findViewById(R.id.submit_comment_editcustomview);
        mEditCustomView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        if (!TextUtils.isEmpty(mHint)) {
            // setHint shows it as the editor's hint; the comment is only what the user types.
            mEditCustomView.setHint(mHint);
        }
    }

    private void submitComment() {
        // Trimmed first, so text of only spaces counts as empty.
        mComment = getComment();
        if (TextUtils.isEmpty(mComment)) {
            ToastUtil.show(getString(R.string.comment_empty));
            return;
        }
        // Counts UTF-16 characters after trimming: 100 is accepted, 101 is rejected.
        if (mComment.length() > 100) {
            ToastUtil.show(getString(R.string.comment_over));
            return;
        }

        sendCommentToServer();
    }

    private void sendCommentToServer() {
        showLoadingDialog(R.string.comment_write_loading);

        // Mutates the param object from the Intent, so a retry overwrites the content of the
        // failed attempt.
        mParam.setContent(mComment);

        mCall = NewsApi.callAddComment(mParam, new NewsCallBack<CommentSubmitResp>() {
            @Override
            public void onSuccess(CommentSubmitResp commentSubmitResp) {
                cancelLoadingDialog();
                ToastUtil.show(getString(R.string.comment_succeed));
                ArticleComments2 comments = commentSubmitResp.getData();

                Intent intent = new Intent();
                intent.putExtra(COMMENT_SUCCESS_RESULT_DATA, comments);
                // The result must be set before onBackPressed finishes the activity, or the caller
                // would not receive it.
                setResult(Activity.RESULT_OK, intent);

                onBackPressed();
            }

            @Override
            public void onError(int code, String msg) {
                // The sheet stays open with the text intact, so the user can send again.
                cancelLoadingDialog();
                ToastUtil.show(getString(R.string.comment_failed));
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                cancelLoadingDialog();
                ToastUtil.show(getString(R.string.network_error));
            }
        });
    }

    private String getComment() {
        return mEditCustomView.getEditText().trim();
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so closing without a prior success leaves the caller with
        // RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight when the screen goes away; the isCanceled check skips
        // a call that was already cancelled.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
