package urun.focus.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import urun.focus.R;
import urun.focus.activity.CollectionActivity;
import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.model.bean.Collection;
import urun.focus.model.bean.FontSize;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.NightModeManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.observer.FontSizeObl;
import urun.focus.observer.SwiftModeObl;
import urun.focus.util.DateUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.util.SharedPrefUtil;
import urun.focus.util.ToastUtil;

/**
 * List adapter for saved news. It has four row layouts chosen by Collection.getType(), a per-row
 * delete button, and a popup on the dislike icon that removes the row. It refreshes itself when
 * the swift-mode, font-size or news-mark observables change.
 */
public class CollectionAdapter extends BaseAdapter implements Observer{
	/**
	 * ListView recycling needs getItemViewType to return 0 to 3, so Collection types must stay
	 * inside this range.
	 */
	private static final int TYPE_COUNT = 4;
	private PopupWindow mPopupWindow;
	private ArrayList<Collection> mCollections;
	private TextView mDeleteTv;
	private Context mContext;
	//item view
	private String mID;
	private int mItemType;
	private String mTitle;
	private String mComments;
	private String mImageUrl;
	private String mSource;
	private boolean isStick;
	private boolean isShowDeleteBtn;//whether the items show their delete button
	//time
	private String mTime;
	private long mTimestamp;
	//marked
	private boolean isReaded;
	private SharedPrefUtil mSharedPrefUtil;
	//fontsize
	private FontSize mFontSize;
	//network
	private String mNetworkType;
	//swift mode
	private boolean isSwiftModeOn;
	//nightmode
	private NightModeManager mNightModeManager;
	private boolean isNightModeOpened;
	//image loader
	private ImageLoader mImageLoader;

	public CollectionAdapter(Context context,ArrayList<Collection> collections) {
		this.mCollections = collections;
		this.mContext = context;
		prepare();
		initPopWindow();
	}
	/**
	 * prepare the variables
	 */
	private void prepare() {
		//night mode
		mNightModeManager=new NightModeManager(mContext);
		isNightModeOpened=mNightModeManager.isNightModeOpened();
		//swift mode
		isSwiftModeOn=new SettingManager().isSwiftModeOpened();
		//image loader
		mImageLoader=NewsApplication.getInstance().getImageLoader();
		//network state
		mNetworkType=DeviceUtil.getNetworkType(mContext);
		//marked state
		mSharedPrefUtil=new SharedPrefUtil(mContext,"news_mark");
		//font size
		mFontSize=new FontSizeManager(mContext).getFontSize();
		//observer
		NewsApplication.getInstance().getNewsMarkObl().addObserver(this);
		NewsApplication.getInstance().getSwiftModeObl().addObserver(this);
		NewsApplication.getInstance().getFontSizeObl().addObserver(this);
	}
	/**
	 * init the popupwindow`s view
	 */
	private void initPopWindow() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View popupView=inflater.inflate(R.layout.item_listview_pop, null);
		mDeleteTv=(TextView) popupView.findViewById(R.id.popw_tv_delete);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		// Any touch on the popup's content closes it and is consumed, so the touch does not reach
		// the list underneath.
		mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {    
	        @Override    
	        public boolean onTouch(View v, MotionEvent event) {    
	        	mPopupWindow.setFocusable(false);
	            mPopupWindow.dismiss();
	            return true;    
	        }    
	    });    
	}
	//getter and setter
	@Override
	public int getCount() {
		return mCollections.size();
	}
	@Override
	public Collection getItem(int position) {
		return mCollections.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after a removal and are not stable across data changes.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getNews(position);
		getNewsMarkedState();
		//init the convertView
		if(convertView==null){
			convertView=initConvertView(position,convertView);
		//get the convertView
		}else{
			getConvertView(position, convertView);			
		}
		return convertView;
	}
	/**
	 * get the item by position,and get the collection`s value
	 * @param position
	 */
	private void getNews(int position) {
		Collection collection=getItem(position);
		mID=collection.getNewsId();
		mItemType=collection.getType();
		mComments=collection.getComments();
		mImageUrl=collection.getImages();
		isStick=collection.isStick();
		mTimestamp=collection.getTimeStamp();
		mTime=DateUtil.getNewsTime(mTimestamp);
		// A null title or source falls back to a placeholder string, so setText never receives
		// null.
		mTitle=collection.getTitle()==null?mContext.getString(R.string.title_none):collection.getTitle();
		mSource=collection.getSource()==null?mContext.getString(R.string.source_none):collection.getSource();
		//if comments equals null or "null" ,set it as 0
		mComments=(mComments==null||mComments.equals("null"))?"0":mComments;
	}
	/**
	 * get the readed news`s state
	 */
	private void getNewsMarkedState() {
		// Read state is stored per news id with a default of false, so unread and never-seen items
		// look the same.
		isReaded=mSharedPrefUtil.getBoolean(mID, false);
	}
	//inconvertView
	private View initConvertView(int position,View convertView) {
		// Types outside 0 to 3 match no case, so the null passed in is returned.
		switch (mItemType) {
		case 0:
			convertView=getAndSetItemView(position, 0,R.layout.item_listview_news1);
			break;
		case 1:
			convertView=getAndSetItemView(position,1,R.layout.item_listview_news2);
			break;
		case 2:
			//judge is whether network is connected by wifi
			if(mNetworkType.equals(DeviceUtil.TYPE_WIFI)||mNetworkType.equals(DeviceUtil.TYPE_UNKNOWN)){
				convertView=getAndSetItemView(position, 2, R.layout.item_listview_news3);			
			//network is not connected by wifi->display in pic two
			}else{
				convertView=getAndSetItemView(position, 1, R.layout.item_listview_news2);
			}
			break;
		case 3:
			convertView=getAndSetItemView(position, 3, R.layout.item_listview_news4);
			break;
		}
		return convertView;
	}
	private View getAndSetItemView(int position, int type, int resource) {
		View convertView=null;
		convertView=LayoutInflater.from(mContext).inflate(resource, null);
		if(type==0){
			HolderTypeOne holder=new HolderTypeOne();
			getItemOneView(convertView, holder);
			setItemOneContent(holder,position);			
		}else if(type==1){
			HolderTypeTwo holder=new HolderTypeTwo();
			getItemTwoView(convertView, holder);
			setItemTwoContent(holder,position);			
		}else if(type==2){
			HolderTypeThree holder=new HolderTypeThree();
			getItemThreeView(convertView, holder);
			setItemThreeContent(holder,position);			
		}else{
			HolderTypeFour holder=new HolderTypeFour();
			getItemFourView(convertView, holder);
			setItemFourContent(holder,position);			
		}
		return convertView;
	}
	//getView
	private void getConvertView(int position,View convertView) {
		switch (mItemType) {
		case 0:
			HolderTypeOne holderTypeOne=(HolderTypeOne) convertView.getTag();
			setItemOneContent(holderTypeOne,position);
			break;
		case 1:
			HolderTypeTwo holderTypeTwo=(HolderTypeTwo) convertView.getTag();
			setItemTwoContent(holderTypeTwo,position);
			break;
		case 2:
			//judge is whether network is connected by wifi
			if(mNetworkType.equals(DeviceUtil.TYPE_WIFI)||mNetworkType.equals(DeviceUtil.TYPE_UNKNOWN)){
				HolderTypeThree holderTypeThree=(HolderTypeThree) convertView.getTag();
				setItemThreeContent(holderTypeThree,position);			
			//network is not connected by wifi->display in pic two
			}else{
				HolderTypeTwo holderTypeTwo2=(HolderTypeTwo) convertView.getTag();
				setItemTwoContent(holderTypeTwo2,position);
			}
			break;
		case 3:
			HolderTypeFour holderTypeFour=(HolderTypeFour) convertView.getTag();
			setItemFourContent(holderTypeFour,position);
			break;
		}
	}
	//get item view
	/**
	 * get the item exture view in TYPE_ONE news
	 * @param convertView
	 * @param holder
	 */
	private void getItemOneView(View convertView, HolderTypeOne holder) {
		holder.titleTv=(TextView) convertView.findViewById(R.id.item_news1_tv_title);
		holder.fromTv=(TextView) convertView.findViewById(R.id.item_news_tv_from);
		holder.timeTv=(TextView) convertView.findViewById(R.id.item_news_tv_time);
		holder.commentsTv=(TextView) convertView.findViewById(R.id.item_news_tv_comments);
		holder.stickTv=(TextView) convertView.findViewById(R.id.item_news_tv_stick);
		holder.dislikeIv=(ImageView) convertView.findViewById(R.id.item_news_iv_dislike);
		holder.deleteTv=(TextView) convertView.findViewById(R.id.item_news_tv_delete);
		holder.parentView=convertView.findViewById(R.id.item_listview_news1);
		// The holder is stored as the tag; getConvertView casts it back when the row is recycled.
		convertView.setTag(holder);
	}
	/**
	 * get the item exture view in TYPE_TWO news
	 * @param convertView
	 * @param holder
	 */
	private void getItemTwoView(View convertView, HolderTypeTwo holder) {
		holder.titleTv=(TextView) convertView.findViewById(R.id.item_news2_tv_title);
		holder.picIv=(ImageView) convertView.findViewById(R.id.item_news2_iv_pic);
		holder.dislikeIv=(ImageView) convertView.findViewById(R.id.item_news_iv_dislike);
		holder.fromTv=(TextView) convertView.findViewById(R.id.item_news_tv_from);
		holder.timeTv=(TextView) convertView.findViewById(R.id.item_news_tv_time);
		holder.commentsTv=(TextView) convertView.findViewById(R.id.item_news_tv_comments);
		holder.stickTv=(TextView) convertView.findViewById(R.id.item_news_tv_stick);
		holder.deleteTv=(TextView) convertView.findViewById(R.id.item_news_tv_delete);
		holder.parentView=convertView.findViewById(R.id.item_listview_news2);
		convertView.setTag(holder);
	}
	/**
	 * get the item exture view in TYPE_THREE news
	 * @param convertView
	 * @param holder
	 */
	private void getItemThreeView(View convertView, HolderTypeThree holder) {
		holder.titleTv=(TextView) convertView.findViewById(R.id.item_news3_tv_title);
		holder.pic1Iv=(ImageView) convertView.findViewById(R.id.item_news3_iv_pic1);
		holder.pic2Iv=(ImageView) convertView.findViewById(R.id.item_news3_iv_pic2);
		holder.pic3Iv=(ImageView) convertView.findViewById(R.id.item_news3_iv_pic3);
		holder.dislikeIv=(ImageView) convertView.findViewById(R.id.item_news_iv_dislike);
		holder.fromTv=(TextView) convertView.findViewById(R.id.item_news_tv_from);
		holder.commentsTv=(TextView) convertView.findViewById(R.id.item_news_tv_comments);
		holder.timeTv=(TextView) convertView.findViewById(R.id.item_news_tv_time);
		holder.stickTv=(TextView) convertView.findViewById(R.id.item_news_tv_stick);
		holder.deleteTv=(TextView) convertView.findViewById(R.id.item_news_tv_delete);
		holder.picsLlyt=(LinearLayout) convertView.findViewById(R.id.item_news3_llyt_pic);
		holder.parentView=convertView.findViewById(R.id.item_listview_news3);
		convertView.setTag(holder);
	}
	/**
	 * get the item exture view in TYPE_FOUR news
	 * @param convertView
	 * @param holder
	 */
	private void getItemFourView(View convertView, HolderTypeFour holder) {
		holder.titleTv=(TextView) convertView.findViewById(R.id.item_news4_tv_title);
		holder.picIv=(ImageView) convertView.findViewById(R.id.item_news4_iv_pic);
		holder.dislikeIv=(ImageView) convertView.findViewById(R.id.item_news_iv_dislike);
		holder.fromTv=(TextView) convertView.findViewById(R.id.item_news_tv_from);
		holder.timeTv=(TextView) convertView.findViewById(R.id.item_news_tv_time);
		holder.commentsTv=(TextView) convertView.findViewById(R.id.item_news_tv_comments);
		holder.stickTv=(TextView) convertView.findViewById(R.id.item_news_tv_stick);
		holder.deleteTv=(TextView) convertView.findViewById(R.id.item_news_tv_delete);
		convertView.setTag(holder);
	}
	//set item content
	/**
	 * set the content for item ,including title,fromTv,timeTv and set click listener for 
	 * image button,it will pop up a window to remove the similar news
	 * @param holder
	 */
	private void setItemOneContent(HolderTypeOne holder,final int position) {
		holder.titleTv.setText(mTitle);
		holder.titleTv.setTextSize(mFontSize.getContentSize());
		holder.timeTv.setText(mTime);
		holder.commentsTv.setText(mComments+mContext.getString(R.string.comment));
		holder.fromTv.setText(mSource);
		holder.dislikeIv.setOnClickListener(new PopupWindowListener(position));
		if(isStick){
			holder.stickTv.setVisibility(View.VISIBLE);
		}else{
			// Both branches are set on every bind because views are recycled. A row reused from a
			// stuck item would otherwise keep its label.
			holder.stickTv.setVisibility(View.GONE);
		}
		if(isShowDeleteBtn){
			holder.deleteTv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteTv.setVisibility(View.GONE);
		}
		// The position is fixed when the row is bound. The context must be a CollectionActivity or
		// this cast throws on click.
		holder.deleteTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CollectionActivity)mContext).onDeleteCollection(mCollections.get(position));
			}
		});
		setTitleTextColor(holder.titleTv);
	}
	/**
	 * set the content for item ,including title,fromTv,timeTv and set click listener and
	 * image url for image button,it will pop up a window to remove the similar news
	 * @param holder
	 */
	private void setItemTwoContent(HolderTypeTwo holder,final int position) {
		holder.titleTv.setText(mTitle);
		holder.titleTv.setTextSize(mFontSize.getContentSize());
		holder.timeTv.setText(mTime);
		holder.commentsTv.setText(mComments+mContext.getString(R.string.comment));
		holder.fromTv.setText(mSource);
		holder.dislikeIv.setOnClickListener(new PopupWindowListener(position));
		if(isStick){
			holder.stickTv.setVisibility(View.VISIBLE);
		}else{
			holder.stickTv.setVisibility(View.GONE);
		}
		if(isShowDeleteBtn){
			holder.deleteTv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteTv.setVisibility(View.GONE);
		}
		holder.deleteTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CollectionActivity)mContext).onDeleteCollection(mCollections.get(position));
			}
		});
		setTitleTextColor(holder.titleTv);
		setImage(holder.picIv, mImageUrl);
	}
	/**
	 * set the content for item ,including title,fromTv,timeTv and set click listener and
	 * image url for image button,it will pop up a window to remove the similar news
	 * @param holder
	 */
	private void setItemThreeContent(HolderTypeThree holder,final int position) {
		holder.titleTv.setText(mTitle);
		holder.titleTv.setTextSize(mFontSize.getContentSize());
		holder.timeTv.setText(mTime);
		holder.commentsTv.setText(mComments+mContext.getString(R.string.comment));
		holder.fromTv.setText(mSource);
		holder.dislikeIv.setOnClickListener(new PopupWindowListener(position));
		if(isStick){
			holder.stickTv.setVisibility(View.VISIBLE);
		}else{
			holder.stickTv.setVisibility(View.GONE);
		}
		if(isShowDeleteBtn){
			holder.deleteTv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteTv.setVisibility(View.GONE);
		}
		// Swift mode hides the whole picture strip and skips loading; setImage hides each view as
		// well.
		if(isSwiftModeOn){
			holder.picsLlyt.setVisibility(View.GONE);
		}else{
			holder.picsLlyt.setVisibility(View.VISIBLE);
			setItemThreeImage(holder);
		}
		holder.deleteTv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CollectionActivity)mContext).onDeleteCollection(mCollections.get(position));
				}
			});
		setTitleTextColor(holder.titleTv);
	}
	/**
	 * set the image for item three ,including pic1Iv,pic2Iv and pic3Iv
	 * @param holder
	 */
	private void setItemThreeImage(HolderTypeThree holder) {
		// The split argument is a regex, so the bar is escaped. For example, "a.jpg|b.jpg" gives
		// two paths: pic1 and pic2 are filled and pic3 gets null. A string without a bar gives one
		// path. Paths after the third are ignored.
		String[] imgUrls=mImageUrl.split("\\|");
		switch (imgUrls.length) {
		case 1:
			setImage(holder.pic1Iv, imgUrls[0]);
			setImage(holder.pic2Iv, null);
			setImage(holder.pic3Iv, null);
			break;
		case 2:
			setImage(holder.pic1Iv, imgUrls[0]);
			setImage(holder.pic2Iv, imgUrls[1]);
			setImage(holder.pic3Iv, null);
			break;
		default:
			setImage(holder.pic1Iv, imgUrls[0]);
			setImage(holder.pic2Iv, imgUrls[1]);
			setImage(holder.pic3Iv, imgUrls[2]);
			break;
		}
	}
	/**
	 * set the imageview`s url for imageview
	 * @param imageView
	 * @param picUrl
	 */
	private void setImage(ImageView imageView, String picUrl) {
		// An empty slot (no path) is hidden, as in swift mode.
		if(isSwiftModeOn||picUrl==null){
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			loadImage(imageView, picUrl);
		}
	}
	/**
	 * set the content for item ,including title,fromTv,timeTv and set click listener and
	 * image url for image button,it will pop up a window to remove the similar news
	 * @param holder
	 */
	private void setItemFourContent(HolderTypeFour holder,final int position) {
		holder.titleTv.setText(mTitle);
		holder.titleTv.setTextSize(mFontSize.getContentSize());
		holder.timeTv.setText(mTime);
		holder.commentsTv.setText(mComments+mContext.getString(R.string.comment));
		holder.fromTv.setText(mSource);
		holder.dislikeIv.setOnClickListener(new PopupWindowListener(position));
		if(isStick){
			holder.stickTv.setVisibility(View.VISIBLE);
		}else{
			holder.stickTv.setVisibility(View.GONE);
		}
		if(isShowDeleteBtn){
			holder.deleteTv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteTv.setVisibility(View.GONE);
		}
		holder.deleteTv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CollectionActivity)mContext).onDeleteCollection(mCollections.get(position));
				}
			});
		setTitleTextColor(holder.titleTv);
		setImage(holder.picIv, mImageUrl);
	}
	//onclick listener
	/**
	 * set whether the items show their delete button
	 * @param isShowed
	 */
	public void setShowDeleteBtn(boolean isShowed){
		// This only changes the flag. The caller must refresh the list, for example with
		// notifyDataSetChanged, for rows to show or hide the button.
		isShowDeleteBtn=isShowed;
	}
	/**
	 * when click the imageview,it will show a popupwindow,and display a 
	 * text to remove the similar news
	 * @param parent
	 * @param x
	 * @param y
	 * @param postion
	 */
	public void showPopupWindow(View parent,int x,int y,int postion){
		// Focus and outside-touch are set after showing, so update() is called to apply them to
		// the window that is already on screen.
		mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		removeDislikeNews(parent,postion);
	}
	/**
	 * when click the textview delete,it will remove the news at the position
	 * from the list and refresh it
	 * @param parent
	 * @param position
	 */
	private void removeDislikeNews(View parent,final int position){
		// The popup and its delete text are shared by all rows. The listener is replaced on every
		// show, so it removes the position of the row that opened the popup last.
		mDeleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This changes the list passed to the constructor; notifyDataSetChanged must
				// follow so the ListView count matches.
				mCollections.remove(position);
				notifyDataSetChanged();
				mPopupWindow.dismiss();
				ToastUtil.show("已减少类似内容");
			}
		});
	}
	/**
	 *  PopupWindow`s onclick listener,it will pop up a window to 
	 *  display a text to remove the similar news
	 */
	class PopupWindowListener implements View.OnClickListener{
		int position;
		public PopupWindowListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x=location[0];
			int y=location[1];
			// Places the popup 105 px left of and 50 px above the icon's screen position. These
			// are raw pixels, not dp.
			showPopupWindow(v,x-105,y-50,position);
		}
	}
	/**
	 *  when you list down,if news have readed,it will be gray,
	 *  else it is black
	 * @param titleTv
	 */
	private void setTitleTextColor(TextView titleTv) {
		// Read titles are dimmed, with a separate colour pair for night and day.
		if(isNightModeOpened){
			if(isReaded){
				titleTv.setTextColor(mContext.getResources().getColor(R.color.night_weak_text));
			}else{
				titleTv.setTextColor(mContext.getResources().getColor(R.color.night_strong_text));			
			}
		}else{
			if(isReaded){
				titleTv.setTextColor(mContext.getResources().getColor(R.color.sun_mark_text));	
			}else{
				titleTv.setTextColor(mContext.getResources().getColor(R.color.sun_strong_text));				
			}
		}
	}
	/**
	 * universal image loader use the options
	 * @param picIv
	 * @param imageUrl
	 */
	private void loadImage(ImageView picIv, String imageUrl) {
		if(isNightModeOpened){
			// Image fields are joined to MobileApi.HOST, so they are stored as paths relative to
			// the host. Night mode picks the night display options. isNightModeOpened is read only
			// in prepare(), so a theme change needs a new adapter.
			mImageLoader.displayImage(MobileApi.HOST+imageUrl, picIv, NewsApplication.getInstance().mDisplayOptionNight);
		}else{
			mImageLoader.displayImage(MobileApi.HOST+imageUrl, picIv, NewsApplication.getInstance().mDisplayOption);			
		}
	}
	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof SwiftModeObl){
			isSwiftModeOn=((SwiftModeObl)observable).isSwiftModeOpened();
		}
		if(observable instanceof FontSizeObl){
			mFontSize=((FontSizeObl)observable).getFontSize();
		}
		notifyDataSetChanged();
	}
	/**
	 * holder class ,to persist the item view fooder
	 */
	private static class HolderTypeOne{
		View parentView;
		TextView titleTv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		ImageView dislikeIv;
		TextView deleteTv;
	}
	private static class HolderTypeTwo{
		View parentView;
		TextView titleTv;
		ImageView picIv;
		ImageView dislikeIv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		TextView deleteTv;
	}
	private static class HolderTypeThree{
		View parentView;
		TextView titleTv;
		ImageView pic1Iv;
		ImageView pic2Iv;
		ImageView pic3Iv;
		ImageView dislikeIv;
		TextView fromTv;
		TextView commentsTv;		
		TextView timeTv;
		TextView stickTv;
		TextView deleteTv;
		LinearLayout picsLlyt;
	}
	/**
	 * Unlike the other holders, this one keeps no parentView.
	 */
	private static class HolderTypeFour{
		TextView titleTv;
		ImageView picIv;
		ImageView dislikeIv;
		TextView fromTv;
		TextView timeTv;
		TextView commentsTv;
		TextView stickTv;
		TextView deleteTv;
	}
}
