/*
 * A search bar with a back icon, a keyword field, a clear button and a search button. Every text
 * change toggles the clear button and notifies an optional KeywordTextWatcher with the empty or
 * non-empty text. A search runs when the button is pressed or the keyboard's search action is
 * used, and both routes pass the current keyword to the same OnSearcEditListener.
 */
package urun.focus.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import urun.focus.R;

public class SearchCustomView extends FrameLayout {

	private LinearLayout mSearchEtLlyt;
	private LinearLayout mSearchCustomViewLlyt;
	private ImageView mBackIv;
	private EditText mKeywordEdt;
	private Button mClearKeyBtn;
	private Button mSearchBtn;
	/**
	 * Optional; the text watcher checks it for null before each call.
	 */
	private KeywordTextWatcher mKeywordTextWatcher;

	/**
	 * textNoValue is called when the field becomes empty, and textValue receives the full text
	 * otherwise.
	 */
	public interface KeywordTextWatcher {

		public abstract void textNoValue();

		public abstract void textValue(String value);
	}

	public SearchCustomView(Context context) {

		super(context);

	}

	/**
	 * Only this constructor inflates the layout and installs the listeners. The listener setup
	 * must follow the view lookups.
	 */
	public SearchCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//加载xml布局文件
		LayoutInflater.from(context).inflate(R.layout.custom_search_view, this);

		mSearchCustomViewLlyt = (LinearLayout) this.findViewById(R.id.custom_search_view_llyt);
		mSearchEtLlyt = (LinearLayout) this.findViewById(R.id.custom_search_et_llyt);
		mBackIv = (ImageView) this.findViewById(R.id.custom_search_view_iv_back);
		mSearchBtn = (Button) this.findViewById(R.id.custom_search_view_btn_right);
		mClearKeyBtn = (Button) this.findViewById(R.id.custom_search_view_btn_clear);
		mKeywordEdt = (EditText) this.findViewById(R.id.custom_search_view_edt_keyword);
		addListener();
		addTextWatcher();



	}

	private void addListener() {
		mClearKeyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text triggers the watcher, which hides the clear button and calls
				// textNoValue.
				mKeywordEdt.setText("");
			}
		});
	}


	private void addTextWatcher() {
		mKeywordEdt.addTextChangedListener(new TextWatcher() {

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
				// Any non-empty text, including spaces only, counts as having a value.
				if (TextUtils.isEmpty(s.toString())) {
					mClearKeyBtn.setVisibility(View.GONE);
					if (mKeywordTextWatcher != null) {
						mKeywordTextWatcher.textNoValue();
					}
				} else {
					mClearKeyBtn.setVisibility(View.VISIBLE);
					if (mKeywordTextWatcher != null) {
						mKeywordTextWatcher.textValue(s.toString());
					}
				}
			}
		});
	}

	public void setOnBackListener(OnClickListener onBackListener) {
		mBackIv.setOnClickListener(onBackListener);
	}


	public void setOnSearchListener(final OnSearcEditListener onSearchListener) {
		mSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyword is read at click time and may be empty; no check is made here.
				onSearchListener.onSearchEdit(getKeyword());
			}

		});

		mKeywordEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isResultOk = false;
				// The editor event is consumed only for the search action. Other actions return
				// false and keep the keyboard's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearchListener.onSearchEdit(getKeyword());
					isResultOk = true;
				}
				return isResultOk;
			}
		});
	}

	public void setKeywordTextChangedListener (KeywordTextWatcher keywordTextWatcher) {
		mKeywordTextWatcher = keywordTextWatcher;
	}

	public void setKeyword(String keyWord) {
		// Setting the text triggers the text watcher, so keyword listeners get textValue, or
		// textNoValue for an empty keyword.
		mKeywordEdt.setFocusableInTouchMode(false);
		mKeywordEdt.setText(keyWord);
		// Puts the cursor at the end of the text; for "news" the selection index is 4.
		mKeywordEdt.setSelection(mKeywordEdt.length());
		mKeywordEdt.setFocusableInTouchMode(true);
	}

	public String getKeyword() {
		return mKeywordEdt.getText().toString();
	}

	public interface OnSearcEditListener {

		/**
		 * Receives the field's text at the moment of the search.
		 */
		public abstract void onSearchEdit(String keyword);

	}

}
