/*
 * Response with a boxed Boolean payload that can be null, passing all four values to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * description:登录同步
 */

public class LoginSyncResp extends BaseResponse<Boolean> {
    public LoginSyncResp(int statusCode, String message, Boolean data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
