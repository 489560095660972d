/*
 * Runs both pulls through one value, the header's top margin. The margin rests at minus the header
 * height, rises toward zero as the user pulls down, and drops below rest as the user pulls up,
 * which shifts header, content and footer up together. onInterceptTouchEvent takes a drag from the
 * children once it passes the touch slop and canPull picks a mode. onTouchEvent then moves the
 * margin and switches the indicator text, and on release it either starts a refresh or springs
 * back. A started refresh holds until the caller calls onHeaderRefreshComplete or
 * onFooterRefreshComplete, and while either flag is set canPull starts no new pull.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import urun.focus.R;

/**
 * Vertical layout that wraps one scrolling content view (declared in XML) with a refresh header
 * above it and a load-more footer below it. Pulling down at the top and releasing past the header
 * refreshes; pulling up at the bottom and releasing past the footer loads more. The header sits
 * above the top edge by a negative top margin, and the footer below the bottom edge, so the
 * content view should fill the height of this view.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Values of mPullMode; 0 means no pull is in progress.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /**
     * Share of finger travel that moves the margin: a 50 px drag moves it by 20 px, so a pull lags
     * behind the finger.
     */
    private static final float FRICTION = 0.4f;

    private Indicator mHeader;
    private Indicator mFooter;
    /**
     * Measured once, then used both as the indicators' fixed layout heights and as the distances a
     * pull must reach before release triggers anything.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private View mContentView;

    /**
     * Raw screen Y of the last handled event, shared by onInterceptTouchEvent and onTouchEvent, so
     * the first move after interception is measured from where the drag was taken.
     */
    private int mLastY;
    /**
     * Set only as a side effect of canPull, and cleared on release or cancel.
     */
    private int mPullMode;
    private boolean isHeaderRefreshing;
    private boolean isFooterRefreshing;
    private boolean isEnablePullToRefresh = true;
    private boolean isEnablePullLoadMore = true;
    /**
     * Minimum travel before a drag is taken from the children, so taps and small jitters still
     * reach them.
     */
    private final int mTouchSlop;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new Indicator("下拉刷新", "松开刷新", 0);
        mHeaderHeight = mHeader.measureHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative margin equal to the header's height places it just above the top edge, hidden
        // until pulled.
        params.topMargin = -mHeaderHeight;
        // Added at index 0 before inflation, so the XML children are appended after it and the
        // content view ends up at index 1.
        addView(mHeader.mView, 0, params);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshView view);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(PullToRefreshView view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML follow the header; the first of them is the content view.
        if (getChildCount() > 1) {
            // Stays null without XML children, and canPull then refuses every pull.
            mContentView = getChildAt(1);
        }
        // The footer's arrow starts at 180 degrees, the opposite way to the header's, and showPull
        // turns it a further 180 once release would load more.
        mFooter = new Indicator("上拉加载更多", "松开加载更多", 180);
        mFooterHeight = mFooter.measureHeight();
        // Appended after the content view, so with the content filling the height it sits below
        // the bottom edge.
        addView(mFooter.mView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // Applies a setting made before inflation finished, when mFooter was still null.
        mFooter.mView.setVisibility(isEnablePullLoadMore ? VISIBLE : GONE);
    }

    public void setEnablePullTorefresh(boolean enable) {
        this.isEnablePullToRefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        this.isEnablePullLoadMore = enable;
        if (mFooter != null) {
            mFooter.mView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the header in its refreshing state and calls the refresh listener.
     */
    public void headerRefreshing() {
        isHeaderRefreshing = true;
        // Margin 0 shows the whole header.
        setHeaderTopMargin(0);
        mHeader.showRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Shows the footer in its loading state and calls the load-more listener.
     */
    public void footerRefreshing() {
        isFooterRefreshing = true;
        // Lifts everything by exactly the footer height: with a 60 px header and a 50 px footer
        // the margin becomes -110, 50 px past rest, so the footer is fully shown.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        if (mFooter != null) {
            mFooter.showRefreshing();
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(this);
        }
    }

    public void onHeaderRefreshComplete() {
        isHeaderRefreshing = false;
        // Back to rest, which also ends the lift used while the footer was loading.
        setHeaderTopMargin(-mHeaderHeight);
        mHeader.showPull(false);
    }

    public void onFooterRefreshComplete() {
        isFooterRefreshing = false;
        setHeaderTopMargin(-mHeaderHeight);
        if (mFooter != null) {
            mFooter.showPull(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN point, since mLastY is not moved while events still go to
                // the children: with a slop of 16, moves of 10 and then 20 px give deltas 10 and
                // 20, and only the second is taken.
                int deltaY = y - mLastY;
                if (Math.abs(deltaY) > mTouchSlop && canPull(deltaY)) {
                    // Restarts the measure here so the slop distance is not added to the pull.
                    mLastY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // Taken only when no child handles the touch, e.g. an empty content view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                mLastY = y;
                // Once a mode is set the pull continues even if the content's scroll state
                // changes; with no mode, canPull may start one here, e.g. when this view got the
                // DOWN itself.
                if (mPullMode == 0 && !canPull(deltaY)) {
                    break;
                }
                // Example with a 60 px header at rest: dragging 150 px down adds 60, bringing the
                // margin to 0, the release point.
                int topMargin = getHeaderTopMargin() + (int) (deltaY * FRICTION);
                if (mPullMode == PULL_DOWN) {
                    // Clamped only from below, so the pull can go past the full header height.
                    setHeaderTopMargin(Math.max(-mHeaderHeight, topMargin));
                    mHeader.showPull(topMargin >= 0);
                } else if (mPullMode == PULL_UP) {
                    setHeaderTopMargin(Math.min(-mHeaderHeight, topMargin));
                    // With a 60 px header and a 50 px footer, release loads more once the margin
                    // reaches -110.
                    mFooter.showPull(-topMargin >= mHeaderHeight + mFooterHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int margin = getHeaderTopMargin();
                if (mPullMode == PULL_DOWN) {
                    if (margin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                } else if (mPullMode == PULL_UP) {
                    // Same threshold that footerRefreshing then holds the margin at.
                    if (-margin >= mHeaderHeight + mFooterHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                }
                // Reset so the next gesture must pass canPull again.
                mPullMode = 0;
                break;
            default:
                break;
        }
        // A live mode keeps claiming the gesture; after UP or CANCEL the mode is 0, so only
        // super's answer counts.
        return super.onTouchEvent(e) || mPullMode != 0;
    }

    /**
     * Whether a drag of deltaY (down is positive) starts a pull: the content must be at its top
     * edge to pull down, or at its bottom edge to pull up, and nothing may be refreshing.
     */
    private boolean canPull(int deltaY) {
        if (isHeaderRefreshing || isFooterRefreshing || mContentView == null) {
            return false;
        }
        // canScrollVertically(-1) false means the content is already at its top.
        if (deltaY > 0 && isEnablePullToRefresh && !mContentView.canScrollVertically(-1)) {
            mPullMode = PULL_DOWN;
            return true;
        }
        // Load-more pulls also need a listener, so without one an upward drag always stays with
        // the content.
        if (deltaY < 0 && isEnablePullLoadMore && mOnLoadMoreListener != null
                && !mContentView.canScrollVertically(1)) {
            mPullMode = PULL_UP;
            return true;
        }
        return false;
    }

    private int getHeaderTopMargin() {
        // The header was added with LinearLayout params, so this cast holds.
        return ((LayoutParams) mHeader.mView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeader.mView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again makes the layout redo its pass with the new margin.
        mHeader.mView.setLayoutParams(params);
    }

    /**
     * The arrow, progress bar and text of the header or the footer.
     */
    private class Indicator {
        private final View mView;
        private final ImageView mArrowIv;
        private final ProgressBar mLoadingPbr;
        private final TextView mTextTv;
        private final String mPullText;
        private final String mReleaseText;
        private final float mArrowRotation;

        Indicator(String pullText, String releaseText, float arrowRotation) {
            // Inflated with this view as parent only so the layout's params resolve; it is
            // attached later by addView.
            mView = LayoutInflater.from(getContext()).inflate(R.layout.view_pull_to_refresh, PullToRefreshView.this, false);
            mArrowIv = (ImageView) mView.findViewById(R.id.pull_to_refresh_iv_arrow);
            mLoadingPbr = (ProgressBar) mView.findViewById(R.id.pull_to_refresh_pbr_loading);
            mTextTv = (TextView) mView.findViewById(R.id.pull_to_refresh_tv_text);
            mPullText = pullText;
            mReleaseText = releaseText;
            mArrowRotation = arrowRotation;
            // Starts in the pull state, with the progress bar hidden.
            showPull(false);
        }

        int measureHeight() {
            // UNSPECIFIED lets the view report its natural height before any layout pass has run.
            mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mView.getMeasuredHeight();
        }

        void showPull(boolean isReleasable) {
            mLoadingPbr.setVisibility(GONE);
            mArrowIv.setVisibility(VISIBLE);
            mArrowIv.setRotation(isReleasable ? mArrowRotation + 180 : mArrowRotation);
            mTextTv.setText(isReleasable ? mReleaseText : mPullText);
        }

        void showRefreshing() {
            mArrowIv.setVisibility(GONE);
            mLoadingPbr.setVisibility(VISIBLE);
            // Uses the same text for header and footer, unlike the pull and release texts.
            mTextTv.setText(R.string.loading);
        }
    }
}
