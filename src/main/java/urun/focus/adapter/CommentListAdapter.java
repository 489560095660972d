/*
 * Binds top-level comments into ListView rows showing avatar, name, time, text, praise count and a
 * link to their replies, and redraws the list whenever a FontSizeEvent arrives. The constructor
 * registers the adapter on the default EventBus, and that registration lasts until removeObservers
 * is called. Rows are recycled through a ViewHolder kept as the row tag, and find refills one from
 * the comment at a position. The praise button is tagged with its position, so the shared listener
 * looks the comment up in the list, marks it praised, starts the praise service and tells an
 * optional OnClickPraiseListener.
 */
package urun.focus.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import urun.focus.R;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.service.UserHobbyService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DateUtil;
import urun.focus.util.ImageloadUtils;
import urun.focus.util.TextViewUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.CircleImageView;
import urun.focus.wxapi.LoginActivity;

public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ArticleComments2> mCommentList;
	private OnClickPraiseListener mOnClickPraiseListener;
	/**
	 * When false, each comment's text is cut to three lines with an ellipsis; when true the text
	 * is left unlimited.
	 */
	private boolean isShowAllContent;

	public CommentListAdapter(Context context,
							  ArrayList<ArticleComments2> commentList,boolean isShowAllContent) {
		mContext = context;
		mCommentList = commentList;
		this.isShowAllContent = isShowAllContent;
		addObservers();
	}

	private void addObservers() {
		// EventBus requires a registered object to have at least one @Subscribe method;
		// fontSizeChangeEvent is that method here.
		EventBus.getDefault().register(this);
	}

	public void removeObservers() { EventBus.getDefault().unregister(this);}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_comment_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.find(position);

		return convertView;

	}

	/**
	 * Delivered on the main thread, so the list can be redrawn directly; find then reads the
	 * current content size from FontSizeManager for each visible row.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void fontSizeChangeEvent(FontSizeEvent event) {
		notifyDataSetChanged();
	}

	class ViewHolder {

		private CircleImageView mPicIv;
		private TextView mNameTv;
		private TextView mTimeTv;
		private TextView mPraiseTv;
		private TextView mContentTv;
		private TextView mLookMoreTv;
		private View mLine;

		public ViewHolder(View view) {
			mPicIv = view.findViewById(R.id.comment_list_ci_head);
			mNameTv = view.findViewById(R.id.comment_list_tv_username);
			mTimeTv = view.findViewById(R.id.comment_list_tv_time);
			mPraiseTv = view.findViewById(R.id.comment_list_tv_praise);
			mContentTv = view.findViewById(R.id.comment_list_tv_content);
			mLookMoreTv = view.findViewById(R.id.comment_list_tv_look_more);
			mLine = view.findViewById(R.id.comment_list_tv_over_line);
		}

		public void find(int postion) {
			ArticleComments2 comments2 = mCommentList.get(postion);
			mNameTv.setText(comments2.getNickName());
			String time = DateUtil.getNewsTime(comments2.getCreateTime());
			mTimeTv.setText(time);
			mContentTv.setText(comments2.getComment());
			// The limit is set here and never cleared; the flag is fixed when the adapter is
			// built, so every row is treated the same.
			if(!isShowAllContent){
				mContentTv.setEllipsize(TextUtils.TruncateAt.END);
				mContentTv.setMaxLines(3);
			}
			mContentTv.setTextSize(FontSizeManager.getKeyFontSize().getContentSize());
			ImageLoader.getInstance().displayImage(comments2.getHeadUrl(), mPicIv,
					ImageloadUtils.createUserDisplayOption());
			mPraiseTv.setText(String.valueOf(comments2.getPraises()));
			if (comments2.isIsPraise()) {
				TextViewUtil.setTvDrawablesRight(mContext, mPraiseTv,
						R.drawable.ic_praise_red);
			} else {
				TextViewUtil.setTvDrawablesRight(mContext, mPraiseTv,
						R.drawable.ic_praise_gray);
			}
			// The tag is the position, not the comment, so the click handler reads mCommentList as
			// it stands at click time.
			mPraiseTv.setTag(postion);
			mPraiseTv.setOnClickListener(mOnClickListener);
			String tempStr = mContext.getResources().getString(R.string.look_all_reply);
			// The reply count is placed into the look_all_reply template as a string and the
			// result is parsed as HTML; with 5 replies the placeholder becomes "5".
			String countStr = String.format(tempStr, ""+comments2.getComments());
			mLookMoreTv.setText(Html.fromHtml(countStr));
			// No replies means no link; the else branch restores visibility on recycled rows.
			if (comments2.getComments() == 0) {
				mLookMoreTv.setVisibility(View.GONE);
			} else {
				mLookMoreTv.setVisibility(View.VISIBLE);
			}

			// Only the last row hides its divider; with 4 comments that is position 3.
			if (postion == mCommentList.size() - 1) {
				mLine.setVisibility(View.GONE);
			} else {
				mLine.setVisibility(View.VISIBLE);
			}
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserManager.getInstance().isLogined()) {
					ActivityUtil.startActivity(mContext, LoginActivity.newIntentForCallBack(mContext));
				} else {
					// Unboxes the Integer position stored by find.
					int postion = (int) v.getTag();
					ArticleComments2 comments2 = mCommentList.get(postion);
					if (!comments2.isIsPraise()) {
						comments2.setIsPraise(true);
						comments2.autoAddPraises();
						notifyDataSetChanged();
						mContext.startService(UserHobbyService.newIntentForPraise(mContext, comments2.getId()));
						// The outside listener is optional and is told only after a new praise,
						// never on the already-praised path.
						if (null != mOnClickPraiseListener) {
							mOnClickPraiseListener.onClickPraise(postion);
						}
					} else {
						ToastUtil.show(R.string.comment_already_praise);
					}
				}
			}
		};

	}

	public void setOnClickPraiseListener(OnClickPraiseListener onClickPraiseListener) {
		mOnClickPraiseListener = onClickPraiseListener;
	}

	/**
	 * Lets a host react to a successful praise, receiving the row position of the praised comment.
	 */
	public interface OnClickPraiseListener {
		void onClickPraise(int position);
	}

}
