/*
 * Wraps an untyped Object payload, passing status code, message, data and total count to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

public class APPRecordResp extends BaseResponse<Object> {

    public APPRecordResp(int statusCode, String message, Object data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }

}
