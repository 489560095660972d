/*
 * Callback interface with one method that receives the clicked View.
 */
package urun.focus.interfaces;

import android.view.View;

public interface OnLeaveDialogListener {
	public void onClick(View view);
}
