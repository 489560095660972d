/*
 * Request body pairing a user id with an article id, both sent as given, plus the inherited device
 * info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class PraiseStateParam extends CommonParam {
    @SerializedName("userID")
    private String mUserID;

    @SerializedName("articleID")
    private String mArticleID;

    public PraiseStateParam(String userID, String articleID) {
        mUserID = userID;
        mArticleID = articleID;
    }
}
