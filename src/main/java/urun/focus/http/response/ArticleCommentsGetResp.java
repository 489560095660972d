/*
 * Response carrying an ArrayList of ArticleComments2 entries; the constructor forwards status
 * code, message, list and total count unchanged to BaseResponse.
 */
package urun.focus.http.response;

import java.util.ArrayList;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.ArticleComments2;

/**
 * Description:评论列表
 */

public class ArticleCommentsGetResp extends BaseResponse<ArrayList<ArticleComments2>> {
    public ArticleCommentsGetResp(int statusCode, String message, ArrayList<ArticleComments2> data, int totalCount) {
        super(statusCode, message, data, totalCount);
    }

}
