/*
 * Template for the app's dialogs: onCreate builds the window from the layout a subclass names,
 * then runs findViews, setListener and setViews in that order, so listener and view setup see
 * views that are already found. Each dialog also owns a non-cancelable loading indicator. It holds
 * two listener slots, and the base onClick forwards only to the leave listener.
 */
package urun.focus.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import urun.focus.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{

	protected Context mContext;
	protected ProgressDialog mDialog;
	protected OnLeaveDialogListener mLeaveListener;
	/**
	 * Stored for subclasses to call; nothing in this class invokes it.
	 */
	protected OnDialogClickListener mClickListener;
	
	public BaseDialog(Context context){
		super(context);
		this.mContext = context;
		createProgressDialog(context);
	}
	
	public BaseDialog(Context context,int theme){
		super(context, theme);
		this.mContext = context;
		createProgressDialog(context);
	}
	
	/**
	 * Same as the one-argument form, but wires the leave listener at construction instead of
	 * through setOnLeaveDialogListener.
	 */
	public BaseDialog(Context context,OnLeaveDialogListener listener){
		super(context);
		this.mContext = context;
		this.mLeaveListener = listener;
		createProgressDialog(context);
	}
	
	@SuppressWarnings("deprecation")
	private void createProgressDialog(Context context){
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.request_tv_loading));
		mDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.bg_refreshview_loading));
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResId());
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViews();
		setListener();
		setViews();
	}
	
	protected abstract int getLayoutResId();
	
	protected abstract void findViews();
	
	protected void setListener(){
		
	}
	
	protected void setViews(){
		
	}
	
	protected void showLoadingDialog(){
		mDialog.show();
	}
	
	protected void cancelLoadingDialog(){
		mDialog.cancel();
	}
	
	public void setOnDialogClickListener(OnDialogClickListener listener){
		this.mClickListener = listener;
	}
	
	public void setOnLeaveDialogListener(OnLeaveDialogListener listener){
		this.mLeaveListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Without a leave listener a click does nothing; subclasses that override onClick bypass
		// this forwarding.
		if(mLeaveListener != null){			
			mLeaveListener.onClick(this, v);
		}
	}	
	
	public interface OnDialogClickListener{
		void onSubmitClick(BaseDialog dialog, View v);
		
		void onCancelClick(BaseDialog dialog, View v);
	}
	
	public interface OnLeaveDialogListener{
		void onClick(BaseDialog dialog, View v);
	}
}
