/*
 * Response holding a single ArticleComments2, the bean type ArticleCommentsGetResp lists, with
 * every constructor value forwarded to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.ArticleComments2;

/**
 * Description:评论提交
 */

public class CommentSubmitResp extends BaseResponse<ArticleComments2> {
    public CommentSubmitResp(int statusCode, String message, ArticleComments2 data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }
}
