/*
 * Shows one image full-screen in a zoomable view, with the URL taken from the fragment arguments;
 * tapping the image closes the host activity.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import urun.focus.R;
import urun.focus.util.ImageloadUtils;
import urun.focus.view.zoomimageview.ZoomImageView;

public class PicZoomFragment extends Fragment {
    private View mView;

    private ZoomImageView mPicZiv;

    /* 本 Fragment 展示的图片 url */
    private String mImageUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments with an "imageUrl" entry. getArguments returns null when no arguments
        // were set, and this line would then throw.
        mImageUrl = getArguments().getString("imageUrl");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_detail_pic_zoom, null);

        findViews();
        setViews();

        return mView;
    }


    private void findViews() {
        mPicZiv = (ZoomImageView) mView.findViewById(R.id.zoom_ziv_pic);
    }


    private void setViews() {
        // The loading drawable fills the view until the image loader shows mImageUrl with the
        // shared display options.
        mPicZiv.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading));
        mPicZiv.setOnClickListener(mPicClickListener);
        ImageLoader.getInstance().displayImage(mImageUrl, mPicZiv, ImageloadUtils.getDisplayOption());
    }


    private View.OnClickListener mPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

}
