/*
 * Serializable carrier of comment changes. It holds flags for whether the comment list, the count
 * or the praise state changed, a running count of new comments, and up to three newly added
 * comments. The setters and update methods raise the flags and nothing here clears them, so a
 * reader resets them through the setters.
 */
package urun.focus.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentHelpBean implements Serializable {
    private static final long serialVersionUID = -9077707962603965344L;
    private boolean isUpdateCommentBean;
    private boolean isUpdateCommentCount;
    private boolean isChangePraiseState;
    private int newCommentCount;
    private ArrayList<ArticleComments2> mNewAddComment = new ArrayList<ArticleComments2>();

    public boolean isUpdateCommentBean() {
        return isUpdateCommentBean;
    }

    public void setUpdateCommentBean(boolean isUpdateCommentBean) {
        this.isUpdateCommentBean = isUpdateCommentBean;
    }

    public boolean isUpdateCommentCount() {
        return isUpdateCommentCount;
    }

    public void setUpdateCommentCount(boolean isUpdateCommentCount) {
        this.isUpdateCommentCount = isUpdateCommentCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    /**
     * Adds to the running total and marks the count as changed; for example, calls with 2 and then
     * 3 leave 5, and a negative count lowers the total.
     */
    public void updateNewCommentCount(int count) {
        newCommentCount += count;
        setUpdateCommentCount(true);
    }

    public ArrayList<ArticleComments2> getNewAddComment() {
        return mNewAddComment;
    }

    public void setNewAddComment(ArrayList<ArticleComments2> mNewAddComment) {
        this.mNewAddComment = mNewAddComment;
    }

    /**
     * Recreates the list if a setter left it null. Once the list holds three items, further
     * comments are dropped silently.
     */
    public void addNewComment(ArticleComments2 comment2) {
        if (mNewAddComment == null) {
            mNewAddComment = new ArrayList<>();
        }
        if (mNewAddComment.size() < 3) {
            mNewAddComment.add(comment2);
        }
    }

    public boolean isChangePraiseState() {
        return isChangePraiseState;
    }

    public void setChangePraiseState(boolean praise) {
        isChangePraiseState = praise;
    }
}
