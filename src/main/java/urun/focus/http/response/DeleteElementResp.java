/*
 * Response with an untyped Object payload; the constructor only forwards status code, message,
 * data and total count to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:用户频道删除
 */

public class DeleteElementResp extends BaseResponse<Object> {
    public DeleteElementResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
