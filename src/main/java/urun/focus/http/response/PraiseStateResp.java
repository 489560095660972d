/*
 * Response with an untyped Object payload; status code, message, data and total count go unchanged
 * to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:文章点赞
 */

public class PraiseStateResp extends BaseResponse<Object>{
    public PraiseStateResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
