/*
 * Binds each article comment into a row of the layout the caller supplies, and lets the user
 * praise a comment once. convert fills the row from the item and stores the item as the praise
 * view's tag, so the one shared click listener can tell which comment was tapped. A tap then
 * updates the item in place, reports the praise through DetailActivity and redraws the list.
 */
package urun.focus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.CommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.ArticleComments;
import urun.focus.util.DateUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.DetailActivity;

/**
 * 评论的适配器
 *
 */
public class CommentAdapter extends CommonAdapter<ArticleComments> {

    /**
     * ItemView 界面log
     */
    private static final String TAG = "CommentAdapter";

    public CommentAdapter(Context context, List<ArticleComments> datas, int layoutID) {
        super(context, datas, layoutID);
    }

    @Override
    public void convert(ViewHolder holder, ArticleComments item, boolean isNightModeOpened) {

        String username = item.getUserName();
        if (username != null) {
            holder.setText(R.id.comment_tv_username, username);
        } else {
            holder.setText(R.id.comment_tv_username, "");
        }
        String content = item.getContent();
        // Comment text is stored URL-encoded, so it is decoded before display; null content skips
        // decoding and falls back to an empty string below.
        String decodeContent = content != null ? URLDecoder.decode(content) : null;
        if (decodeContent != null) {
            holder.setText(R.id.comment_tv_content, decodeContent);
        } else {
            holder.setText(R.id.comment_tv_content, "");
        }
        String time = DateUtil.getNewsTime(item.getTime());
        if (time != null) {
            holder.setText(R.id.comment_tv_time, time);
        } else {
            holder.setText(R.id.comment_tv_time, "");
        }
        int commentsNum = item.getSubcommentsSize();
        holder.setText(R.id.comment_tv_comment, commentsNum + "");
        holder.setText(R.id.comment_tv_praise, String.valueOf(item.getPraises()));
        Drawable drawable;
        if (item.isIsPraise()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_praise_pressed);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_praise);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView praiseTv = ((TextView) holder.getView(R.id.comment_tv_praise));
        praiseTv.setCompoundDrawables(drawable, null, null, null);
        praiseTv.setTag(item);
        praiseTv.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleComments item = (ArticleComments) v.getTag();

            // Praise is one-way here: the first tap marks the item praised, adds one to its count
            // and calls notifyDataSetChanged so convert redraws the pressed icon and new count;
            // later taps only show a toast.
            if (!item.isIsPraise()) {
                item.setPraise(true);
                item.setPraises(item.getPraises() + 1);
                DetailActivity.submitCommentPraise(item.getCommentID());
                notifyDataSetChanged();
            } else {
                ToastUtil.show(R.string.comment_already_praise);
            }
        }
    };

}
