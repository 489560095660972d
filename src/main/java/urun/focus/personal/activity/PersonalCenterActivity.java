/*
 * Shows and edits the current user's profile: nickname, sex, bound phone and avatar are read from
 * UserManager when the views are set up. Each edit dialog updates its view and sets RESULT_OK so
 * the caller can tell the profile changed. Avatar changes go through the cropper library: a
 * gallery or camera intent is launched, onActivityResult forwards the result to CropHelper, which
 * calls back onCompressed. The compressed file is then uploaded, and the returned upload data is
 * sent in a second call that sets the user's picture. Logging out updates the user state, posts a
 * LoginChangeEvent and closes the page.
 */
package urun.focus.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortetor.photocropper.CropHandler;
import com.tortetor.photocropper.CropHelper;
import com.tortetor.photocropper.CropParams;

import java.io.File;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.application.BaseDialog;
import urun.focus.dialog.AvatarModifyDialog;
import urun.focus.dialog.NicknameModifyDialog;
import urun.focus.dialog.SexModifyDialog;
import urun.focus.http.AccountApi;
import urun.focus.http.base.AccountCallBack;
import urun.focus.http.response.AvatarModifyResp;
import urun.focus.http.response.UploadHeadFileResp;
import urun.focus.model.bean.UploadHeadFile;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.LoginChangeEvent;
import urun.focus.model.manager.UserManager;
import urun.focus.personal.LoginManager;
import urun.focus.util.ImageloadUtils;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.CircleImageView;

/**
 * 个人中心页
 */

public class PersonalCenterActivity extends AppBackActivity implements CropHandler {
    private static final String TAG = PersonalCenterActivity.class.getSimpleName();
    /**
     * Read once in initVariables; only LoginManager.LOGIN_TYPE_PHONE makes the change-password row
     * visible.
     */
    private int mLoginMode;

    private CircleImageView mAvatarCiv;
    private TextView mNicknameTv;
    private TextView mSexTv;
    private CheckBox mPhoneCb;
    private RelativeLayout mModifypwdRtly;
    private String mPhone;
    /**
     * One CropParams instance is shared by both photo sources and handed to the cropper through
     * getCropParams, so flags set in takePhoto or selectFromGalley apply to the crop that follows.
     */
    private CropParams mCropParams;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initVariables() {
        // findViews and setPhone read mPhone and mLoginMode, so these fields must be filled before
        // the views are built.
        mCropParams = new CropParams(this);
        mPhone = UserManager.getInstance().getPhone();
        mLoginMode = new LoginManager(this).getLoginMode();
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_personal_center);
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

    private void findViews() {
        mAvatarCiv = (CircleImageView) findViewById(R.id.personcenter_civ_avatar);
        mNicknameTv = (TextView) findViewById(R.id.personal_center_tv_nickname);
        mSexTv = (TextView) findViewById(R.id.personal_center_tv_sex);
        mPhoneCb = (CheckBox) findViewById(R.id.personal_center_cb_bound_phone);
        mModifypwdRtly = (RelativeLayout) findViewById(R.id.personal_center_rtly_modifypwd);

        // The row is only ever made visible here; for other login modes it keeps whatever
        // visibility the layout gives it.
        if (mLoginMode == LoginManager.LOGIN_TYPE_PHONE) {
            mModifypwdRtly.setVisibility(View.VISIBLE);
        }
    }

    private void setViews() {
        mNicknameTv.setText(UserManager.getInstance().getNickName());
        mSexTv.setText(UserManager.getInstance().getSex());

        setPhone();
        setAvatar();
    }

    private void setPhone() {
        // An empty or null phone keeps the default label and checks the box; a bound number
        // replaces the label and unchecks it.
        if (TextUtils.isEmpty(mPhone)) {
            mPhoneCb.setChecked(true);
        } else {
            mPhoneCb.setText(mPhone);
            mPhoneCb.setChecked(false);
        }
    }

    private void setAvatar() {
        // With no avatar URL, no image request is made and the view keeps its layout default.
        if (!TextUtils.isEmpty(UserManager.getInstance().getAvatar())) {
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getAvatar(), mAvatarCiv);
        }
    }

    public void onModifyNicknameClick(View v) {
        NicknameModifyDialog dialog = new NicknameModifyDialog(this);
        dialog.setUpdateNicknameListener(new NicknameModifyDialog.UpdateNicknameListener() {
            @Override
            public void updateNickname(String nickName) {
                mNicknameTv.setText(nickName);
                // RESULT_OK only signals that profile data changed; no intent data is attached.
                setResult(RESULT_OK);
            }
        });
        dialog.show();
    }

    public void onModifyAvatarClick(View v) {
        AvatarModifyDialog dialog = new AvatarModifyDialog(this);
        dialog.setOnLeaveDialogListener(new BaseDialog.OnLeaveDialogListener() {
            @Override
            public void onClick(BaseDialog dialog, View v) {
                // A gallery or camera choice starts its picker, and the dialog is cancelled
                // afterwards for every view id, including ids not listed.
                switch (v.getId()) {
                    case R.id.personal_center_llyt_gallery:
                        selectFromGalley();
                        break;
                    case R.id.personal_center_llyt_take_photo:
                        takePhoto();
                        break;
                    default:
                        break;
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void onModifySexClick(View v) {
        SexModifyDialog dialog = new SexModifyDialog(this);
        dialog.setUpdateSexListener(new SexModifyDialog.UpdateSexListener() {
            @Override
            public void updateSex() {
                // The listener passes no value, so the text is re-read from UserManager.
                mSexTv.setText(UserManager.getInstance().getSex());
                setResult(RESULT_OK);
            }
        });
        dialog.show();
    }

    public void onModifyPwdClick(View v) {
        // ResetPwdActivity keeps this phone only when it is non-empty.
        ResetPwdActivity.startActivity(this, mPhone);
    }

    public void onLogoutClick(View v) {
        // The state is updated before the event is posted, so listeners that read UserManager
        // already see the new state.
        UserManager.getInstance().updateState(-1);
        BusHelper.post(new LoginChangeEvent());
        //关闭页面
        close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to CropHelper, which reports back through the CropHandler
        // methods below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    private void takePhoto() {
        // enable turns on cropping and compress requests a compressed copy, which is delivered to
        // onCompressed and uploaded from there.
        mCropParams.enable = true;
        mCropParams.compress = true;
        Intent takePhotoIntent = CropHelper.buildCameraIntent(mCropParams);
        startActivityForResult(takePhotoIntent, CropHelper.REQUEST_CAMERA);
    }

    private void selectFromGalley() {
        mCropParams.enable = true;
        mCropParams.compress = true;
        Intent galleryIntent = CropHelper.buildGalleryIntent(mCropParams);
        startActivityForResult(galleryIntent, CropHelper.REQUEST_PICK);
    }

    @Override
    protected void onDestroy() {
        // Deletes the cropper's cached images when the page is destroyed; the avatar success path
        // also clears them.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {

    }

    @Override
    public void onCompressed(Uri uri) {
        // Treats the uri's path as a local file path for the upload.
        File file = new File(uri.getPath());
        uploadAvatarFileToServer(file);
    }

    /**
     * 上传文件
     */
    private void uploadAvatarFileToServer(File file) {
        // The loading dialog stays open across both requests and is closed by whichever step ends
        // the chain.
        showLoadingDialog(R.string.request_tv_loading);
        AccountApi.callUploadHeadFile(file, new AccountCallBack<UploadHeadFileResp>() {
            @Override
            public void onSuccess(UploadHeadFileResp response) {
                // The dialog is left open on success; the picture-update request closes it.
                updateAvatarToService(response.getData());
            }

            @Override
            public void onError(int statusCode, String message) {
                cancelLoadingDialog();
                ToastUtil.show(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                cancelLoadingDialog();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    private void updateAvatarToService(UploadHeadFile uploadHeadFile) {
        AccountApi.callUpdateUserPic(uploadHeadFile, new AccountCallBack<AvatarModifyResp>() {
            @Override
            public void onSuccess(AvatarModifyResp avatarModifyResp) {
                // The returned data is the new avatar URL; it is both displayed and stored in
                // UserManager.
                ImageLoader.getInstance().displayImage(avatarModifyResp.getData(), mAvatarCiv,
                        ImageloadUtils.createUserDisplayOption());
                UserManager.getInstance().updateAvatar(avatarModifyResp.getData());
                cancelLoadingDialog();
                CropHelper.clearCacheDir();
                setResult(RESULT_OK);
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                cancelLoadingDialog();
                ToastUtil.show(message);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                cancelLoadingDialog();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    @Override
    public void onCancel() {}

    @Override
    public void onFailed(String message) {
        ToastUtil.show(R.string.camera_crop_failed);
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
