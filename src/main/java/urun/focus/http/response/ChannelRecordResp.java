/*
 * Response with an untyped Object payload; all four constructor values go straight to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

public class ChannelRecordResp extends BaseResponse<Object> {
    public ChannelRecordResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
