/*
 * Drives the comment detail list: three fixed header rows followed by one row per reply. Row 0
 * shows the original comment, row 1 the article title, image and the comment, praise and share
 * actions, row 2 a hidden comment tip, and rows from 3 on the replies in mSubComments. Praises
 * toggled in this screen are kept on each bean's tag rather than sent at once; the activity can
 * read them back through getCommitPraises and isIsPraised. All clicks route through one listener
 * that either updates praise state in place or calls back into CommentDetailActivity.
 */
package urun.focus.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.ArrayList;

import urun.focus.R;
import urun.focus.activity.CommentDetailActivity;
import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.model.bean.ArticleComments;
import urun.focus.model.bean.News;
import urun.focus.model.bean.SubCommentUserBean;
import urun.focus.model.bean.SubCommentlistBean;
import urun.focus.util.DateUtil;
import urun.focus.util.LogUtil;
import urun.focus.view.CircleImageView;

/**
 * 评论详情的适配器
 */
public class CommentDetailAdapter extends BaseAdapter {

    /**
     * The comment whose replies are listed; it fills row 0 and the counts and praise state of row
     * 1.
     */
    private ArticleComments mArticleComments;
    private News mNews;
    private ArrayList<SubCommentlistBean> mSubComments;
    private ImageLoader mImageLoader;
    /**
     * Action views of row 1, kept as fields so setCommentNum and the praise click can update them
     * later; they stay null until setNewView has run.
     */
    private TextView mPraiseTv;
    private TextView mCommentTv;
    private TextView mShareTv;

    private CommentDetailActivity mActivity;
    /**
     * Layout per view type, indexed by getItemViewType: 0 to 2 are the header rows and 3 is every
     * reply row, so the array length is also the view type count.
     */
    private int[] mResoureIds = {R.layout.item_comment_review_top,

            R.layout.item_comment_review_detail, R.layout.include_detail_comment,
            R.layout.item_listview_comment};

    public CommentDetailAdapter(CommentDetailActivity activity, ArticleComments comment, News news, ArrayList<SubCommentlistBean> subComments) {
        mArticleComments = comment;
        mNews = news;
        mSubComments = subComments;
        mActivity = activity;
        mImageLoader = NewsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // Three header rows come before the replies, so an empty reply list still gives a count of
        // 3.
        return mSubComments.size() + 3;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no backing bean; position 3 maps to reply index 0, so position 5
        // returns mSubComments.get(2).
        if (position < 3) return null;
        return mSubComments.get(position - 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 3)
            return 3;
        else
            return position;
    }

    @Override
    public int getViewTypeCount() {
        return mResoureIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Header rows are bound only when first inflated, and a reused header view is returned as
        // it is; reply rows are rebound on every call because a reused view may hold a different
        // reply.
        if (convertView == null || getItemViewType(position) >= 3) {
            if (convertView == null)
                view = mActivity.getLayoutInflater().inflate(mResoureIds[getItemViewType(position)], parent, false);
            switch (getItemViewType(position)) {
                case 0:
                    setHeaderView(view);
                    break;
                case 1:
                    setNewView(view);
                    break;
                case 2:
                    setCommentTipView(view);
                    break;
                case 3:
                    setCommentView(position, view);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * 设置评论内容
     *
     * @param view
     */
    void setHeaderView(View view) {
        TextView nameTv = (TextView) view.findViewById(R.id.comment_review_tv_username);
        TextView dateTv = (TextView) view.findViewById(R.id.comment_review_tv_date);
        TextView contentTv = (TextView) view.findViewById(R.id.comment_review_tv_content);
        if (mArticleComments != null) {
            nameTv.setText(mArticleComments.getUserName());
            dateTv.setText(DateUtil.getNewsTime(mArticleComments.getTime()));
            contentTv.setText(mArticleComments.getContent());
        }
    }


    /**
     * 设置新闻内容
     *
     * @param view
     */
    void setNewView(View view) {
        ImageView headIv = (ImageView) view.findViewById(R.id.comment_review_iv_head);
        TextView titelTv = (TextView) view.findViewById(R.id.comment_review_tv_title);
        mCommentTv = (TextView) view.findViewById(R.id.comment_review_tv_comment);
        mPraiseTv = (TextView) view.findViewById(R.id.comment_review_tv_praise);
        mShareTv = (TextView) view.findViewById(R.id.comment_review_tv_transmit);
        LinearLayout articleLlyt = (LinearLayout) view.findViewById(R.id.comment_review_ll_head_title);
        if (mArticleComments != null) {
            mPraiseTv.setText("" + mArticleComments.getPraises());
            mCommentTv.setText("" + mArticleComments.getSubcommentsSize());
        }
        if (mNews != null) {
            titelTv.setText(mNews.getTitle());
            // The images field holds pipe-separated URLs and only the first, prefixed with the API
            // host, is loaded; for "a.jpg|b.jpg" the image comes from HOST + "a.jpg".
            String[] imageUrls = mNews.getImages().split("\\|");
            mImageLoader.displayImage(MobileApi.HOST + imageUrls[0], headIv, NewsApplication.getInstance().mDisplayOption);
        }
        Drawable drawable;
        // The icon here follows the comment's praise flag; a local praise made in this screen is
        // drawn by the click handler instead.
        if (mArticleComments.isIsPraise()) {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise_pressed);
        } else {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mPraiseTv.setCompoundDrawables(drawable, null, null, null);
        articleLlyt.setOnClickListener(mClickListener);
        mCommentTv.setOnClickListener(mClickListener);
        mPraiseTv.setOnClickListener(mClickListener);
        mShareTv.setOnClickListener(mClickListener);
    }

    /**
     * 设置评论提示
     *
     * @param view
     */
    void setCommentTipView(View view) {
        TextView moreTv = (TextView) view.findViewById(R.id.detail_tv_comment_tail);
        LinearLayout detailLy = (LinearLayout) view.findViewById(R.id.detail_ll_comment);
        // The tip row keeps its place in the list, but INVISIBLE keeps the space of the comment
        // bar while GONE removes the tail text entirely.
        detailLy.setVisibility(View.INVISIBLE);
        moreTv.setVisibility(View.GONE);
    }

    /**
     * 设置评论内容
     *
     * @param position
     * @param view
     */
    void setCommentView(int position, View view) {
        SubCommentlistBean item = (SubCommentlistBean) getItem(position);
        TextView nameTv = (TextView) view.findViewById(R.id.comment_tv_username);
        TextView contentTv = (TextView) view.findViewById(R.id.comment_tv_content);
        TextView timeTv = (TextView) view.findViewById(R.id.comment_tv_time);
        TextView praiseTv = (TextView) view.findViewById(R.id.comment_tv_praise);
        TextView commentTv = (TextView) view.findViewById(R.id.comment_tv_comment);
        CircleImageView headCiv = (CircleImageView) view.findViewById(R.id.commentlist_ci_head);
        Drawable drawable;
        // Replies have no nested comment count, so that view is hidden.
        commentTv.setVisibility(View.GONE);
        nameTv.setText(item.getUser().getUserName() + "");
        timeTv.setText(DateUtil.getNewsTime(item.getCreateTime()));
        praiseTv.setText(String.valueOf(item.getPraiseNum()));

        // The pressed icon shows if the reply is flagged praised or was praised locally (tag
        // true); && binds tighter than ||, so the tag is cast only when it is non-null.
        if (item.isPraise() || item.getTag() != null && (boolean) item.getTag()) {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise_pressed);
        } else {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        praiseTv.setCompoundDrawables(drawable, null, null, null);
        // The reply rides on the view so the shared listener can find it, and the listener
        // switches on this view's id, comment_tv_praise.
        praiseTv.setTag(item);
        praiseTv.setOnClickListener(mClickListener);
        SubCommentUserBean user = item.getRepliedUser();
        if (user != null) {
            String contentStr = "回复" + user.getUserName() + " :";
            contentStr += URLDecoder.decode(item.getContent());
            SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
            ForegroundColorSpan span = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.blue));
            // The span starts after the two-character prefix and ends one past the name, colouring
            // the name and the following space: for a name "Tom" the text is "回复Tom :…" and
            // indices 2 to 6, end exclusive, cover "Tom ".
            style.setSpan(span, 2, 3 + user.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setText(style);
        } else {
            // Content without a replied user is shown as stored, without URL decoding.
            contentTv.setText(item.getContent() + "");
        }
        mImageLoader.displayImage(MobileApi.HOST + item.getUser().getAvatar(), headCiv, NewsApplication.getInstance().mDisplayOption);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_tv_praise:
                    SubCommentlistBean item = (SubCommentlistBean) v.getTag();
                    // Replies already flagged praised ignore taps. Otherwise each tap toggles a
                    // local praise kept in the bean's tag: the first sets it true and adds one,
                    // the next sets it false and subtracts one, so a count of 4 goes 5, 4, 5. The
                    // view is updated directly, without notifyDataSetChanged.
                    if (!item.isPraise()) {
                        TextView textView = (TextView) v;
                        Drawable drawable;
                        if (item.getTag() == null || !(boolean) item.getTag()) {
                            item.setPraiseNum(item.getPraiseNum() + 1);
                            item.setTag(true);
                            //设置左边的表情
                            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise_pressed);
                        } else {
                            // 当前Item为取消赞时,点赞数量-1
                            item.setPraiseNum(item.getPraiseNum() - 1);
                            item.setTag(false);
                            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                        textView.setText(item.getPraiseNum() + "");
                    }
                    break;
                case R.id.comment_review_tv_comment:
                    mActivity.jumpToCommentEditActivity(null);
                    break;
                case R.id.comment_review_ll_head_title:
                    // Tapping the article header leaves the screen as the back key does.
                    mActivity.onBackPressed();
                    break;
                case R.id.comment_review_tv_praise:
                    // The same local toggle as for replies, applied to the top comment and drawn
                    // on the row 1 praise view.
                    if (!mArticleComments.isIsPraise()) {
                        Drawable drawable;
                        if (mArticleComments.getTag() == null || !(boolean) mArticleComments.getTag()) {
                            mArticleComments.setPraises(mArticleComments.getPraises() + 1);
                            mArticleComments.setTag(true);
                            //设置左边的表情
                            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise_pressed);
                        } else {
                            // 当前Item为取消赞时,点赞数量-1
                            mArticleComments.setPraises(mArticleComments.getPraises() - 1);
                            mArticleComments.setTag(false);
                            drawable = mActivity.getResources().getDrawable(R.drawable.ic_praise);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mPraiseTv.setCompoundDrawables(drawable, null, null, null);
                        mPraiseTv.setText(mArticleComments.getPraises() + "");
                    }
                    break;
                case R.id.comment_review_tv_transmit:
                    mActivity.jumpToShareActivity();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Merges a page of replies and drops any whose comment ID already exists in mSubComments.
     * Duplicates are removed from the caller's own list, which is then appended whole.
     */
    public void addAll(ArrayList<SubCommentlistBean> subCommentlist) {
        for (int i = 0; i < subCommentlist.size(); i++) {
            SubCommentlistBean addItem = subCommentlist.get(i);
            for (int j = 0; j < mSubComments.size(); j++) {
                SubCommentlistBean existItem = mSubComments.get(j);
                // For incoming IDs [7, 8] with 7 already present, 7 is removed, i drops back so
                // the next pass is at index 0 again, and that pass checks 8.
                if (existItem.getCommentID() == addItem.getCommentID()) {
                    subCommentlist.remove(addItem);
                    // the next item has shifted into index i
                    i--;
                    break;
                }
            }
        }
        mSubComments.addAll(subCommentlist);
        notifyDataSetChanged();
    }

    /**
     * i is a reply index, so the new reply appears at list position i + 3.
     */
    public void add(int i, SubCommentlistBean subCommentlist) {
        mSubComments.add(i, subCommentlist);
        notifyDataSetChanged();
    }

    /**
     * Needs row 1 to have been bound first, since mCommentTv is assigned only in setNewView.
     */
    public void setCommentNum(int i) {
        mCommentTv.setText(i + "");
    }

    /**
     * Only the replies are emptied; the three header rows remain.
     */
    public void clearAll() {
        mSubComments.clear();
        LogUtil.e("" + mSubComments.size(), mSubComments.size() + "");
        notifyDataSetChanged();

    }

    /**
     * 获取需要提交赞的信息
     *
     * @return
     */
    public ArrayList<SubCommentlistBean> getCommitPraises() {
        // Collects the replies whose tag is true, which is how the praise click marks a local
        // praise, so the caller can submit them.
        ArrayList<SubCommentlistBean> praiseList = new ArrayList<>();
        for (int i = 0; i < mSubComments.size(); i++) {

            SubCommentlistBean item = mSubComments.get(i);
            if (item.getTag() != null && (boolean) item.getTag()) {
                praiseList.add(item);
            }
        }
        return praiseList;
    }

    /**
     * True when the top comment's tag is true, as the praise click leaves it after a local praise
     * that was not toggled back.
     */
    public boolean isIsPraised() {
        return mArticleComments.getTag() != null && (boolean) mArticleComments.getTag();
    }
}
