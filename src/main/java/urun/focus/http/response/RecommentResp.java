/*
 * Response holding one Recomment bean, built by passing status code, message, bean and total count
 * to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.Recomment;

/**
 * Description:统一推荐
 */

public class RecommentResp extends BaseResponse<Recomment> {
    public RecommentResp(int statusCode, String message, Recomment data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
