/*
 * Footer view for a list that shows one of four load-more states from the refreshview_footer
 * layout: loading with a spinner, ready to load more, failed, and no more data. Each state sets
 * the visibility of the container, text and progress bar, loads the text from a string resource,
 * and sets whether the container takes clicks. A click on the container switches to the loading
 * state before calling the caller's listener. The image view is hidden at start, and no state
 * shows it.
 */
package urun.focus.view.loadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import urun.focus.R;

public class FootLoadMoreView extends FrameLayout implements ILoadingView {

    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private ImageView mFooterImageView;
    private RelativeLayout mFooterRlyt;

    public FootLoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public FootLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FootLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.refreshview_footer, this);
        mFooterRlyt = (RelativeLayout) findViewById(R.id.pull_to_refresh_footer);
        mFooterImageView = (ImageView) findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_progress);
        // Starts with everything hidden until a state method is called.
        hideAllView();
    }

    @Override
    public void onLoading() {
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setVisibility(View.VISIBLE);
        mFooterRlyt.setVisibility(View.VISIBLE);
        mFooterTextView.setText(getResources().getString(R.string.loading));
        // Disabled while loading, so a second tap cannot start another load.
        mFooterRlyt.setEnabled(false);
    }

    @Override
    public void onLoadComplete() {
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setVisibility(View.VISIBLE);
        mFooterRlyt.setVisibility(View.VISIBLE);
        mFooterTextView.setText(getResources().getString(R.string.load_more));
        // Enabled again so the user can tap to load the next page.
        mFooterRlyt.setEnabled(true);
    }

    @Override
    public void onLoadFailure() {
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setVisibility(View.VISIBLE);
        mFooterRlyt.setVisibility(View.VISIBLE);
        mFooterTextView.setText(getResources().getString(R.string.load_failure));
        // Left enabled so that a tap retries the failed load.
        mFooterRlyt.setEnabled(true);
    }

    @Override
    public void onLoadOver() {
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setVisibility(View.VISIBLE);
        mFooterRlyt.setVisibility(View.VISIBLE);
        mFooterTextView.setText(getResources().getString(R.string.load_over));
        // Disabled because there is nothing more to load.
        mFooterRlyt.setEnabled(false);
    }

    @Override
    public void hideAllView() {
        mFooterRlyt.setVisibility(View.GONE);
        mFooterTextView.setVisibility(View.GONE);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterImageView.setVisibility(View.GONE);
    }


    /**
     * The listener must not be null, since it is called on every click. onLoading runs first so
     * that the footer already shows the loading state when the caller starts its request.
     */
    public void setOnClickLoadMoreListener(final OnClickListener onClickLoadMoreListener) {
        mFooterRlyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoading();
                onClickLoadMoreListener.onClick(v);
            }
        });
    }
}
