/*
 * Request body that sends a search result's URL under the url key, plus the inherited device info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class GlobalSearchDetailParam extends  CommonParam{

	@SerializedName("url")
	private String mUrl;
	
	public GlobalSearchDetailParam(String searchUrl) {
		mUrl = searchUrl;
	}
}
