/*
 * Request body for NewsService.callAddFeedback, holding the feedback text and the user ID current
 * when the object is created.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class FeedbackParam {

    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("content")
    private String mContent;

    public FeedbackParam(String content) {
        this.mContent = content;
    }
}
