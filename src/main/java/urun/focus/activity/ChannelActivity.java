/*
 * Lets the user manage news channels in two grids: a draggable grid of selected channels and a
 * grid of unselected ones. Tapping a cell snapshots it and appends its channel, hidden, to the
 * other grid's adapter. After a short delay it animates the snapshot across a floating layer on
 * the window's decor view, then drops the item from the source adapter. The isMoving flag blocks
 * further taps until that sequence ends. Leaving the screen persists a changed selection through
 * SelectedChannelManager and ChannelSubscriptionService, and hands the checked index and a changed
 * flag back to MainActivity.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.adapter.DragAdapter;
import urun.focus.adapter.OtherAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.SelectedChannelManager;
import urun.focus.service.ChannelSubscriptionService;
import urun.focus.view.ActionBar;
import urun.focus.view.DragGridView;
import urun.focus.view.OtherGridView;

public class ChannelActivity extends AppBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Move direction passed to handleChannel: DELETE_CHANNEL moves a channel from the selected
     * grid to the unselected grid, ADD_CHANNEL the other way.
     */
    private static final int DELETE_CHANNEL = 0;
    private static final int ADD_CHANNEL = 1;

    private DragGridView mDragView;
    private OtherGridView mOtherView;
    private DragAdapter mDragAdapter;
    private OtherAdapter mOtherAdapter;
    private TextView mEditTv;
    private TextView mSortedTipsTv;

    private ChannelSubscription mChannelSubscription;
    /**
     * Index of the highlighted selected channel; starts from the "checked_index" extra, and the
     * value returned is re-read from the adapter on exit.
     */
    private int mCheckedIndex;
    /**
     * Set from the tap that starts a move until the animation ends or the delayed step throws;
     * onItemClick ignores taps while it is set.
     */
    private boolean isMoving = false;
    /**
     * In edit mode a tap in the selected grid removes the channel and dragging is enabled;
     * otherwise a tap picks the channel and closes the screen.
     */
    private boolean isEditable = false;

    /**
     * The caller receives the result in onActivityResult with requestCode; the screen slides in
     * from the bottom, matched by push_bottom_out when it finishes.
     */
    public static void start(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ChannelActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_channel;
    }

    @Override
    protected void initVariables() {
        // Falls back to 0, the first selected channel, when the extra is absent.
        mCheckedIndex = getIntent().getIntExtra("checked_index", 0);
        ChannelManager channelManager = new ChannelManager();
        mChannelSubscription = channelManager.getChannelSubscription();
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_channel_setting);
        mActionBar.setActionBarBackImage(R.drawable.ic_close_white);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
        setAdapter();
        setListener();
    }

    private void findViews() {
        mDragView = (DragGridView) findViewById(R.id.channel_dg_channel);
        mOtherView = (OtherGridView) findViewById(R.id.channel_og_channel);
        mEditTv = (TextView) findViewById(R.id.channel_tv_edit);
        mSortedTipsTv = (TextView) findViewById(R.id.channel_tv_sorted_tips);
    }

    private void setAdapter() {
        // Both adapters are filled from the same subscription object, and the lists are written
        // back to it before saving.
        mDragAdapter = new DragAdapter(this, mChannelSubscription.getSelectChannelList(), mCheckedIndex, mChannelSubscription.getCityName());
        mOtherAdapter = new OtherAdapter(this, mChannelSubscription.getUnselectChannelList(), mChannelSubscription.getCityName());
        mDragView.setAdapter(mDragAdapter);
        mOtherView.setAdapter(mOtherAdapter);
    }

    private void setListener() {
        mDragView.setOnItemClickListener(this);
        mOtherView.setOnItemClickListener(this);
    }

    /**
     * The field is flipped inline and the new value is passed on, so the label names the next
     * action: entering edit mode shows "finish", leaving it shows "edit".
     */
    public void onEditTvClick(View v) {
        if (isEditable) {
            setChannelState(getString(R.string.channel_edit), isEditable = !isEditable); // 完成->编辑
        } else {
            setChannelState(getString(R.string.channel_finish), isEditable = !isEditable); // 编辑->完成
        }
    }

    /**
     * The parameter shadows the field and is copied into it at the end, so onBackPressed can pass
     * the negated value without assigning it itself.
     */
    private void setChannelState(String title, boolean isEditable) {
        mEditTv.setText(title); // 改变编辑按钮显示文字
        mDragAdapter.setEditable(isEditable); // 更新DragAdapter状态
        mDragAdapter.notifyDataSetChanged();
        if (isEditable) {
            mSortedTipsTv.setVisibility(View.VISIBLE);
            mDragView.setDragable(true);
        } else {
            mSortedTipsTv.setVisibility(View.GONE);
            mDragView.setDragable(false);
        }
        this.isEditable = isEditable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMoving) return;
        // The snapshot is taken before either adapter changes, so the moving image shows the
        // tapped cell as it looked.
        ImageView moveImageView = getView(view);
        switch (parent.getId()) {
            case R.id.channel_dg_channel:
                handleDragChannels(parent, view, position, moveImageView);
                break;
            case R.id.channel_og_channel:
                handleChannel(parent, view, position, ADD_CHANNEL, moveImageView);
                break;
            default:
                break;
        }
    }

    private void handleDragChannels(AdapterView<?> parent, View view, int position, ImageView moveImageView) {
        // The tapped position is recorded in edit mode too, although only the non-edit branch
        // passes it to the adapter.
        mCheckedIndex = position;
        if (isEditable) {
            // Position 0 can never be removed; tapping the first cell in edit mode does nothing
            // else.
            if (position > 0) {
                handleChannel(parent, view, position, DELETE_CHANNEL, moveImageView);
            }
        } else {
            // Outside edit mode a tap selects the channel and leaves at once, which runs the save
            // and result steps in onBackPressed.
            mDragAdapter.setCheckedIndex(position);
            onBackPressed();
        }
    }

    /**
     * Shared by both directions: type picks which adapter the channel is read from and which grid
     * receives it and provides the end point.
     */
    private void handleChannel(AdapterView<?> parent, View view, final int position, final int type, final ImageView moveImageView) {
        // 获取起点的坐标
        int[] startLocation = new int[2];
        final TextView channelTv = (TextView) view.findViewById(R.id.item_tv_channel);
        channelTv.getLocationInWindow(startLocation);

        final Channel channel;
        if (type == ADD_CHANNEL) {
            channel = ((OtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
        } else {
            channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
        }

        // The receiving adapter gets the channel appended but not shown; setVisible(true) in
        // onAnimationEnd reveals it once the snapshot lands.
        if (type == ADD_CHANNEL) {
            mDragAdapter.setVisible(false);
            mDragAdapter.addItem(channel);
        } else {
            mOtherAdapter.setVisible(false);
            mOtherAdapter.addItem(channel);
        }

        // The 50 ms delay gives the grids a layout pass, so the appended cell has a child view
        // before its location is read. No other tap starts a move meanwhile.
        isMoving = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    int[] endLocation = new int[2];
                    // 获取终点的坐标
                    if (type == ADD_CHANNEL) {
                        // For an add, the end point is a child of the selected grid taken at its
                        // last visible position, where the appended cell sits. For a delete, it is
                        // the first visible child of the unselected grid.
                        mDragView.getChildAt(mDragView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                        // setRemove only marks the source position; the item is actually dropped
                        // by remove() in onAnimationEnd.
                        mOtherAdapter.setRemove(position);
                        moveAnim(moveImageView, startLocation, endLocation, channel, mOtherView);
                    } else {
                        mOtherView.getChildAt(mOtherView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                        mDragAdapter.setRemove(position);
                        moveAnim(moveImageView, startLocation, endLocation, channel, mDragView);
                    }
                } catch (Exception e) {
                    // Any exception here, such as a missing child view, still clears isMoving so
                    // later taps are not blocked forever.
                    isMoving = false;
                }
            }
        }, 50L);
    }

    /**
     * The drawing cache is copied into a new bitmap so the image survives disabling the cache; the
     * returned ImageView is not attached yet.
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache(); // 清空旧的缓存bitmap
        view.setDrawingCacheEnabled(true); // 开启绘图缓存
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache()); // 把缓存复制到我们自己声明的bitmap里面
        view.setDrawingCacheEnabled(false);// 关闭绘图缓存
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * The snapshot is placed in a new full-window layer at initLocation via margins, and the
     * translation runs relative to that placement.
     */
    private void moveAnim(View moveView, int[] startLocation, int[] endLocation, Channel moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取浮动栏的坐标，
        // 用于标定拖动图层的放置位置
        // getLocationInWindow(int[] location) 方法，获取在窗口内的坐标。
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View floatingView = getMoveView(moveViewGroup, moveView, initLocation);

        // Arguments are fromX, toX, fromY, toY: a tap at (100, 400) moving to a cell at (20, 150)
        // slides the snapshot from offset (100, 400) to (20, 150) over 300 ms.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        floatingView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Teardown order: detach the snapshot and its layer, reveal the target cell, drop
                // the marked source item, refresh both grids, then release isMoving.
                moveViewGroup.removeView(floatingView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // clickGridView is the source grid, so a DragGridView here means a channel was
                // removed from the selection.
                if (clickGridView instanceof DragGridView) {
                    mOtherAdapter.setVisible(true);
                    mDragAdapter.remove();
                } else {
                    mDragAdapter.setVisible(true);
                    mOtherAdapter.remove();
                }
                mOtherAdapter.notifyDataSetChanged();
                mDragAdapter.notifyDataSetChanged();
                isMoving = false;
            }
        });
    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Each move adds a fresh layer to the decor view; onAnimationEnd removes it again, so layers
     * do not pile up as long as each animation ends.
     */
    private ViewGroup getMoveViewGroup() {
        // 创建移动VIEW对应的ViewGroup布局容器
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; a second back closes the screen.
        if (isEditable) {
            setChannelState(getString(R.string.channel_edit), !isEditable);
        } else {
            // The result is set before finish() so MainActivity receives it.
            updateChannelSubscription();
            setChannelResult();
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    private void updateChannelSubscription() {
        // Nothing is saved unless the adapter reports a changed selection; the unselected list is
        // then saved along with it.
        if (mDragAdapter.isListChanged()) {
            SelectedChannelManager.getInstance().setSelectedChannels(mDragAdapter.getChannnels());
            updateChannelSubscriptionToDB();
        }
    }

    private void updateChannelSubscriptionToDB() {
        mChannelSubscription.setSelectChannelList(mDragAdapter.getChannnels());
        mChannelSubscription.setUnselectChannelList(mOtherAdapter.getChannnels());
        startService(ChannelSubscriptionService.newIntentForUpdating(this, mChannelSubscription));
    }

    private void setChannelResult() {
        // The adapter's index wins over the field, because setCheckedIndex on the adapter is what
        // a non-edit tap updates.
        mCheckedIndex = mDragAdapter.getCheckedIndex();
        MainActivity.setChannelResult(this, mCheckedIndex, mDragAdapter.isListChanged());
    }
}
