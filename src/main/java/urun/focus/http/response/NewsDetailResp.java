/*
 * Response carrying one NewsDetail as its payload. The constructor passes all five arguments
 * through to BaseResponse unchanged and adds no fields or checks.
 */
package urun.focus.http.response;

import urun.focus.http.base.BaseResponse;
import urun.focus.model.bean.NewsDetail;

/**
 * 
 * <p>
 * Title: NewsDetailResp
 * </p>
 * <p>
 * Description: 新闻详情响应
 * </p>
 * 
 */
public class NewsDetailResp extends BaseResponse<NewsDetail> {

	public NewsDetailResp(boolean state, int errorType, String errorMessage, NewsDetail t, int totalCount) {
		super(state, errorType, errorMessage, t, totalCount);
	}

}
