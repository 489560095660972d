/*
 * Dialog that shows a given string in an editable field with a cancel button; the string is kept
 * from construction until the base onCreate calls setListener.
 */
package urun.focus.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class TestDialog extends BaseDialog {

	private EditText mContentEdt;
	private Button mCancelBtn;
	private String mContent;
	
	public TestDialog(Context context,String content) {
		super(context);
		this.mContent = content;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_test;
	}

	@Override
	protected void findViews() {
		mContentEdt = (EditText)findViewById(R.id.dialog_edt_test);
		mCancelBtn = (Button)findViewById(R.id.dialog_btn_cancel);
	}
	
	protected void setListener(){
		mContentEdt.setText(mContent);
		mCancelBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the cancel button closes the dialog; this override replaces the base forwarding, so
		// a leave listener is never called.
		switch(v.getId()){
			case R.id.dialog_btn_cancel:
				cancel();
				break;
			default:
				break;
		}
	}

}
