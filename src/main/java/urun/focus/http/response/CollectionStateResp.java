/*
 * Response whose payload is a boxed Boolean, so data may be null; all four values go to
 * BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * Description:文章收藏接口
 */

public class CollectionStateResp extends BaseResponse<Boolean> {
    public CollectionStateResp(int statusCode, String message, Boolean data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
