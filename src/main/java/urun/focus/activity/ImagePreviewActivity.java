/*
 * Shows a swipeable full-screen pager over a list of image URLs, with a "current/total" label and
 * a save-to-gallery action. showImagePrivew packs the URLs and a start index into an Intent, and
 * onCreate unpacks them. It then builds one zoom fragment per URL and jumps the pager to the start
 * index. mIndex is the shared state: it starts at the passed index, is updated on each page
 * selection, and tells onDownloadClick which URL to fetch and save.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

import urun.focus.R;
import urun.focus.adapter.PicZoomAdapter;
import urun.focus.fragment.PicZoomFragment;
import urun.focus.util.ActivityUtil;
import urun.focus.util.ImageUtil;

/**
 * 图片放大/保存 页面
 */

public class ImagePreviewActivity extends FragmentActivity {

    private ViewPager mPicVpr;
    private TextView mCountTv;
    private PicZoomAdapter mAdapter;
    private ArrayList<String> mImageUrls;
    private ArrayList<PicZoomFragment> mPicZoomFragments;

    /**
     * Zero-based position of the page on screen, used by onDownloadClick as an index into
     * mImageUrls.
     */
    private int mIndex;

    /**
     * Opens the images at urls, starting at index.
     */
    public static void showImagePrivew(Context context, int index, String[] urls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The array is wrapped in an ArrayList because that is Serializable and is read back with
        // getSerializableExtra; the keys "imageUrls" and "index" must match getMyIntent.
        intent.putExtra("imageUrls", new ArrayList<>(Arrays.asList(urls)));
        intent.putExtra("index", index);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        findViews();
        // The order matters: the views and the URL list must exist before the adapter is built,
        // and setCount runs after setAdapter so the first label counts from the start page.
        getMyIntent();
        setAdapter();
        setCount();
        setListener();
    }

    private void findViews() {
        mPicVpr = (ViewPager) findViewById(R.id.zoom_vpr_pic);
        mCountTv = (TextView) findViewById(R.id.zoom_tv_count);
    }

    private void getMyIntent() {
        Intent intent = getIntent();
        // Callers must supply this extra, because setAdapter reads its size without a null check.
        mImageUrls = (ArrayList<String>) intent.getSerializableExtra("imageUrls");
        // Falls back to 0, the first page, when no index was passed.
        mIndex = intent.getIntExtra("index", 0);
    }

    private void setAdapter() {
        mPicZoomFragments = new ArrayList<>();

        int size = mImageUrls.size();
        // One fragment per URL, each getting its URL under "imageUrl"; an empty list yields an
        // adapter with no pages.
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", mImageUrls.get(i));
            PicZoomFragment fragment = new PicZoomFragment();
            fragment.setArguments(bundle);
            mPicZoomFragments.add(fragment);
        }

        mAdapter = new PicZoomAdapter(getSupportFragmentManager(), mPicZoomFragments);
        mPicVpr.setAdapter(mAdapter);
        mPicVpr.setCurrentItem(mIndex);
    }

    private void setCount() {
        int count = mImageUrls.size();
        // getCurrentItem is zero-based, so the third of five pages reads "3/5".
        int index = mPicVpr.getCurrentItem() + 1;
        StringBuffer sb = new StringBuffer();
        sb.append(index).append("/").append(count);
        mCountTv.setText(sb.toString());
    }

    private void setListener() {
        mPicVpr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mIndex starts at the start index, which matches the first page shown, and is
                // what onDownloadClick reads.
                mIndex = position;
                setCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onDownloadClick(View view) {
        String url = mImageUrls.get(mIndex);
        // Loaded off the main thread (at once from the memory cache); a failed load saves nothing.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Runs once the loader hands back the decoded bitmap, with this activity as the
                // context for the gallery write.
                ImageUtil.saveImageToGallery(ImagePreviewActivity.this, bitmap);
            }
        });
    }
}
