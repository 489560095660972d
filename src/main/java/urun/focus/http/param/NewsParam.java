/*
 * Channel news request: sends the channel id and the page number (field mPageNo, JSON key pageNum)
 * with the inherited device info, and no page size.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

/**
 * 
 * @ClassName: NewsParam
 * @Description: 文章请求参数
 * 
 */
public class NewsParam extends CommonParam {

	@SerializedName("channelID")
	private String mChannelID;

	@SerializedName("pageNum")
	private int mPageNo;

	public NewsParam(String channelID, int pageNo) {
		mChannelID = channelID;
		mPageNo = pageNo;
	}
}
