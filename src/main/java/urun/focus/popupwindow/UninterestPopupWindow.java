/*
 * Full-screen popup that lets the user reject one news item by checking its category, site or
 * title keywords in a grid. Submitting removes that item from the caller's own list and also every
 * other item matching a checked category, site or keyword. It then starts UserHobbyService with a
 * DeleteElementParam describing the choices. isUpData tells the caller afterwards whether the list
 * changed: true after submitting, false after closing. setNewses can point the same popup at
 * another list and index.
 */
package urun.focus.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.UninterestedAdapter;
import urun.focus.http.param.DeleteElementParam;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.Uninterested;
import urun.focus.service.UserHobbyService;
import urun.focus.util.ToastUtil;

public class UninterestPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;

    /**
     * Replaced in the constructor by the caller's list; later removals change that same list
     * object.
     */
    private ArrayList<News2> mNewses = new ArrayList<>();
    private List<Uninterested> mUninteresteds;
    private UninterestedAdapter mUninterestedAdapter;
    /**
     * Set to true by either submit path and to false by the close button, so the caller can check
     * it after dismissal.
     */
    public boolean isUpData;

    /**
     * Index in mNewses of the item being rejected; it must be valid, as getDisLikeData and
     * removeDislikeNews call get on it.
     */
    private int mPosition;

    private GridView mGridView;
    private RelativeLayout mPopupWindowRelt;
    private ImageView mCloseIv;
    private TextView mUninterestedTv;

    public UninterestPopupWindow(Context context, ArrayList<News2> newses, int position) {
        super();

        //获取ContentView
        getContentView(context, newses, position);

        //设置contentView
        setContentView(mView);

        //绑定控件
        finView();

        //设置PopupWindw基本属性
        setPopupWindow();

        //设置Adapter
        setAdapter();

    }

    private void getContentView(Context context, ArrayList<News2> newses, int position) {
        this.mPosition = position;
        this.mNewses = newses;
        this.mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mView = layoutInflater.inflate(R.layout.popup_uninterested, null);
    }

    private void finView() {
        mPopupWindowRelt = (RelativeLayout) mView.findViewById(R.id.popup_uninterested_rlyt);
        mPopupWindowRelt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes a background tap through the close button's listener, so it also sets
                // isUpData to false. mCloseIv is assigned below but is only read when a click
                // happens.
                mCloseIv.callOnClick();
            }
        });
        mCloseIv = (ImageView) mView.findViewById(R.id.uninterested_ibtn_close);
        mUninterestedTv = (TextView) mView.findViewById(R.id.popup_btn_uninterested_commit);
        mGridView = (GridView) mView.findViewById(R.id.uninterested_gridview);
    }

    private void setPopupWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();


        ColorDrawable dw = new ColorDrawable();

        this.setBackgroundDrawable(dw);
    }

    /**
     * Rebuilds the grid and listeners for another item without creating a new popup.
     */
    public void setNewses(ArrayList<News2> newses, int position) {
        mNewses = null;
        mNewses = newses;
        this.mPosition = position;

        setAdapter();
    }

    // 类型: 1 类别, 2 来源, 3 关键词, 4 不感兴趣
    private void setAdapter() {
        // The cell count decides where the submit control goes. An even count shows the separate
        // text button; an odd count adds a TYPE_UNINTERESTED_BTN cell instead. For example
        // category, site and three keywords make 5 cells, so a 6th button cell is added, while
        // category and site alone make 2 and use the text button.
        mUninteresteds = getDisLikeData(mPosition);
        if (mUninteresteds.size() % 2 == 0) {
            //设置可见
            mUninterestedTv.setVisibility(View.VISIBLE);
        } else {
            Uninterested uninterested = new Uninterested(Uninterested.TYPE_UNINTERESTED_BTN,
                    mContext.getResources().getString(R.string.uninterested), false);

            mUninteresteds.add(uninterested);

            //设置不可见
            mUninterestedTv.setVisibility(View.GONE);
        }
        mUninterestedAdapter = new UninterestedAdapter(mUninteresteds, mContext);
        mGridView.setAdapter(mUninterestedAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ordinary cells toggle their checked state and refresh the button label; the
                // button cell submits exactly like mUninterestedTv.
                Uninterested uninterested = mUninteresteds.get(position);
                if (uninterested.getType() != Uninterested.TYPE_UNINTERESTED_BTN) {
                    mUninteresteds.get(position).setChecked(uninterested.isChecked() ? false : true);
                    mUninterestedAdapter.notifyDataSetChanged();
                    setUninterestedTvTitle();
                } else {
                    isUpData = true;
                    removeDislikeNews();
                    dismiss();
                }
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpData = false;
                dismiss();
            }
        });

        mUninterestedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpData = true;
                removeDislikeNews();
                dismiss();
            }
        });

    }

    /**
     * The label only matters while the text button is visible: "submit" when the adapter reports a
     * checked cell, otherwise the delete text. Both labels submit the same way.
     */
    private void setUninterestedTvTitle() {
        if (mUninterestedTv.getVisibility() == View.VISIBLE) {
            if (mUninterestedAdapter.isSelectData()) {
                mUninterestedTv.setText(mContext.getResources().getString(R.string.submit));
            } else {
                mUninterestedTv.setText(mContext.getResources().getString(R.string.popw_tv_delete));
            }
        }
    }

    /**
     * 获取不喜欢的数据
     */
    private List<Uninterested> getDisLikeData(int position) {
        // Category goes first when present. Keywords are split on single spaces: with fewer than 5
        // parts all are kept except the literal "null", with 5 or more only the first four are
        // kept.
        List<Uninterested> uninteresteds = new ArrayList<>();
        if (!TextUtils.isEmpty(mNewses.get(position).getCategoryName())) {
            Uninterested category = new Uninterested(Uninterested.TYPE_CATEGORY
                    , mNewses.get(position).getCategoryName(), false);
            uninteresteds.add(category);
        }

        String keyword = mNewses.get(position).getTitleKeyWord();
        if (!TextUtils.isEmpty(keyword)) {
            String[] strings = keyword.split(" ");
            if (strings.length < 5) {
                for (int i = 0; i < strings.length; i++) {
                    if (!"null".equals(strings[i])) {
                        Uninterested key = new Uninterested(Uninterested.TYPE_KEY_WORD, strings[i], false);
                        uninteresteds.add(key);
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    Uninterested key = new Uninterested(Uninterested.TYPE_KEY_WORD, strings[i], false);
                    uninteresteds.add(key);
                }
            }
        }

        // The site is inserted at index min(1, size): right after the category, or after the first
        // keyword when there is no category. For example category "Tech" with keywords "a b c" and
        // site "X" gives [Tech, X, a, b, c]. The site is left out when category plus four keywords
        // already make 5 entries.
        if (uninteresteds.size() != 5) {
            // 来源放在类别之后
            if (!TextUtils.isEmpty(mNewses.get(position).getSiteName()))
                uninteresteds.add(Math.min(1, uninteresteds.size()),
                        new Uninterested(Uninterested.TYPE_SITE,
                                mNewses.get(position).getSiteName(), false));
        }

        return uninteresteds;

    }

    /*移除不感兴趣的新闻*/
    private void removeDislikeNews() {
        // The item is captured before being removed so its news and category IDs can go into the
        // request; the IDs are sent as strings.
        News2 news = mNewses.get(mPosition);
        DeleteElementParam param = new DeleteElementParam("" + news.getNewsID()
                , "" + news.getCategoryID());
        List<String> strings = new ArrayList<>();
        mNewses.remove(mPosition);

        // Only checked cells count; with none checked, only the item at mPosition is removed and
        // the request carries no elements.
        List<Uninterested> uninteresteds = mUninterestedAdapter.getSelectData();

        for (int i = 0; i < uninteresteds.size(); i++) {
            switch (uninteresteds.get(i).getType()) {
                case Uninterested.TYPE_CATEGORY:
                    param.setCategoryName(uninteresteds.get(i).getContent());
                    removeCategory(uninteresteds.get(i).getContent());
                    break;
                case Uninterested.TYPE_KEY_WORD:
                    strings.add(uninteresteds.get(i).getContent());
                    // Matching is a substring test on the whole keyword string, so key "app" also
                    // removes an item whose keywords are "apple pie".
                    removeKeyword(uninteresteds.get(i).getContent());
                    break;
                case Uninterested.TYPE_SITE:
                    param.setSiteName(uninteresteds.get(i).getContent());
                    removeSiteName(uninteresteds.get(i).getContent());
                    break;
            }
        }

        param.setElements(strings.toArray(new String[strings.size()]));

        // The deletion is reported to UserHobbyService through an Intent rather than by a direct
        // call.
        mContext.startService(UserHobbyService.newIntentForDeleteElement(mContext, param));

        //移除第一个当在阅读
        removeFirstIsReadingPosition();

        ToastUtil.show(R.string.reduce_something_dislike);
    }

    /*移除第一个当在阅读*/
    private void removeFirstIsReadingPosition() {
        // Only index 0 is checked, after all removals, so a last-reading marker that ends up at
        // the top is dropped.
        if (mNewses.size() != 0) {
            if (mNewses.get(0).getImageType() == News2.TYPE_LAST_READING_POSITION)
                mNewses.remove(0);
        }
    }

    /*移除类别*/
    private void removeCategory(String categoryName) {
        int i = 0;
        // The index advances only when nothing is removed, so adjacent matches are not skipped:
        // [A, A, B] with A removed gives [B].
        while (i < mNewses.size()) {
            if (categoryName.equals(mNewses.get(i).getCategoryName())) {
                mNewses.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Same removal loop as removeCategory, comparing site names exactly.
     */
    private void removeSiteName(String siteName) {
        int i = 0;
        while (i < mNewses.size()) {
            if (siteName.equals(mNewses.get(i).getSiteName())) {
                mNewses.remove(i);
            } else {
                i++;
            }
        }
    }

    private void removeKeyword(String key) {
        int i = 0;
        while (i < mNewses.size()) {
            String keys = mNewses.get(i).getTitleKeyWord();
            // Items with no keywords are kept, and contains is only called on a non-empty string.
            if (!TextUtils.isEmpty(keys) && keys.contains(key)) {
                mNewses.remove(i);
            } else {
                i++;
            }
        }
    }
}
