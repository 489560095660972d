/*
 * Response with an untyped Object payload; status code, message, data and total count are handed
 * to BaseResponse as given.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**首页频道同步返回
 */

public class ChannelUpdateResp extends BaseResponse<Object> {
    public ChannelUpdateResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
