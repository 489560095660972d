/*
 * Response with an untyped Object payload; status code, message, data and total count are handed
 * unchanged to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:用户行为
 */

public class UserOperatingResp extends BaseResponse<Object> {
    public UserOperatingResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
