/*
 * Response with an untyped Object payload; all four constructor values are passed straight to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:账号解绑
 */

public class RelieveResp extends BaseResponse<Object>{
    public RelieveResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
