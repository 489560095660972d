/*
 * Response with an untyped Object payload; the constructor forwards all five arguments unchanged
 * to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

public class ArticleAttrResp extends BaseResponse<Object> {
	public ArticleAttrResp(boolean state, int errorType, String errorMessage, Object t, int totalCount) {
		super(state, errorType, errorMessage, t, totalCount);
	}
}
