/*
 * Lets the user edit their nickname and saves it to the server before updating the local user
 * record. A submit tap reads the text field into mNickname and rejects an empty value with a
 * toast. Otherwise it shows a loading dialog on the hosting activity and sends the current user,
 * with the new nickname set, through AccountApi. Success stores the nickname in UserManager,
 * closes both dialogs and notifies the optional UpdateNicknameListener. An error or network
 * failure only hides the loading dialog and shows a toast, leaving this dialog open for another
 * try.
 */
package urun.focus.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.AppBaseActivity;
import urun.focus.application.BaseDialog;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.UpdataUserInfoResp;
import urun.focus.model.bean.UserInfo;
import urun.focus.model.manager.UserManager;
import urun.focus.util.ToastUtil;

public class NicknameModifyDialog extends BaseDialog {
    private EditText mNicknameEdt;
    private TextView mCancelTv;
    private TextView mSubmitTv;
    private UpdateNicknameListener mUpdateNicknameListener;

    /**
     * Holds the text read at the last submit. The async callbacks read it, so isNicknameValid must
     * set it before the request starts.
     */
    private String mNickname;

    public NicknameModifyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_modify_nickname;
    }

    @Override
    protected void findViews() {
        mNicknameEdt = (EditText) findViewById(R.id.personal_center_edt_nickname);
        mCancelTv = (TextView) findViewById(R.id.personal_center_tv_cancel);
        mSubmitTv = (TextView) findViewById(R.id.personal_center_tv_submit);
    }

    @Override
    protected void setViews() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitModification();
            }
        });
    }

    private void submitModification() {
        if (isNicknameValid()) {
            updateNicknameToServer();
        } else {
            ToastUtil.show(R.string.personal_center_nickname_empty);
        }
    }

    /**
     * Also caches the field text in mNickname as a side effect. Only the empty string fails: a
     * nickname of two spaces passes, because TextUtils.isEmpty does not trim.
     */
    private boolean isNicknameValid() {
        mNickname = mNicknameEdt.getText().toString();
        return !TextUtils.isEmpty(mNickname);
    }

    /**
     * mContext must be an AppBaseActivity, or the casts here and in the callbacks throw
     * ClassCastException.
     */
    private void updateNicknameToServer() {
        ((AppBaseActivity) mContext).showLoadingDialog(R.string.request_tv_loading);
        UserInfo userInfo = UserManager.getInstance().getUser();
        userInfo.setNickName(mNickname);
        AccountApi.callUpdataUserInfo(userInfo, new AccountCallBack<UpdataUserInfoResp>() {
            @Override
            public void onSuccess(UpdataUserInfoResp resp) {
                UserManager.getInstance().updateNickname(mNickname);
                ((AppBaseActivity) mContext).cancelLoadingDialog();
                cancel();
                updateNickname(mNickname);
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                ((AppBaseActivity) mContext).cancelLoadingDialog();
                ToastUtil.show(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ((AppBaseActivity) mContext).cancelLoadingDialog();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    public void setUpdateNicknameListener(UpdateNicknameListener updateNicknameListener) {
        mUpdateNicknameListener = updateNicknameListener;
    }

    /**
     * Does nothing when no listener was registered, so setting one is optional.
     */
    private void updateNickname(String nickname) {
        if (mUpdateNicknameListener != null) mUpdateNicknameListener.updateNickname(nickname);
    }

    public interface UpdateNicknameListener {
        void updateNickname(String nickname);
    }
}
