/*
 * Response with an untyped Object payload; the constructor forwards status code, message, data and
 * total count to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:数据初始化
 */

public class UserInteresInitedtResp extends BaseResponse<Object> {
    public UserInteresInitedtResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
