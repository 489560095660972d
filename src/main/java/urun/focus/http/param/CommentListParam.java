/*
 * Paged comment-list request. The comment id, page size and page number are boxed Integers, so a
 * caller may pass null for any of them.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class CommentListParam extends CommonParam {
    @SerializedName("commentID")
    private Integer mCommentID = null;

    @SerializedName("pageSize")
    private Integer mPageSize = null;

    @SerializedName("pageNum")
    private Integer mPageNum = null;

    public CommentListParam(Integer id, Integer pageSize, Integer pageNum) {
        mCommentID = id;
        mPageSize = pageSize;
        mPageNum = pageNum;
    }
}
