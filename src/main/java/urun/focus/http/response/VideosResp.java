/*
 * Response carrying Video items typed as the List interface, unlike NewsResp's ArrayList, with all
 * four values forwarded to BaseResponse.
 */
package urun.focus.http.response;

import java.util.List;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.Video;

/**
 * Description:视频接口
 */

public class VideosResp extends BaseResponse<List<Video>> {
    public VideosResp(int statusCode, String message, List<Video> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
