/*
 * Binds replies to a comment into rows of the layout the caller supplies. Each row shows the reply
 * author's name, URL-decoded content and formatted time, and uses empty text wherever one of these
 * is null.
 */
package urun.focus.adapter;

import android.content.Context;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.CommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.SubCommentlistBean;
import urun.focus.util.DateUtil;

/**
 * 评论的适配器
 */
public class SubCommentAdapter extends CommonAdapter<SubCommentlistBean> {

    /**
     * ItemView 界面log
     */
    private static final String TAG = "SubCommentAdapter";

    public SubCommentAdapter(Context context, List<SubCommentlistBean> datas, int layoutID) {
        super(context, datas, layoutID);
    }

    @Override
    public void convert(ViewHolder holder, SubCommentlistBean item, boolean isNightModeOpened) {
        String username = item.getUser().getUserName();
        if (username != null) {
            holder.setText(R.id.comment_tv_username, username);
        } else {
            holder.setText(R.id.comment_tv_username, "");
        }
        String content = item.getContent();
        if (content != null) {
            // Decoding runs only after the null check; null content goes straight to an empty
            // string.
            String decodeContent = URLDecoder.decode(item.getContent());
            holder.setText(R.id.comment_tv_content, decodeContent);
        } else {
            holder.setText(R.id.comment_tv_content, "");
        }
        String time = DateUtil.getNewsTime(item.getCreateTime());
        if (time != null) {
            holder.setText(R.id.comment_tv_time, time);
        } else {
            holder.setText(R.id.comment_tv_time, "");
        }
        // The praise count is always shown as 0 here, whatever the bean holds.
        holder.setText(R.id.comment_tv_praise, String.valueOf(0));
        TextView commentNum = ((TextView) holder.getView(R.id.comment_tv_comment));
        // Replies carry no nested comment count, so both the icon and the text of that view are
        // cleared.
        commentNum.setCompoundDrawables(null, null, null, null);
        holder.setText(R.id.comment_tv_comment, "");
    }


}
