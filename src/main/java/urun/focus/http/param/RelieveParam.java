/*
 * Carries one int, sent under the JSON key id.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class RelieveParam
{
    @SerializedName("id")
    private int mId;

    public RelieveParam(int id)
    {
        mId = id;
    }
}
