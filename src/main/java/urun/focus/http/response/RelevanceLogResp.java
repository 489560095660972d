/*
 * Response with an untyped Object payload, handing status code, message, data and total count to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:自动关联
 */

public class RelevanceLogResp extends BaseResponse<Object> {
    public RelevanceLogResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
