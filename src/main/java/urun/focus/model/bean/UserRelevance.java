package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A keyword paired with an integer score, read by Gson from keyword and score; a missing score
 * reads as 0.
 */
public class UserRelevance {

    @SerializedName("keyword")
    private String mKeyword;

    @SerializedName("score")
    private int mScore;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }
}
