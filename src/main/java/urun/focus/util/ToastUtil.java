/*
 * Shows toasts through one shared Toast built on the application context. A new message therefore
 * replaces the text of the current toast instead of queueing another one. Every show method is
 * LENGTH_LONG.
 */
package urun.focus.util;

import android.view.Gravity;
import android.widget.Toast;

import urun.focus.application.NewsApplication;

/**
 * 统一的toast工具类
 * 
 */
public class ToastUtil {

	/**
	 * Created lazily on the first show and reused by every later call, including cancel.
	 */
	private static Toast mToast;

	/**
	 * 显示Toast
	 * @param msg 要toast的文字
	 */
	public static void show(String msg) {

		if (mToast == null) {
			mToast = Toast.makeText(NewsApplication.getInstance(), msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		
		mToast.show();
	}

	/**
	 * 显示Toast
	 * @param resId 要toast的文字的资源id
	 */
	public static void show(int resId) {
		// Resolves the string resource through the application instance, then uses the same
		// shared-toast path as show(String).
		String msg = NewsApplication.getInstance().getString(resId);
		show(msg);
	}

	/**
	 * 取消显示
	 */
	public static void cancel() {
		if
		(mToast != null) {
			mToast.cancel();
		}
	}
	
	/**
	 * 在屏幕中间显示Toast
	 * @param msg 显示内容
	 */
	public static void showInCenter(String msg) {

		if (mToast == null) {
			mToast = Toast.makeText(NewsApplication.getInstance(), msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		// Gravity is set on the shared instance and show(String) never resets it. Later plain show
		// calls that reuse this toast therefore also appear centred.
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
