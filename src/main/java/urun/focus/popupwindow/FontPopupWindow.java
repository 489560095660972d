/*
 * Full-screen popup that lets the user pick one of four font sizes. It opens with the stored size
 * highlighted; a tap stores the new size through FontSizeManager, moves the highlight, notifies
 * the optional listener and closes the popup. The constructor order matters: the view is inflated
 * and its children found before setPopWindow marks the current size, since that step touches the
 * item views. Tapping the surrounding layout also closes the popup.
 */
package urun.focus.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.model.manager.FontSizeManager;

public class FontPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private RelativeLayout mPopupWindowRelt;
    private TextView mFontTvSmall, mFontTvMiddle, mFontTvLarge, mFontTvXlarge;
    private FontSizeManager mFontSizeManager;

    /**
     * Optional; callBack skips the notification when it is null.
     */
    private OnSelectedFontSize mOnSelectedFontSize;

    /**
     * type is one of FontSizeManager.S, M, L or XL, matching the tapped item.
     */
    public interface OnSelectedFontSize {
        void onSelectedSize(int type);
    }

    public void setOnSelectedFontSize(OnSelectedFontSize onSelectedFontSize) {
        mOnSelectedFontSize = onSelectedFontSize;
    }

    /**
     * Each step depends on the one before it: findViews needs mView, and setPopWindow selects
     * items found by findViews.
     */
    public FontPopupWindow(Context context) {
        super();

        //获取contentView
        getContentView(context);

        //设置contentView
        setContentView(mView);

        //初初始化变量
        initVariables();

        //绑定控件
        findViews();

        //设置控件监听
        setlistener();

        //设置 PopWindow 基本属性
        setPopWindow();
    }

    ///////////////////////////////初始化方法////////////////////////////////////
    private void getContentView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the window size comes from setPopWindow rather than the
        // layout root.
        mView = layoutInflater.inflate(R.layout.popupwindow_font_setting, null);
    }

    private void initVariables() {
        mFontSizeManager = new FontSizeManager();
    }

    private void findViews() {
        mPopupWindowRelt = (RelativeLayout) mView.findViewById(R.id.popupwindow_font_rlyt);
        // The layout fills the popup, so a tap outside the size items closes it without changing
        // the size.
        mPopupWindowRelt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mFontTvSmall = (TextView) mView.findViewById(R.id.font_tv_small);
        mFontTvMiddle = (TextView) mView.findViewById(R.id.font_tv_middle);
        mFontTvLarge = (TextView) mView.findViewById(R.id.font_tv_large);
        mFontTvXlarge = (TextView) mView.findViewById(R.id.font_tv_xlarge);
    }

    private void setlistener() {
        mFontTvSmall.setOnClickListener(this);
        mFontTvMiddle.setOnClickListener(this);
        mFontTvLarge.setOnClickListener(this);
        mFontTvXlarge.setOnClickListener(this);
    }

    private void setPopWindow() {
        // Fills the screen and takes focus; the background drawable set below lets PopupWindow
        // handle outside touches and the back key on older Android versions.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A ColorDrawable created without a color is transparent, so the popup's own layout sets
        // the look.
        ColorDrawable dw = new ColorDrawable();

        this.setBackgroundDrawable(dw);

        //更新 item状态
        updateItemCheack(getFontType());
    }

    // 1 小号, 2 中号, 3 大号, 4 超大
    private void updateItemCheack(int type) {
        // No default branch: a stored type outside the four constants leaves every item
        // unselected.
        switch (type) {
            case FontSizeManager.S:
                setSmallFontItem();
                break;
            case FontSizeManager.M:
                setMiddleFontItem();
                break;
            case FontSizeManager.L:
                setLargeFontItem();
                break;
            case FontSizeManager.XL:
                setXLargeFontItem();
                break;
        }
    }

    private int getFontType() {
        // Reads the stored size statically, while changes are written through the mFontSizeManager
        // instance.
        return FontSizeManager.getKeyFontSize().getType();
    }


    /////////////////////事件区域/////////////////////////////
    @Override
    public void onClick(View v) {
        // Each branch stores the size, moves the highlight and then notifies the listener, in that
        // order.
        switch (v.getId()) {
            case R.id.font_tv_small://小号
                mFontSizeManager.setSmallFontSize();
                updateItemCheack(FontSizeManager.S);

                callBack(FontSizeManager.S);
                break;
            case R.id.font_tv_middle:
                //中号
                mFontSizeManager.setMiddleFontSize();
                updateItemCheack(FontSizeManager.M);

                callBack(FontSizeManager.M);
                break;
            case R.id.font_tv_large://大号
                mFontSizeManager.setLargeFontSize();
                updateItemCheack(FontSizeManager.L);

                callBack(FontSizeManager.L);
                break;
            case R.id.font_tv_xlarge://超大
                mFontSizeManager.setXLargeFontSize();
                updateItemCheack(FontSizeManager.XL);

                callBack(FontSizeManager.XL);
                break;
        }
        // Runs after every click, including an id the switch does not list.
        dismiss();
    }

    /*设置当前item 小号字体*/
    private void setSmallFontItem() {
        // Exactly one item is selected after each of these four methods.
        mFontTvSmall.setSelected(true);

        mFontTvMiddle.setSelected(false);
        mFontTvLarge.setSelected(false);
        mFontTvXlarge.setSelected(false);
    }

    /*设置当前item 中号字体*/
    private void setMiddleFontItem() {
        mFontTvMiddle.setSelected(true);

        mFontTvSmall.setSelected(false);
        mFontTvLarge.setSelected(false);
        mFontTvXlarge.setSelected(false);
    }

    /*设置当前item 大号字体*/
    private void setLargeFontItem() {
        mFontTvLarge.setSelected(true);

        mFontTvSmall.setSelected(false);
        mFontTvMiddle.setSelected(false);
        mFontTvXlarge.setSelected(false);
    }

    /*设置当前item 超大字体*/
    private void setXLargeFontItem() {
        mFontTvXlarge.setSelected(true);

        mFontTvSmall.setSelected(false);
        mFontTvMiddle.setSelected(false);
        mFontTvLarge.setSelected(false);
    }


    /**
     * Null-checked because a caller may never set a listener.
     */
    private void callBack(int type) {
        if (mOnSelectedFontSize != null) {
            mOnSelectedFontSize.onSelectedSize(type);
        }
    }
}
