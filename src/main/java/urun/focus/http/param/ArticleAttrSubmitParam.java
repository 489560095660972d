/*
 * Request body that sends a caller-built JSON string under the json key, alongside the inherited
 * device info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class ArticleAttrSubmitParam extends CommonParam {
	@SerializedName("json")
	private String mJson;

	public ArticleAttrSubmitParam(String json) {
		mJson = json;
	}
}
