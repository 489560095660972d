/*
 * Gson target for a recommendation response: a list of News2 articles under articleList and a list
 * of words under words. The getters return the lists exactly as stored, so a missing key yields
 * null.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐内容,包括文章列表和推荐词
 */

public class Recomment implements Serializable {

    /**
     * 序列化 id
     */
    private static final long serialVersionUID = 5559559215370046884L;

    /**
     * 推荐文章列表
     */
    @SerializedName("articleList")
    private ArrayList<News2> mArticleList;


    /**
     * Plain list read from the key "words"; unlike News2, no JSON string copy of it is kept.
     */
    @SerializedName("words")
    private ArrayList<String> mWords;

    public ArrayList<News2> getArticleList() {
        return mArticleList;
    }

    public void setArticleList(ArrayList<News2> articleList) {
        mArticleList = articleList;
    }

    public ArrayList<String> getWords() {
        return mWords;
    }

    public void setWords(ArrayList<String> words) {
        mWords = words;
    }
}
