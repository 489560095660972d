/*
 * Request body naming one article by id, with an isGlobal flag; both are sent as given, along with
 * the inherited device info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class LocalSearchDetailParam extends CommonParam {
	
	@SerializedName("articleID")
	private String mArticleID;

	@SerializedName("isGlobal")
    private boolean isGlobal;
	
	public LocalSearchDetailParam(String articleID, boolean isGlobal) {
		mArticleID = articleID;
		this.isGlobal = isGlobal;
	}

}
