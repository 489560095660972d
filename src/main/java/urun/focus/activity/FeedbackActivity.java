/*
 * Collects free-text feedback and posts it to the server through NewsApi. The send action sits on
 * the action bar's right-hand text, and a loading dialog covers the request. On success a toast
 * appears and the screen closes. On a server error or a network failure a toast appears and the
 * screen stays open with the text intact, so the user can retry. The running request is kept so
 * onDestroy can cancel it.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.FeedbackResp;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;

public class FeedbackActivity extends AppBackActivity
{

    private EditText mFeedbackEdt;

    /**
     * Holds the most recent request only; a second send replaces the reference, so only the newest
     * call can be cancelled in onDestroy.
     */
    private Call<FeedbackResp> mCall;

    public static void start(Activity context)
    {
        final Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initVariables()
    {
    }

    @Override
    protected void initActionBar()
    {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_feedback); // 设置ActionBar左边的文字内容
        mActionBar.setOnBackImageListnenr(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  onBackPressed();// 调用onBackPressed()函数，实现返回事件
              }
          });
        mActionBar.setActionBarRightText(R.string.feedback_send); // 设置ActionBar右边的文字内容
        mActionBar.setOnRightTextListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  sendFeeback();// 发送反馈
              }
          });
    }

    @Override
    protected void initViews()
    {
        mFeedbackEdt = (EditText) findViewById(R.id.feedback_edt_feedback);
    }

    /**
     * 发送反馈
     */
    private void sendFeeback()
    {
        // Trimming makes whitespace-only input count as empty: "   " becomes "", which shows the
        // empty-feedback toast instead of sending.
        String feedback = mFeedbackEdt.getText().toString().trim();
        if (TextUtils.isEmpty(feedback))
        {
            ToastUtil.show(getString(R.string.feedback_empty));
            return;
        }
        else
        {
            sendFeedbackToServer(feedback);
        }
    }

    /**
     * 发送反馈到服务器
     * @param feedback 反馈内容
     */
    private void sendFeedbackToServer(String feedback)
    {
        // The dialog opens before the request starts, and each of the three callbacks closes it
        // before showing its toast.
        showLoadingDialog(R.string.request_tv_loading);
        mCall = NewsApi.callAddFeedback(feedback, new NewsCallBack<FeedbackResp>()
        {
            @Override
            public void onSuccess(FeedbackResp feedbackResp)
            {
                cancelLoadingDialog();
                // 弹出反馈发送成功
                ToastUtil.show(getString(R.string.feedback_succeed));
                // 返回上一页面
                onBackPressed();
            }

            @Override
            public void onError(int code, String msg)
            {
                // The server answered with an error code; the screen stays open and the text stays
                // in the box, so pressing send again retries.
                cancelLoadingDialog();
                // 弹出反馈发送失败
                ToastUtil.show(getString(R.string.feedback_failed));
            }

            @Override
            public void onFailure(Throwable ex)
            {
                // A network-level failure ends the same way as a server error: dialog closed,
                // failure toast, screen kept open.
                super.onFailure(ex);
                cancelLoadingDialog();
                // 弹出反馈发送失败
                ToastUtil.show(getString(R.string.feedback_failed));

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Cancels a request that is still open when the screen goes away; the null check covers a
        // screen closed before anything was sent.
        if (mCall != null && !mCall.isCanceled())
        {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
