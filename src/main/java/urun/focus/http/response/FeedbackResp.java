/*
 * Response with an untyped Object payload, passing status code, message, data and total count to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:意见反馈
 */

public class FeedbackResp extends BaseResponse<Object> {
    public FeedbackResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
