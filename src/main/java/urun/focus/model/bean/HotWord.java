/*
 * Gson bean that pairs an integer id with a word string, both read from the keys id and word.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

public class HotWord {
    @SerializedName("id")
    private int mID;
    @SerializedName("word")
    private String mWord;

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        this.mWord = word;
    }
}
