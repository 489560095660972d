/*
 * Stores and pages a user's saved news items as Collection rows through LitePal. Rows are matched
 * by their newsid and userid pair. Single saves skip a pair that is already stored, and deletes
 * and lookups use the same pair. Listing returns pages of 30, newest timeStamp first.
 */
package urun.focus.model.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.Collection;

public class CollectionManager {

    /**
     * page starts at 1. Example: page 1 has offset 0; page 3 has offset 60 and returns rows 61 to
     * 90 by timeStamp descending.
     */
    public ArrayList<Collection> getCollections(int page, String userId) {
        return (ArrayList<Collection>) DataSupport
                .limit(30)
                .offset((page - 1) * 30)
                .order("timeStamp desc")
                .where("userid = ?", userId)
                .find(Collection.class);
    }

    /**
     * 先查询是否已经存储过该新闻id对应的新闻，如果没有则可以进行存储，若有则不存储
     *
     * @param collection 收藏实体
     */
    public void save(Collection collection) {

        //如果数据库里没有保存这条新闻
        if (!this.isSaved(collection)) {
            // Saved only after isSaved finds no row with the same newsid and userid.
            collection.save();
        }
    }

    /**
     * 删除收藏的新闻
     *
     * @param collection 收藏实体
     */
    public void delete(Collection collection) {
        // A null argument deletes nothing.
        if (collection != null) {

            //删除对应新闻id且对应该用户的新闻
            DataSupport.deleteAll(Collection.class, "newsid = ? and userid = ?",
                    collection.getNewsId(), collection.getUserID());
        }
    }

    public void deleteUserCollections(String userID) {
        //删除该用户的所有新闻
        DataSupport.deleteAll(Collection.class, "userid = ?", userID);
    }

    public void saveUserCollections(ArrayList<Collection> collections, String userID) {
        if (collections != null && !TextUtils.isEmpty(userID)) {
            // Every item is given userID before the bulk save. Unlike save there is no duplicate
            // check, so a pair already stored can be stored again.
            for (Collection collection : collections) {
                collection.setUserID(userID);
            }
            DataSupport.saveAll(collections);
        }
    }

    /**
     * Returns false for null, otherwise true when one or more rows match both newsid and userid.
     */
    public boolean isSaved(Collection collection) {
        if (collection != null) {
            List<Collection> collections =
                    DataSupport.where("newsid = ? and userid = ?",
                            collection.getNewsId(), collection.getUserID()).find(Collection.class);
            return collections.size() > 0;
        }
        return false;
    }
}
