/*
 * City entry with an ID, a name and a sort letter, usable in three ways: as a LitePal row through
 * DataSupport, as Gson input with the keys id, name and letter, and as a Serializable extra.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class City extends DataSupport implements Serializable {
    private static final long serialVersionUID = 7115164971406904927L;

    @SerializedName("id")
    private String cityID;
    @SerializedName("name")
    private String name;
    @SerializedName("letter")
    private String sortedLetter;

    /**
     * The empty constructor keeps reflective creation working, such as LitePal building rows from
     * a query.
     */
    public City() {

    }

    public City(String id, String name, String letter) {
        this.cityID = id;
        this.name = name;
        this.sortedLetter = letter;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortedLetter() {
        return sortedLetter;
    }

    public void setSortedLetter(String sortedLetter) {
        this.sortedLetter = sortedLetter;
    }

}
