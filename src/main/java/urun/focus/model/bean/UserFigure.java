/*
 * A user-figure entry linking a figure id to an article id, stored as a LitePal row and
 * Serializable. The fields carry @Expose, which Gson honours only when built with
 * excludeFieldsWithoutExposeAnnotation. With such a Gson, id (serialize = false) is never written
 * out, but it can still be read.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class UserFigure extends DataSupport implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户图谱上限
     */
    public static final int USER_FIGURE_BOUND = 30;

    /**
     * 用户本地数据库id
     */
    @Expose(serialize = false)
    private long id;

    /**
     * 用户图谱id
     */
    @Expose
    @SerializedName("figureID")
    private String figureID;

    /**
     * 用户图谱绑定的文章id
     */
    @Expose
    @SerializedName("articleID")
    private String articleID;

    /**
     * Leaves id at 0; only figureID and articleID come from the arguments.
     */
    public UserFigure(String figureID, String articleID) {
        this.figureID = figureID;
        this.articleID = articleID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFigureID() {
        return figureID;
    }

    public void setFigureID(String figureID) {
        this.figureID = figureID;
    }

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

}
