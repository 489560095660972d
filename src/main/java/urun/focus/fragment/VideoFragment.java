/*
 * Shows a paged, pull-to-refresh list of videos fetched from the server with Volley and parsed by
 * Gson. Pulling down resets to page 1 and replaces the list, while pulling up requests the page in
 * mPageNo and appends it. Each non-empty page moves mPageNo forward. lazyLoad does no request
 * itself: once the views exist and the fragment is visible, it only puts the pull-to-refresh view
 * into its header-refreshing state. Failures show a tip for two seconds, and when nothing has
 * loaded they show a retry layout whose button starts over. Tapping a row opens the video player
 * with that row's URL.
 */
package urun.focus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.activity.VideoActivity;
import urun.focus.adapter.VideoAdapter;
import urun.focus.application.LazyFragment;
import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.VideoParam;
import urun.focus.http.response.VideosResp;
import urun.focus.model.bean.Video;
import urun.focus.util.ActivityUtil;
import urun.focus.util.LogUtil;
import urun.focus.view.PullToRefreshView;

public class VideoFragment extends LazyFragment {

    public static final String TAG = "VideoFragment";
    private View mView;
    private ListView mVideoLv;
    private PullToRefreshView mRefreshPtr;
    private LinearLayout mRetryLlyt;
    private TextView mToastTv;
    /**
     * Backing list shared with mAdapter; it is changed in place and then notified, so the
     * reference must not be replaced.
     */
    private List<Video> mVideos;
    private VideoAdapter mAdapter;
    /**
     * Next page to request: reset to 1 on refresh and increased after each page that returned
     * videos.
     */
    private int mPageNo = 1;
    private LinearLayout mErrorLlyt;
    private ProgressBar mLoadPbr;
    private TextView mRetryTv;
    /**
     * Set once findViews has run; lazyLoad checks it before touching the views.
     */
    private boolean isViewInited;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    private void initVariables() {
        mVideos = new ArrayList<>();
        mAdapter = new VideoAdapter(getActivity(), mVideos,
                R.layout.item_listview_video);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against the container without attaching, so the root keeps its layout
        // parameters.
        mView = inflater.inflate(R.layout.fragment_video, container, false);
        findViews();
        setViews();
        showContentLayout();
        // Returns early if the fragment is not yet visible.
        lazyLoad();
        return mView;
    }

    private void findViews() {
        mVideoLv = (ListView) mView.findViewById(R.id.video_lv_video);
        mRefreshPtr = (PullToRefreshView) mView
                .findViewById(R.id.video_ptr_refresh);
        mToastTv = (TextView) mView.findViewById(R.id.video_tv_toast);
        mRetryLlyt = (LinearLayout) mView
                .findViewById(R.id.retry_llyt_retry);
        mLoadPbr = (ProgressBar) mView
                .findViewById(R.id.retry_view_pbr_load);
        mErrorLlyt = (LinearLayout) mView
                .findViewById(R.id.retry_view_llyt_error);
        mRetryTv = (TextView) mView
                .findViewById(R.id.retry_view_tv_retry);
        isViewInited = true;
    }

    private void setViews() {
        mVideoLv.setAdapter(mAdapter);
        mVideoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent,
                                                                    View view, int position, long id) {
                                                // The clicked position is used directly as an index
                                                // into mVideos.
                                                Intent intent = VideoActivity
                                                        .newIntent(
                                                                getActivity(),
                                                                mVideos.get(
                                                                        position)
                                                                        .getVideoUrl());
                                                ActivityUtil
                                                        .startActivity(
                                                                getActivity(),
                                                                intent);
                                            }
                                        }

        );

        mRefreshPtr.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                mPageNo = 1;
                showContentLayout();
                // mPageNo is already 1, so page 1 is requested; type 1 clears the list only when
                // that page brings data.
                getVideosFromServer(1);
            }
        });

        mRefreshPtr
                .setOnLoreMoreListener(new PullToRefreshView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(PullToRefreshView view) {
                        completeRefresh();
                        // Asks for the page in mPageNo, for example page 2 after the first page
                        // has loaded; type 2 appends.
                        getVideosFromServer(2);
                    }
                });

        mRetryTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the retry layout and goes through the same visibility check as the first
                // load.
                showContentLayout();
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad()
    {
        // Both views and visibility are required; isVisible comes from LazyFragment.
        if (!isViewInited || !isVisible)
        {
            return;
        }
        mRefreshPtr.headerRefreshing();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroy() {
        // An answer after this would reach a fragment without its activity.
        NewsApplication.getInstance().cancelPendingRequests(this);
        super.onDestroy();
    }

    /**
     * 保存频道记录
     */
    @Override
    public void saveChannelRecord()
    {
    }

    /**
     * 从服务器获取视频数据
     *
     * @param type 类别，1 为刷新，2 为加载更多
     */
    private void getVideosFromServer(final int type) {
        // The URL reads mPageNo when the request is built, and type tells handleResp whether to
        // replace or append.
        GsonRequest<VideosResp> request = new GsonRequest<>(getVideosUrl(),
                VideosResp.class,
                new Response.Listener<VideosResp>() {
                    @Override
                    public void onResponse(VideosResp response) {
                        handleResp(response, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, error.getMessage());
                completeRefresh();
                showTips(R.string.network_error);
                // With videos already listed, only the tip is shown; the retry layout appears only
                // for an empty list.
                if (mVideos.size() == 0) {
                    showRetryLayout();
                }
            }
        });
        // Tagged with this fragment, so onDestroy drops it.
        request.setTag(this);
        NewsApplication.getInstance().addToRequestQueue(request);
    }

    private String getVideosUrl() {
        return MobileApi.getVideos() + ParamBuilder.toUri(new VideoParam(mPageNo));
    }

    private void handleResp(VideosResp response, int type) {
        // A response with status false changes nothing but ends the refresh indicators, without a
        // tip.
        if (response.isStatus()) {
            List<Video> videos = response.getData();
            if (videos != null && videos.size() > 0) {
                // The clear waits until a page actually arrives, so an empty refresh keeps the old
                // list.
                if (type == 1) {
                    mVideos.clear();
                }
                mPageNo++;
                mVideos.addAll(videos);
                mAdapter.notifyDataSetChanged();
                mVideoLv.setBackgroundResource(R.color.sun_listview_normal);
            } else {
                // An empty later page just ends loading; the no-data tip appears only when the
                // list is empty.
                if (mVideos.size() == 0) {
                    showTips(R.string.no_data);
                }
            }
        }
        // Runs on every response path, so neither indicator stays spinning.
        completeRefresh();
    }

    private void completeRefresh() {
        mRefreshPtr.onHeaderRefreshComplete();
        mRefreshPtr.onFooterRefreshComplete();
    }

    /**
     * 显示重新加载
     */
    private void showRetryLayout()
    {
        // The pull-to-refresh view is not hidden here; the retry layout shows its error part
        // instead of the progress bar.
        mRetryLlyt.setVisibility(View.VISIBLE);
        mLoadPbr.setVisibility(View.GONE);
        mErrorLlyt.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容
     */
    private void showContentLayout()
    {
        // The progress bar and error parts inside the retry layout are left as they were.
        mRetryLlyt.setVisibility(View.GONE);
        mRefreshPtr.setVisibility(View.VISIBLE);
    }
    /**
     * 显示提示信息
     *
     * @param msg 信息
     */
    private void showTips(String msg) {
        mToastTv.setText(msg);
        delayDismiss();
    }

    /**
     * 显示提示信息
     *
     * @param resId 资源id
     */
    private void showTips(int resId) {
        // The resource ID is turned into its string and shown the same way.
        showTips(getString(resId));
    }

    /**
     * Shows the tip, hides it after 2000 ms, and ends both refresh indicators as well.
     */
    private void delayDismiss() {
        mToastTv.setVisibility(View.VISIBLE);
        mToastTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastTv.setVisibility(View.GONE);
            }

        }, 2000);

        completeRefresh();
    }

}
