/*
 * Lets the user pick male or female and saves the choice to the server at once, with no separate
 * submit button. setViews first marks the sex currently stored in UserManager as selected. A tap
 * switches the highlight and sends the current user, with the new sex code, through AccountApi
 * while the hosting activity shows a loading dialog. On success UserManager is updated, the dialog
 * closes and the optional UpdateSexListener is told. On error or network failure the loading
 * dialog goes away and a toast is shown, with the tapped option left highlighted.
 */
package urun.focus.dialog;

import android.content.Context;
import android.view.View;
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

public class SexModifyDialog extends BaseDialog {
    private TextView mMaleTv;
    private TextView mFemaleTv;
    private UpdateSexListener mUpdateSexListener;

    public SexModifyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_modify_sex;
    }

    @Override
    protected void findViews() {
        mMaleTv = (TextView) findViewById(R.id.personal_center_tv_male);
        mFemaleTv = (TextView) findViewById(R.id.personal_center_tv_female);
    }

    @Override
    protected void setViews() {
        final boolean isMale = UserManager.getInstance().isMale();
        selectMale(isMale);

        mMaleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale(true);
                // Sex is sent as an int code: 1 for male here and 0 for female below.
                updateSexToServer(1);
            }
        });
        mFemaleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale(false);
                updateSexToServer(0);
            }
        });
    }

    /**
     * Keeps exactly one of the two options selected.
     */
    private void selectMale(boolean isMale) {
        if (isMale) {
            mMaleTv.setSelected(true);
            mFemaleTv.setSelected(false);
        } else {
            mMaleTv.setSelected(false);
            mFemaleTv.setSelected(true);
        }
    }

    private void updateSexToServer(final int sex) {
        ((AppBaseActivity) mContext).showLoadingDialog(R.string.request_tv_loading);
        UserInfo userInfo = UserManager.getInstance().getUser();
        userInfo.setSex(sex);
        AccountApi.callUpdataUserInfo(userInfo, new AccountCallBack<UpdataUserInfoResp>() {
            @Override
            public void onSuccess(UpdataUserInfoResp result) {
                // The sex parameter is final so this callback can capture it. The local record
                // changes only after the server accepted the change.
                UserManager.getInstance().updateSex(sex);
                ((AppBaseActivity) mContext).cancelLoadingDialog();
                cancel();
                updateSex();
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

    public void setUpdateSexListener(UpdateSexListener updateSexListener) {
        mUpdateSexListener = updateSexListener;
    }

    /**
     * Carries no value, so a listener that needs the new sex has to read it elsewhere, such as
     * from UserManager, which was updated just before this call.
     */
    private void updateSex() {
        if (mUpdateSexListener != null) mUpdateSexListener.updateSex();
    }

    public interface UpdateSexListener {
        void updateSex();
    }
}
