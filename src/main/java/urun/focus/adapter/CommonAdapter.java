/*
 * Turns a list of News2 items into ListView rows, choosing one of six row layouts from each item's
 * image type. getView stores the item in mNews and its read state in isRead. It then either
 * inflates a fresh layout and builds a holder of looked-up views, or reuses the holder kept as the
 * recycled view's tag. Both paths end in the same per-type content method. Those methods read
 * mNews and isRead rather than taking the item, so they are only correct inside getView; flags set
 * through the public setters decide which buttons and pictures show.
 */
package urun.focus.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import urun.focus.R;
import urun.focus.activity.SearchActivity;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.NightModeManager;
import urun.focus.model.manager.ReadNewsManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.util.ImageloadUtils;
import urun.focus.util.TextViewUtil;
import urun.focus.view.taglistview.Tag;
import urun.focus.view.taglistview.TagListView;
import urun.focus.view.taglistview.TagView;

public class CommonAdapter extends BaseAdapter {

	private Context mContext;
	// 新闻列表
	private ArrayList<News2> mNewsList;
	/**
	 * Item being bound by the current getView call; every set* helper reads the row's data from
	 * here.
	 */
	private News2 mNews;
	/**
	 * Returned by getViewTypeCount; ListView requires each getItemViewType result to lie from 0 up
	 * to this value minus one, so every image type of News2 must fit below 17.
	 */
	private static final int TYPE_COUNT = 17;
	/**
	 * Told the row position when a visible dislike button is tapped; while null, taps do nothing.
	 */
	private OnClickDislikeListener mOnShowDislikePwListener;
	private boolean isShowDislikeButton;
	private boolean isShowDeleteButton;
	/**
	 * Read once at construction, and no method changes it afterwards; it picks the image display
	 * options in loadImage.
	 */
	private boolean isNightModeOpened;
	/**
	 * Also read at construction, but updateIsSwiftModeOn can change it; when on, the pictures of
	 * the image row types are hidden.
	 */
	private boolean isSwiftModeOn;
	private boolean isShowNewsRead = true; //默认是显示处理已经读过新闻的
	/**
	 * Read state of mNews, refreshed by getReadState on each getView before the row is filled.
	 */
	private boolean isRead;
	/**
	 * Words marked in titles by mark; null means no marking.
	 */
	private List<String> mKeywords;



	public CommonAdapter(Context context, ArrayList<News2> newes) {
		initVariables(context, newes);
	}

	private void initVariables(Context context, ArrayList<News2> newes) {
		mContext = context;
		// The list is kept by reference, so the adapter sees later changes the caller makes to it.
		mNewsList = newes;
		isNightModeOpened = new NightModeManager(context).isNightModeOpened();
		isSwiftModeOn = new SettingManager().isSwiftModeOpened();
	}

	/**
	 * Like the other flag setters, this only affects rows bound afterwards; rows already on screen
	 * keep their state until they are bound again.
	 */
	public void updateIsSwiftModeOn(boolean isSwiftModeOn) {
		this.isSwiftModeOn = isSwiftModeOn;
	}

	public void showDislikeButton(boolean isShow) {
		this.isShowDislikeButton = isShow;
	}

	/**
	 * Setting a listener also turns the dislike button on; a later showDislikeButton(false) hides
	 * it again and keeps the listener.
	 */
	public void setShowDislikeButtonListener(OnClickDislikeListener onShowDislikePwListener) {
		mOnShowDislikePwListener = onShowDislikePwListener;
		showDislikeButton(true);
	}

	public void showDeleteButton(boolean isShow) {
		this.isShowDeleteButton = isShow;
	}

	public void setKeywords(List<String> keywords) {
		mKeywords = keywords;
	}

	public void showNewsRead(boolean isShowNewsRead) {
		this.isShowNewsRead = isShowNewsRead;
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public News2 getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's ID is simply its position in the list.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// The image type both picks the layout and tells ListView which recycled views can be
		// reused for this row.
		return getItem(position).getImageType();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mNews and isRead must be set before either branch below, because the content helpers
		// read them and not the position.
		mNews = getItem(position);
		getReadState();
		// A null convertView means no recycled row of this view type is available, so a layout is
		// inflated and its holder built; otherwise the holder stored in the view's tag is reused.
		if (convertView == null) {
			convertView = initConvertView(position, convertView);
		} else {
			getConvertView(position, convertView);
		}
		return convertView;
	}

	private void getReadState() {
		// ReadNewsManager decides the state for each item; the result feeds the title color in
		// setTitle.
		isRead = ReadNewsManager.isRead(mNews);
	}

	private View initConvertView(int position, View convertView) {
		// Maps each image type to its row layout; a type that matches no case leaves convertView
		// as it was passed in.
		switch (getItem(position).getImageType()) {
		case News2.TYPE_ONE: // 无图情况
			convertView = getAndSetItemView(position, News2.TYPE_ONE,
					R.layout.item_listview_news1);
			break;
		case News2.TYPE_TWO:// 小图情况
			convertView = getAndSetItemView(position, News2.TYPE_TWO,
					R.layout.item_listview_news2);
			break;
		case News2.TYPE_THREE: // 组图情况
			convertView = getAndSetItemView(position, News2.TYPE_THREE,
					R.layout.item_listview_news3);
			break;
		case News2.TYPE_FOUR: // 大图情况
			convertView = getAndSetItemView(position, News2.TYPE_FOUR,
					R.layout.item_listview_news4);
			break;
		case News2.TYPE_HOT_SEARCH: // 热搜情况
			convertView = getAndSetItemView(position, News2.TYPE_HOT_SEARCH,
					R.layout.item_listview_news_hot_search);
			break;
		case News2.TYPE_LAST_READING_POSITION: // 上次阅读情况
			convertView = getAndSetItemView(position, News2.TYPE_LAST_READING_POSITION,
					R.layout.item_listview_last_read_postion);
			break;

		default: // 其他情况
			break;
		}
		return convertView;
	}

	/**
	 * Inflates the layout, stores the matching holder as the view's tag through the getItem*View
	 * method, then fills it. Any type not matched in the chain gets the last-read-position holder;
	 * initConvertView only calls this with the six listed types.
	 */
	private View getAndSetItemView(int position, int type, int layoutResID) {
		View convertView;
		convertView = LayoutInflater.from(mContext).inflate(layoutResID, null);
		if (type == News2.TYPE_ONE) {
			HolderTypeOne holderTypeOne = new HolderTypeOne();
			getItemOneView(convertView, holderTypeOne);
			setItemOneContent(holderTypeOne, position);
		} else if (type == News2.TYPE_TWO) {
			HolderTypeTwo holderTypeTwo = new HolderTypeTwo();
			getItemTwoView(convertView, holderTypeTwo);
			setItemTwoContent(holderTypeTwo, position);
		} else if (type == News2.TYPE_THREE) {
			HolderTypeThree holderTypeThree = new HolderTypeThree();
			getItemThreeView(convertView, holderTypeThree);
			setItemThreeContent(holderTypeThree, position);
		} else if (type == News2.TYPE_FOUR) {
			HolderTypeFour holderTypeFour = new HolderTypeFour();
			getItemFourView(convertView, holderTypeFour);
			setItemFourContent(holderTypeFour, position);
		} else if (type == News2.TYPE_HOT_SEARCH) {
			HolderTypeFive holderTypeFive = new HolderTypeFive();
			getItemFiveView(convertView, holderTypeFive);
			setItemFiveContent(holderTypeFive, position);
		}  else {
			HolderTypeReadPostion holderTypeReadPostion = new HolderTypeReadPostion();
			getItemReadPostionView(convertView, holderTypeReadPostion);
			setItemReadPostionContent(holderTypeReadPostion, position);
		}
		return convertView;
	}

	private void getConvertView(int position, View convertView) {
		// Casting getTag is sound only because ListView hands back a recycled view of the same
		// view type as this position, and getItemViewType makes that the same image type.
		switch (getItem(position).getImageType()) {
		case News2.TYPE_ONE: // 无图情况
			HolderTypeOne holderTypeOne = (HolderTypeOne) convertView.getTag();
			setItemOneContent(holderTypeOne, position);
			break;
		case News2.TYPE_TWO:// 小图情况
			HolderTypeTwo holderTypeTwo = (HolderTypeTwo) convertView.getTag();
			setItemTwoContent(holderTypeTwo, position);
			break;
		case News2.TYPE_THREE: // 组图情况
			HolderTypeThree holderTypeThree = (HolderTypeThree) convertView
					.getTag();
			setItemThreeContent(holderTypeThree, position);
			break;
		case News2.TYPE_FOUR: // 大图情况
			HolderTypeFour holderTypeFour = (HolderTypeFour) convertView.getTag();
			setItemFourContent(holderTypeFour, position);
			break;
		case News2.TYPE_HOT_SEARCH: // 热搜情况
			HolderTypeFive holderTypeFive = (HolderTypeFive) convertView.getTag();
			setItemFiveContent(holderTypeFive, position);
			break;
		case News2.TYPE_LAST_READING_POSITION: // 上次阅读情况
			HolderTypeReadPostion holderTypeReadPostion = (HolderTypeReadPostion) convertView.getTag();
			setItemReadPostionContent(holderTypeReadPostion, position);
			break;
		default: // 其他情况
			break;
		}
	}
	
	
	/**
	 * Holder for hot-search rows: the tag list that shows the item's words.
	 */
	private class HolderTypeFive {
		private TagListView mTagLv;
	}


	private class HolderTypeReadPostion {
		private TextView mTextView;
	}

	/**
	 * IDs outside item_news1_* are shared by all four news layouts, so the four getItem*View
	 * methods look up the same IDs for source, time, comments, top mark, dislike and delete.
	 */
	private void getItemOneView(View convertView, HolderTypeOne holderTypeOne) {
		holderTypeOne.titleTv = (TextView) convertView
				.findViewById(R.id.item_news1_tv_title);
		holderTypeOne.fromTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_from);
		holderTypeOne.timeTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_time);
		holderTypeOne.commentsTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_comments);
		holderTypeOne.stickTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_stick);
		holderTypeOne.dislikeIv = (ImageView) convertView
				.findViewById(R.id.item_news_iv_dislike);
		holderTypeOne.deleteTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_delete);
		// Storing the holder as the tag lets getConvertView skip findViewById when this view is
		// recycled.
		convertView.setTag(holderTypeOne);
	}

	private void getItemTwoView(View convertView, HolderTypeTwo holderTypeTwo) {
		holderTypeTwo.titleTv = (TextView) convertView
				.findViewById(R.id.item_news2_tv_title);
		holderTypeTwo.picIv = (ImageView) convertView
				.findViewById(R.id.item_news2_iv_pic);
		holderTypeTwo.dislikeIv = (ImageView) convertView
				.findViewById(R.id.item_news_iv_dislike);
		holderTypeTwo.fromTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_from);
		holderTypeTwo.timeTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_time);
		holderTypeTwo.commentsTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_comments);
		holderTypeTwo.stickTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_stick);
		holderTypeTwo.deleteTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_delete);
		convertView.setTag(holderTypeTwo);
	}

	private void getItemThreeView(View convertView, HolderTypeThree holderTypeThree) {
		holderTypeThree.titleTv = (TextView) convertView
				.findViewById(R.id.item_news3_tv_title);
		holderTypeThree.pic1Iv = (ImageView) convertView
				.findViewById(R.id.item_news3_iv_pic1);
		holderTypeThree.pic2Iv = (ImageView) convertView
				.findViewById(R.id.item_news3_iv_pic2);
		holderTypeThree.pic3Iv = (ImageView) convertView
				.findViewById(R.id.item_news3_iv_pic3);

		holderTypeThree.dislikeIv = (ImageView) convertView
				.findViewById(R.id.item_news_iv_dislike);
		holderTypeThree.fromTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_from);
		holderTypeThree.commentsTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_comments);
		holderTypeThree.timeTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_time);
		holderTypeThree.stickTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_stick);
		// The pictures' parent layout is kept so swift mode can hide all three pictures at once.
		holderTypeThree.picsLlyt = (LinearLayout) convertView
				.findViewById(R.id.item_news3_llyt_pic);
		holderTypeThree.deleteTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_delete);
		convertView.setTag(holderTypeThree);
	}

	private void getItemFourView(View convertView, HolderTypeFour holderTypeFour) {
		holderTypeFour.titleTv = (TextView) convertView
				.findViewById(R.id.item_news4_tv_title);
		holderTypeFour.picIv = (ImageView) convertView
				.findViewById(R.id.item_news4_iv_pic);
		holderTypeFour.dislikeIv = (ImageView) convertView
				.findViewById(R.id.item_news_iv_dislike);
		holderTypeFour.fromTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_from);
		holderTypeFour.timeTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_time);
		holderTypeFour.commentsTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_comments);
		holderTypeFour.stickTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_stick);
		holderTypeFour.deleteTv = (TextView) convertView
				.findViewById(R.id.item_news_tv_delete);
		convertView.setTag(holderTypeFour);
	}

	private void getItemFiveView(View convertView, HolderTypeFive holderTypeFive) {
		holderTypeFive.mTagLv = (TagListView) convertView
				.findViewById(R.id.item_lv_tagview);
		convertView.setTag(holderTypeFive);
	}

	// 上次阅读位置
	private void getItemReadPostionView(View convertView,
			HolderTypeReadPostion holderTypeReadPostion) {
		holderTypeReadPostion.mTextView = (TextView) convertView
				.findViewById(R.id.item_lv_read_postion);
		convertView.setTag(holderTypeReadPostion);
	}

	/**
	 * setDislike runs after setTop and sets the dislike visibility again, so its result is what
	 * the row shows; it keeps the dislike of a top item hidden, as setTop does. The helper order
	 * below is the same for all four news types.
	 */
	private void setItemOneContent(HolderTypeOne holderTypeOne,
			final int position) {
		setTitle(holderTypeOne.titleTv);
		setResource(holderTypeOne.fromTv);
		setTop(holderTypeOne.stickTv, holderTypeOne.dislikeIv);
		setDislike(holderTypeOne.dislikeIv, position);
		setDeleteCollection(holderTypeOne.deleteTv);
		setCommentsCount(holderTypeOne.commentsTv);
		// The time text comes already formatted from the item.
		holderTypeOne.timeTv.setText(mNews.getFormatTime());
	}

	private void setItemTwoContent(HolderTypeTwo holderTypeTwo,
			final int position) {
		setTitle(holderTypeTwo.titleTv);
		setResource(holderTypeTwo.fromTv);
		setTop(holderTypeTwo.stickTv, holderTypeTwo.dislikeIv);
		setDislike(holderTypeTwo.dislikeIv, position);
		setDeleteCollection(holderTypeTwo.deleteTv);
		setCommentsCount(holderTypeTwo.commentsTv);
		setItemTwoImage(holderTypeTwo.picIv);
		holderTypeTwo.timeTv.setText(mNews.getFormatTime());
	}

	private void setItemThreeContent(HolderTypeThree holderTypeThree,
			final int position) {
		setTitle(holderTypeThree.titleTv);
		setResource(holderTypeThree.fromTv);
		setTop(holderTypeThree.stickTv, holderTypeThree.dislikeIv);
		setDislike(holderTypeThree.dislikeIv, position);
		setDeleteCollection(holderTypeThree.deleteTv);
		setCommentsCount(holderTypeThree.commentsTv);
		setItemThreeImages(holderTypeThree);
		holderTypeThree.timeTv.setText(mNews.getFormatTime());
	}

	private void setItemFourContent(HolderTypeFour holderTypeFour,
			final int position) {
		setTitle(holderTypeFour.titleTv);
		setResource(holderTypeFour.fromTv);
		setTop(holderTypeFour.stickTv, holderTypeFour.dislikeIv);
		setDislike(holderTypeFour.dislikeIv, position);
		setDeleteCollection(holderTypeFour.deleteTv);
		setCommentsCount(holderTypeFour.commentsTv);
		// The big-picture row uses the same single-picture logic as the small-picture row.
		setItemFourImages(holderTypeFour.picIv);
		holderTypeFour.timeTv.setText(mNews.getFormatTime());
	}

	private static class HolderTypeOne {
		TextView titleTv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		ImageView dislikeIv;
		TextView deleteTv;
	}

	private static class HolderTypeTwo {
		TextView titleTv;
		ImageView picIv;
		ImageView dislikeIv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		TextView deleteTv;
	}

	private static class HolderTypeThree {
		TextView titleTv;
		ImageView pic1Iv;
		ImageView pic2Iv;
		ImageView pic3Iv;
		LinearLayout picsLlyt;
		ImageView dislikeIv;
		TextView fromTv;
		TextView commentsTv;
		TextView timeTv;
		TextView stickTv;
		TextView deleteTv;
	}

	private static class HolderTypeFour {
		TextView titleTv;
		ImageView picIv;
		ImageView dislikeIv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		TextView deleteTv;
	}

	public interface OnClickDislikeListener {
		void onDislike(int position);
	}

	private void setItemFiveContent(HolderTypeFive holderTypeFive,
			int position) {
		// Each hot-search word becomes one tag, all with ID 1; an item with no words shows an
		// empty tag list.
		List<Tag> tags = new ArrayList<Tag>();
		for (String hotsearch : mNews.getWords()) {
			tags.add(new Tag(1, hotsearch));
		}
		holderTypeFive.mTagLv.setTagViewTextColor(mContext
				.getResources().getColor(R.color.black_212121));
		holderTypeFive.mTagLv.setTags(tags);

		// The listener is set again on each bind, replacing the one from the row that last used
		// this view; a tap opens SearchActivity with the tapped tag's title.
		holderTypeFive.mTagLv
				.setOnTagClickListener(new TagListView.OnTagClickListener() {

					@Override
					public void onTagClick(TagView view, Tag tag) {
						SearchActivity.start(mContext, tag.getTitle());
					}
				});

	}

	// 最后阅读到哪里
	private void setItemReadPostionContent(
			HolderTypeReadPostion holderTypeReadPostion, int position) {
	}

	/** 设置标题 */
	private void setTitle(TextView titleTv) {
		titleTv.setText(mNews.getTitle());
		titleTv.setTextSize(FontSizeManager.getKeyFontSize().getContentSize());
		// Read titles take the mark color only while showNewsRead has not turned this off;
		// otherwise every title uses the strong color. Both branches set a color, so a recycled
		// view never keeps the previous row's color.
		if (isRead && isShowNewsRead) {
			titleTv.setTextColor(mContext.getResources().getColor(
					R.color.sun_mark_text));
		} else {
			titleTv.setTextColor(mContext.getResources().getColor(
					R.color.sun_strong_text));
		}
		// Keyword marking runs after setText, on the same title string.
		mark(titleTv, mNews.getTitle());
	}

	public void mark(TextView textView, String content) {
		// One span is built and passed to TextViewUtil.mark for every keyword in turn, with the
		// same color each time.
		SpannableString contentSpan = new SpannableString(content);
		if (mKeywords != null) {
			for(String keyword : mKeywords) {
				TextViewUtil.mark(textView, contentSpan, keyword, 0xFFFF0000); // 红色标签
			}
		}
	}

	/** 设置关闭按钮 */
	private void setDislike(ImageView dislikeIv, final int position) {
		// Top items never show the dislike button, even when it is enabled.
		if (isShowDislikeButton && !mNews.isTop()) {
			dislikeIv.setVisibility(View.VISIBLE);
			// The listener captures this row's position, so a recycled view reports the position
			// it was last bound to.
			dislikeIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnShowDislikePwListener != null) {
						mOnShowDislikePwListener.onDislike(position);
					}
				}
			});
		} else {
			dislikeIv.setVisibility(View.GONE);
		}
	}

	/** 设置来源 */
	private void setResource(TextView fromTv) {
		// The type name wins over the site name. Example: an empty type name and a set site name
		// shows the site name on the lucency background; both empty hides the view. Each branch
		// sets its own background, so a recycled view drops the other branch's background.
		if (TextUtils.isEmpty(mNews.getTypeName())) {
			if (TextUtils.isEmpty(mNews.getSiteName())) {
				fromTv.setVisibility(View.GONE);
			} else {
				fromTv.setVisibility(View.VISIBLE);
				fromTv.setBackgroundResource(R.color.lucency);
				fromTv.setText(mNews.getSiteName());
			}
		} else {
			fromTv.setVisibility(View.VISIBLE);
			fromTv.setBackgroundResource(R.drawable.bg_channel_special);
			fromTv.setText(mNews.getTypeName());
		}
	}

	/** 置顶和关闭按钮，二选一 都有则只显示置顶按钮 */
	private void setTop(TextView stickTv, ImageView dislikeIv) {
		if (mNews.isTop()) {
			stickTv.setVisibility(View.VISIBLE);
			dislikeIv.setVisibility(View.GONE);
		} else {
			stickTv.setVisibility(View.GONE);
			dislikeIv.setVisibility(View.VISIBLE);
		}
	}

	private void setDeleteCollection(TextView deleteTv) {
		// The delete button is shown on every row or on none, following the flag from
		// showDeleteButton.
		if (isShowDeleteButton) {
			deleteTv.setVisibility(View.VISIBLE);
		} else {
			deleteTv.setVisibility(View.GONE);
		}
	}

	/** 设置评论数 */
	private void setCommentsCount(TextView commentsTv) {
		// Example: 12 comments gives "12", a space, then the R.string.comment text.
		commentsTv.setText(mNews.getComments() + " "
				+ getCommentTag(R.string.comment));
	}

	private String getCommentTag(int resID) {
		return mContext.getString(resID);
	}

	/** 设置小图 */
	private void setItemTwoImage(ImageView picIv) {
		// Swift mode hides the picture without making any load request.
		if (isSwiftModeOn) {
			picIv.setVisibility(View.GONE);
		} else {
			picIv.setVisibility(View.VISIBLE);
			List<String> imageUrls = getImageUrls();
			// Only the first URL of the list is shown; with none, the view is cleared.
			loadImage(picIv, imageUrls.size() > 0 ? imageUrls.get(0) : null);
		}
	}

	/** 设置组图 */
	private void setItemThreeImages(HolderTypeThree holderTypeThree) {
		// Swift mode hides the whole picture strip through its parent layout.
		if (isSwiftModeOn) {
			holderTypeThree.picsLlyt.setVisibility(View.GONE);
		} else {
			holderTypeThree.picsLlyt.setVisibility(View.VISIBLE);
			List<String> imageUrls = getImageUrls();
			int sizeCount = imageUrls.size();
			// Loads as many URLs as are present, up to three, and clears the views left without
			// one. Any URLs beyond the third are ignored.
			loadImage(holderTypeThree.pic1Iv, sizeCount > 0 ? imageUrls.get(0) : null);
			loadImage(holderTypeThree.pic2Iv, sizeCount > 1 ? imageUrls.get(1) : null);
			loadImage(holderTypeThree.pic3Iv, sizeCount > 2 ? imageUrls.get(2) : null);
		}
	}
	
	private void setItemFourImages(ImageView picIv) {
		// Big-picture rows follow the single-picture rule: only the first URL is shown, and swift
		// mode hides it.
		setItemTwoImage(picIv);
	}

	// 获取所有图片
	private List<String> getImageUrls() {
		List<String> imageUrls = new ArrayList<String>();
		// String.split drops trailing empty entries, so "a|b|" gives [a, b]; the list from
		// Arrays.asList has a fixed size.
		String imageUrl = mNews.getThumbnailImage();
		if (!TextUtils.isEmpty(imageUrl)) {
			// The bar is placed in a character class because a bare | is regex alternation. "a|b"
			// gives [a, b], and "a||b" gives [a, "", b]. Empty entries clear their view in
			// loadImage.
			imageUrls = Arrays.asList(imageUrl.split("[|]"));
		}
		return imageUrls;
	}
	
	private void loadImage(ImageView picIv, String imageUrl) {
		// Empty URLs load nothing and clear the view.
		if (!TextUtils.isEmpty(imageUrl)) {
			// 标记为同一地址时不重复加载
			if (picIv.getTag() == null
					|| !picIv.getTag().equals(imageUrl)) {
				// Day and night option sets both come from ImageloadUtils.
				DisplayImageOptions options = ImageloadUtils
						.getDisplayOption();
				// This is the night-mode value read at construction, not the current setting.
				if (isNightModeOpened) {
					options = ImageloadUtils
							.getDisplayOptionNight();
				}
				// ImageLoader loads the URL into the view asynchronously with the chosen options.
				ImageLoader.getInstance().displayImage(imageUrl, picIv,
						options);
			}
		} else {
			// A recycled view drops the picture (and any load still running) of its last row.
			ImageLoader.getInstance().cancelDisplayTask(picIv);
			picIv.setImageDrawable(null);
		}
	}

}
