/*
 * Shows a two-option dialog for changing the avatar, from the gallery or the camera, and hands
 * each tap to the inherited leave listener instead of acting on it itself. The base dialog gets
 * the layout from getLayoutResId, and the two rows found in findViews must exist before setViews
 * wires their clicks.
 */
package urun.focus.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class AvatarModifyDialog extends BaseDialog {
    private LinearLayout mGalleyLlyt;
    private LinearLayout mTakePhotoLlyt;

    public AvatarModifyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_modify_avatar;
    }

    @Override
    protected void findViews() {
        mGalleyLlyt = (LinearLayout) findViewById(R.id.personal_center_llyt_gallery);
        mTakePhotoLlyt = (LinearLayout) findViewById(R.id.personal_center_llyt_take_photo);
    }

    @Override
    protected void setViews() {
        // The clicked row is passed back, so one listener can tell gallery from camera by
        // comparing the view it receives.
        mGalleyLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaveListener.onClick(AvatarModifyDialog.this, mGalleyLlyt);
            }
        });
        mTakePhotoLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaveListener.onClick(AvatarModifyDialog.this, mTakePhotoLlyt);
            }
        });
    }
}
