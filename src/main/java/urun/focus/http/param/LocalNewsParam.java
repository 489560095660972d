/*
 * Paged request for local news, sent with the page size and the inherited device info. The city id
 * goes under the placeID key and the page number under pageNum.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

/**
 * 
 * @ClassName: LocalNewsParam
 * @Description: 本地化新闻获取请求参数
 * 
 */
public class LocalNewsParam extends CommonParam {

	@SerializedName("placeID")
	private String mCityID;

	@SerializedName("pageSize")
	private int mPageSize;

	@SerializedName("pageNum")
	private int mPageNo;

	public LocalNewsParam(String cityID, int pageSize, int pageNo) {
		mCityID = cityID;
		mPageSize = pageSize;
		mPageNo = pageNo;
	}
}
