/*
 * Binds a list of reply comments into ListView rows, reusing each inflated row through a
 * ViewHolder stored as its tag. getView either inflates a new row and builds its holder or takes
 * the holder back from a recycled row, then find fills it from the comment at that position. The
 * praise button carries its comment object as a tag, so the shared click listener acts on
 * whichever comment the row shows at click time, updating that comment in place and redrawing the
 * whole list.
 */
package urun.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.service.UserHobbyService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DateUtil;
import urun.focus.util.TextViewUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.LoginActivity;

public class ChildCommentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is held by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged; getCount and find both read it directly.
	 */
	private ArrayList<ArticleComments2> mCommentList;

	public ChildCommentAdapter(Context context,
							   ArrayList<ArticleComments2> commentList) {
		mContext = context;
		mCommentList = commentList;
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not follow a comment when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle; otherwise its tag is the ViewHolder
		// set when that row was created.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_child_comment_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.find(position);

		return convertView;

	}

	class ViewHolder {

		private TextView mNameTv;
		private TextView mTimeTv;
		private TextView mPraiseTv;
		private TextView mContentTv;
		private View mLine;

		public ViewHolder(View view) {
			mNameTv = view.findViewById(R.id.child_comment_list_tv_nickname);
			mTimeTv = view.findViewById(R.id.child_comment_list_tv_time);
			mPraiseTv = view.findViewById(R.id.child_comment_list_tv_praise);
			mContentTv = view.findViewById(R.id.child_comment_list_tv_content);
			mLine = view.findViewById(R.id.child_comment_list_bottom_line);
		}

		/**
		 * Every view is set on each call, because a recycled holder still shows the previous
		 * comment.
		 */
		public void find(int postion) {
			ArticleComments2 comments2 = mCommentList.get(postion);
			mNameTv.setText(getNickName(comments2));
			String time = DateUtil.getNewsTime(comments2.getCreateTime());
			mTimeTv.setText(time);
			mContentTv.setText(comments2.getComment());
			mContentTv.setTextSize(FontSizeManager.getKeyFontSize().getContentSize());
			mPraiseTv.setText(String.valueOf(comments2.getPraises()));
			if (comments2.isIsPraise()) {
				TextViewUtil.setTvDrawablesRight(mContext, mPraiseTv,
						R.drawable.ic_praise_red);
			} else {
				TextViewUtil.setTvDrawablesRight(mContext, mPraiseTv,
						R.drawable.ic_praise_gray);
			}
			// Tagging the comment itself rather than the position lets the listener reach it
			// without indexing the list.
			mPraiseTv.setTag(comments2);
			mPraiseTv.setOnClickListener(mOnClickListener);

			// The divider is hidden only under the last row: with 3 comments, position 2 gets GONE
			// and positions 0 and 1 get VISIBLE, the else branch restoring recycled rows.
			if (postion == mCommentList.size() - 1) {
				mLine.setVisibility(View.GONE);
			} else {
				mLine.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Equal base parent and parent ids mean a direct reply to the top comment, shown as "A:";
		 * otherwise the parent's name follows the reply marker, as "A 回复 B:".
		 */
		private String getNickName(ArticleComments2 comments) {
			if (comments.getBaseParentID() == comments.getParentID()) {
				return comments.getNickName() + ":";
			} else {
				return comments.getNickName()
						+ " 回复 " + comments.getParentName() + ":";
			}
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen and nothing else
				// happens.
				if (!UserManager.getInstance().isLogined()) {
					ActivityUtil.startActivity(mContext, LoginActivity.newIntentForCallBack(mContext));
					return;
				}
				ArticleComments2 articleComments2 = (ArticleComments2) v.getTag();
				// The flag and count change locally and the list redraws before the service is
				// started with the comment id; a second click on a praised comment only shows a
				// toast.
				if (!articleComments2.isIsPraise()) {
					articleComments2.setIsPraise(true);
					articleComments2.autoAddPraises();
					notifyDataSetChanged();
					mContext.startService(UserHobbyService.newIntentForPraise(mContext, articleComments2.getId()));
				} else {
					ToastUtil.show(R.string.comment_already_praise);
				}
			}
		};

	}

}
