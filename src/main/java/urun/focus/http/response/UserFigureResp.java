/*
 * Response with an untyped Object payload, passing status code, message, data and total count to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:用户画像
 */

public class UserFigureResp extends BaseResponse<Object> {
    public UserFigureResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
