/*
 * Request body for adding or removing a user's action on an article. It sends a user id, an
 * article id, a status code and a delete flag, plus the device info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class UserHobbyParam extends CommonParam{

    /**
     * 点赞
     */
    public static final String HOBBY_PRAISE = "2";
    
    /**
     * String code 1, alongside code 2 above. The constructor does not check statusID against these
     * codes; it sends whatever string it receives.
     */
    public static final String HOBBY_COLLECTION = "1";
	
	@SerializedName("userID")
	private String mUserID;
	
	@SerializedName("articleID")
	private String mArticleID;
	
	@SerializedName("statusID")
	private String mStatusID;
	
	@SerializedName("delete")
	private boolean isDeleted;
	
	public UserHobbyParam(String userID, String articleID, String statusID, boolean delete) {
		mUserID = userID;
		mArticleID = articleID;
		mStatusID = statusID;
		this.isDeleted = delete;
	}

}
