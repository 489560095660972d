/*
 * Response holding one ArticleDetail, built by forwarding status code, message, detail and total
 * count to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.ArticleDetail;

public class ArticleDetailResp extends BaseResponse<ArticleDetail> {
    public ArticleDetailResp(int statusCode, String message, ArticleDetail data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
