/*
 * A list footer that shows one of four loading states: look more, loading, all loaded and failure.
 * Each show method sets the divider line, the icon, the text and its colour. All but the failure
 * method also set whether the content area can be clicked. The constructor starts with the line
 * and icon hidden.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import urun.focus.R;

public class LoadFootView extends FrameLayout {

    private View mLine;
    private FrameLayout mContentLlty;
    private ImageView mImageView;
    private TextView mTextView;

    public LoadFootView(Context context) {
        // Delegates with null attributes, so both constructors inflate the layout and find the
        // children.
        this(context, null);
    }

    public LoadFootView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //加载xml布局文件
        LayoutInflater.from(context).inflate(R.layout.load_more_foot_view, this);

        mLine = this.findViewById(R.id.load_more_foot_v_line);
        mContentLlty = (FrameLayout) this.findViewById(R.id.load_more_foot_llyt);
        mImageView = (ImageView) this.findViewById(R.id.load_more_foot_iv);
        mTextView = (TextView) this.findViewById(R.id.load_more_foot_tv);


        setViewState();
    }

    private void setViewState() {
        mLine.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
    }

    public void showLookMore(){
        mLine.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        // Enabled so a tap on the content area can start the next load.
        mContentLlty.setEnabled(true);
        mTextView.setText(getResources().getString(R.string.comment_look_more));
        mTextView.setTextColor(getResources().getColor(R.color.red_E14137));
    }

    public void showLoadMoreing(){
        mLine.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        // Disabled while loading, so taps do not reach the listener and repeated loads cannot
        // start.
        mContentLlty.setEnabled(false);
        mTextView.setText(getResources().getString(R.string.comment_look_loading));
        mTextView.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    public void showLoadMoreOver(){
        // The line and icon appear only in this finished state, and further taps are blocked.
        mLine.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mContentLlty.setEnabled(false);
        mTextView.setText(getResources().getString(R.string.have_over));
        mTextView.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    /**
     * Leaves the enabled state as it was. After showLoadMoreing the area stays disabled until
     * another show method enables it.
     */
    public void showLoadMoreFailure(){
        mLine.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mTextView.setText(getResources().getString(R.string.comment_look_more_failure));
        mTextView.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    public void setOnClickContentLlytListener(OnClickListener onClickContentLlyt){
        // A disabled view does not perform clicks, so this listener runs only in states that
        // enabled the content area.
        mContentLlty.setOnClickListener(onClickContentLlyt);
    }


}
