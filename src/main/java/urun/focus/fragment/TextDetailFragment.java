/*
 * Shows one article as native views: a title, source and time line, one picture, and a body split
 * into rows. The arguments decide whether the article is a NewsDetail or a SearchDetail, and
 * whether it came from a global search, which changes how image URLs are built. onCreateView fills
 * the views first and then applies the saved font sizes. Font sizes reach only the body rows that
 * setContent has already placed in the content layout. setTheme and setContent rebuild the body
 * with a new adapter, and tapping the picture opens a preview of all the article's image URLs.
 */
package urun.focus.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.CommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.application.NewsApplication;
import urun.focus.model.bean.FontSize;
import urun.focus.model.bean.NewsDetail;
import urun.focus.model.bean.SearchDetail;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.view.AdaptiveLinearLayout;
import urun.focus.wxapi.DetailActivity;
import urun.focus.activity.ImagePreviewActivity;

public class TextDetailFragment extends BaseDetailFragment
{
    /**
     * Bundle key written by newInstance and read in initVariables; reads as false when absent.
     */
    private static final String IS_GLOBAL_SEARCH = "is_global_search";
    private View mView;
    private TextView mTitleTv;
    private TextView mSourceTv;
    private TextView mTimeTv;
    private ImageView mPicIv;
    private AdaptiveLinearLayout mContentAllyt;
    private NewsDetail mNewsDetail;
    private SearchDetail mSearchDetail;
    private boolean isSearch;
    private boolean isGlobalSearch;
    /**
     * Replaced by a new adapter on each setContent call; setTheme notifies the current one.
     */
    private CommonAdapter<String> mCommonAdapter;
    private SettingManager mSettingManager;

    /**
     * Only the global-search flag is set here; "newsDetail", "searchDetail" and "isSearch" must be
     * added to the same bundle, or they read as null or false.
     */
    public static BaseDetailFragment newInstance(boolean isGlobalSearch)
    {
        BaseDetailFragment baseDetailFragment = new TextDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_GLOBAL_SEARCH, isGlobalSearch);
        baseDetailFragment.setArguments(bundle);
        return baseDetailFragment;
    }

    /**
     * The progress value is ignored; the sizes are read again from the saved FontSize.
     */
    @Override
    public void onFontSizeChanged(int progress)
    {
        setFontSize(FontSizeManager.getKeyFontSize());
    }

    @Override
    public void onNightModeChanged(boolean isNightModeOpened)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    /**
     * The flag is not read here; setContent builds a fresh adapter whose convert chooses the text
     * colour from the night-mode flag it receives.
     */
    public void setTheme(boolean isNightModeOpened)
    {
        if (isSearch)
        {
            setContent(mSearchDetail.getContent());
        }
        else
        {

            setContent(mNewsDetail.getContent());
        }
        if (mCommonAdapter != null)
        {
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    private void initVariables()
    {
        Bundle bundle = getArguments();
        // Missing keys read as false or null; the detail matching isSearch must be present, or the
        // set-up methods fail.
        isGlobalSearch = bundle.getBoolean(IS_GLOBAL_SEARCH);
        mNewsDetail = (NewsDetail) bundle.getSerializable("newsDetail");
        mSearchDetail = (SearchDetail) bundle.getSerializable("searchDetail");
        isSearch = bundle.getBoolean("isSearch");
        mSettingManager = new SettingManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null root, the root's layout parameters from the XML are not applied.
        mView = inflater.inflate(R.layout.fragment_detail_text, null);
        findViews(mView);
        setViews();
        return mView;
    }

    private void findViews(View view)
    {
        mTitleTv = (TextView) view.findViewById(R.id.detail_tv_title);
        mSourceTv = (TextView) view.findViewById(R.id.detail_tv_source);
        mTimeTv = (TextView) view.findViewById(R.id.detail_tv_time);
        mPicIv = (ImageView) view.findViewById(R.id.detail_iv_pic);
        mContentAllyt = (AdaptiveLinearLayout) view.findViewById(R.id.detail_allyt_content);
    }

    private void setViews()
    {
        if (isSearch)
        {
            setSearchBody();
        } else
        {
            setNewsBody();
        }
        // Runs after the body is set, because setContentTextSize only reaches rows already in the
        // content layout.
        setFontSize();
    }

    /**
     * 设置搜索新闻内容
     */
    private void setSearchBody()
    {
        mTitleTv.setText(mSearchDetail.getTitle());
        // Search results show their source here; news articles use the group name in the same
        // view.
        mSourceTv.setText(mSearchDetail.getSource());
        mTimeTv.setText(mSearchDetail.getTime());
        setImage(mSearchDetail.getImageUrl());
        setContent(mSearchDetail.getContent());
    }

    /**
     * 设置普通内容
     */
    private void setNewsBody()
    {
        mTitleTv.setText(mNewsDetail.getTitle());
        mSourceTv.setText(mNewsDetail.getGroupName());
        mTimeTv.setText(mNewsDetail.getTime());
        // The field may hold several URLs joined by "|"; setImage splits them.
        setImage(mNewsDetail.getImages());
        setContent(mNewsDetail.getContent());
    }

    /**
     * 设置字体大小
     */
    private void setFontSize()
    {
        setFontSize(FontSizeManager.getKeyFontSize());
    }

    /**
     * Tips size is used for both the source and the time; the content size goes to every body row.
     */
    private void setFontSize(FontSize fontSize)
    {
        mTitleTv.setTextSize(fontSize.getTitleSize());
        mSourceTv.setTextSize(fontSize.getTipsSize());
        mTimeTv.setTextSize(fontSize.getTipsSize());
        setContentTextSize( fontSize.getContentSize());
    }

    private void setContentTextSize(float contentSize)
    {
        int count = mContentAllyt.getChildCount();
        for (int i = 0; i < count; i++)
        {
            // Each row must contain the search_detail_tv_content text view from the item layout; a
            // row without it would throw here.
            TextView contentTv = (TextView) mContentAllyt.getChildAt(i).findViewById(R.id.search_detail_tv_content);
            contentTv.setTextSize(contentSize);
        }
    }

    /**
     * 设置图片对象
     *
     * @param imageUrl 图片路径
     */
    private void setImage(String imageUrl)
    {
        // Only the first URL is displayed, but all of them go to the preview. With no URLs, the
        // picture keeps its layout visibility and gets no click listener.
        final ArrayList<String> imageUrls = getValidImageUrls(imageUrl);
        if (imageUrls.size() > 0)
        {
            mPicIv.setVisibility(View.VISIBLE);
            adaptImageToSrceen(imageUrls.get(0));
            setImageTouchListener(imageUrls);
        }
    }

    private void adaptImageToSrceen(String imageUrl)
    {
        ImageLoader imageLoader = NewsApplication.getInstance().getImageLoader();
        // Loaded off the UI thread; the answer comes back on it, when the fragment may have left.
        imageLoader.loadImage(imageUrl, NewsApplication.getInstance().mDisplayOption, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
            {
                // A failed load gives no bitmap, and a detached fragment has no activity to
                // measure with; in both cases nothing changes.
                if (bitmap != null && getActivity() != null)
                {
                    float height = bitmap.getHeight();
                    float width = bitmap.getWidth();
                    float screenPadding = DeviceUtil.dip2px(getActivity(), 64.0F);

                    // The picture fills the screen width minus 64dp and keeps the bitmap's aspect
                    // ratio. For example, a 1080px screen at density 3 gives 888px, and a 600x400
                    // bitmap then gets a 592px minimum height.
                    float screenWidth = DeviceUtil.getWindowsWidth(getActivity()) - screenPadding;
                    float screenHeight = height / width * screenWidth;
                    mPicIv.setMinimumHeight((int) screenHeight);
                    mPicIv.setMinimumWidth((int) screenWidth);
                    mPicIv.setVisibility(View.VISIBLE);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    mPicIv.setImageDrawable(drawable);
                }
            }
        });
    }

    private void setImageTouchListener(final ArrayList<String> imageUrls)
    {
        mPicIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                // The preview receives the whole URL list under "imageUrls".
                bundle.putSerializable("imageUrls", imageUrls);
                ActivityUtil.startActivity(getActivity(), ImagePreviewActivity.class, bundle);
            }
        });
    }

    private ArrayList<String> getValidImageUrls(String imageUrl)
    {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl))
        {
            // The bracket makes "|" a literal character, so "a.jpg|b.jpg" gives two URLs. Trailing
            // empty parts are dropped by split, but inner ones stay.
            String[] imageUrlArr = imageUrl.split("[|]");
            for (String url : imageUrlArr)
            {
                imageUrls.add(url);
            }
            concatNewsImageUrl(imageUrls);
        }
        return imageUrls;
    }

    /**
     * 添加新闻新闻图片地址前缀
     *
     * @param imageUrls
     */
    private void concatNewsImageUrl(List<String> imageUrls)
    {
        // When DetailActivity.sTag is 2, the URLs stay as stored. Otherwise each one gets a fixed
        // host prefix, unless the article came from a global search.
        if (DetailActivity.sTag != 2)
        {
            List<String> newsImageUrls = new ArrayList<>();
            for (String imageUrl : imageUrls)
            {
                if (!isGlobalSearch)
                {
                    imageUrl = "http://203.0.113.10:38012/" + imageUrl;
                }
                newsImageUrls.add(imageUrl);
            }
            // The list is refilled in place, so the caller's list holds the final URLs.
            imageUrls.clear();
            imageUrls.addAll(newsImageUrls);
        }
    }

    /**
     * 设置新闻内容
     *
     * @param content 内容
     */
    private void setContent(String content)
    {
        // Empty or null content leaves the previous body and adapter as they were.
        if (!TextUtils.isEmpty(content))
        {
            // News in channel "44" hides its title; nothing shown here makes it visible again.
            if (!isSearch && mNewsDetail.getChannelID().equals("44"))
            {
                mTitleTv.setVisibility(View.GONE);
            }
            // Each newline starts a new row, so "a\nb" gives two rows; blank lines become empty
            // rows.
            String[] contents = content.split("[\n]");
            List<String> arrList = Arrays.asList(contents);
            if (mCommonAdapter != null)
            {
                mCommonAdapter= null;
            }
            // Night mode colours lines #c9c9c9 and day mode #2d2d2d. Html.fromHtml parses the
            // whole string, so markup inside a line is rendered as well.
            mCommonAdapter= new CommonAdapter<String>(getActivity(), arrList, R.layout.item_linearlayout_search_detail)
            {
                @Override
                public void convert(ViewHolder holder, String item,boolean isNightModeOpened)
                {
                    String html;
                    if (isNightModeOpened)
                    {
                         html = "<font color=\"#c9c9c9\" >" + item + "</font>";
                    }else {
                         html = "<font color=\"#2d2d2d\" >" + item + "</font>";

                    }
                    ((TextView) holder.getView(R.id.search_detail_tv_content)).setText(Html.fromHtml(html));
                }
            };

            // Old rows are removed before the new adapter fills the layout.
            mContentAllyt.removeAllViews();
            mContentAllyt.setAdapter(mCommonAdapter);
        }
    }

}
