/*
 * A comment input bar built from an inflated layout. It holds an EditText, a send text, a
 * comment-count text, a hint icon and a share icon. A text watcher shows the hint icon only while
 * the field is empty. The public listener setters do more than attach listeners: each one also
 * switches which controls are visible or editable, so the last setter called decides the bar's
 * layout. One mode is tap-only, with the field not editable by touch and send disabled. Another is
 * send mode, which is editable, shows send and hides share and comment. The third is share/comment
 * mode, which hides send.
 */
package urun.focus.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import urun.focus.R;

public class EditCustomView extends FrameLayout {

    private RelativeLayout mEditCustomViewRlyt;
    private EditText mEditText;
    private TextView mSendTv;
    private TextView mCommentTv;
    private ImageView mImageView;
    private ImageView mShareIv;

    public EditCustomView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the children. setListener must run after
     * the lookups because the watcher uses mImageView.
     */
    public EditCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //加载xml布局文件
        LayoutInflater.from(context).inflate(R.layout.edit_costom_view, this);

        mEditCustomViewRlyt = (RelativeLayout) this.findViewById(R.id.edit_costom_view_rlyt);
        mEditText = (EditText) this.findViewById(R.id.edit_costom_view_et);
        mSendTv = (TextView) this.findViewById(R.id.edit_costom_view_tv_send);
        mCommentTv = (TextView) this.findViewById(R.id.edit_costom_view_tv_comment);
        mImageView = (ImageView) this.findViewById(R.id.edit_costom_view_iv_msg);
        mShareIv = (ImageView) this.findViewById(R.id.edit_costom_view_iv_btn_share);

        setListener();

    }

    private void setListener() {
        //edittext 文本改变事件
        mEditText.addTextChangedListener(new TextWatcher() {
            // 输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // 输入文本中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // 输入文本之后的状态
            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true only for zero length, so a field holding spaces hides
                // the icon.
                if (TextUtils.isEmpty(s.toString())) {
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    mImageView.setVisibility(View.GONE);
                }


            }
        });
    }

    public void setEditCustomViewRlytListener(OnClickListener onClickListener) {
        // With touch focus turned off, a tap does not start editing and goes to the click listener
        // instead. Send is disabled so nothing can be sent from this mode.
        mEditText.setOnClickListener(onClickListener);
        mEditText.setFocusableInTouchMode(false);
        mSendTv.setEnabled(false);

    }

    public void setOnSendListener(OnClickListener onClickListener) {
        mSendTv.setOnClickListener(onClickListener);
        // Turns touch focus back on so the field can be typed into. This undoes
        // setEditCustomViewRlytListener if that ran earlier.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // The field grows up to five lines of text before it scrolls.
        mEditText.setMaxLines(5);
        mShareIv.setVisibility(View.GONE);
        mCommentTv.setVisibility(View.GONE);
        mSendTv.setVisibility(View.VISIBLE);
    }

    public void setOnShareListener(OnClickListener onClickListener) {
        // Both this setter and setOnCommentListener show the share and comment controls and hide
        // send, so either one puts the bar into share/comment mode.
        mSendTv.setVisibility(View.GONE);
        mCommentTv.setVisibility(View.VISIBLE);
        mShareIv.setVisibility(View.VISIBLE);
        mShareIv.setOnClickListener(onClickListener);
    }

    public void setOnCommentListener(OnClickListener onClickListener) {
        mSendTv.setVisibility(View.GONE);
        mShareIv.setVisibility(View.VISIBLE);
        mCommentTv.setVisibility(View.VISIBLE);
        mCommentTv.setOnClickListener(onClickListener);
    }

    /**
     * The count is shown exactly as given, so the caller formats it.
     */
    public void setCommentTvCount(String count) {
        mCommentTv.setText(count);
    }

    public String getEditText() {
        // Returns the raw text, including surrounding spaces.
        return mEditText.getText().toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }


}
