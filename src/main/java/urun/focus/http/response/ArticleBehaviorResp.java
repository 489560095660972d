/*
 * Response type with an Object payload. Its constructor hands the state, error type, message,
 * payload and total count straight to BaseResponse.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;

/**
 * @ClassName: ArticleBehaviorResp
 * @Description: 获取收藏、点赞、踩等信息响应
 */
public class ArticleBehaviorResp extends BaseResponse<Object> {

	public ArticleBehaviorResp(boolean state, int errorType, String errorMessage, Object t, int totalCount) {
		super(state, errorType, errorMessage, t, totalCount);
	}

}
