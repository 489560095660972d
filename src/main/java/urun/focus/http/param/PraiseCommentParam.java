/*
 * Request to like a comment. It carries the comment ID given by the caller and the current user
 * ID, which is read from UserManager when the object is built.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class PraiseCommentParam
{
    @SerializedName("userID")
    private String mUserID;

    @SerializedName("commentID")
    private int mCommentID;

    public PraiseCommentParam(int commentID)
    {
        this.mCommentID = commentID;
        this.mUserID = UserManager.getInstance().getCurrentUserID();
    }
}
