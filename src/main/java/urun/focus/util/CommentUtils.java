/*
 * Filters a freshly fetched comment list so it keeps only comments whose id does not appear in the
 * list already held. The new list is edited in place and then returned.
 */
package urun.focus.util;

import java.util.ArrayList;

import urun.focus.model.bean.ArticleComments2;

/**
 * 比较评论
 */
public class CommentUtils {
    public static ArrayList<ArticleComments2> compare(ArrayList<ArticleComments2> oldlist, ArrayList<ArticleComments2> newlist) {
        if (oldlist.size() != 0) {
            for (int i = 0; i < oldlist.size(); i++) {
                int j = 0;
                while (j < newlist.size()) {
                    // Ids are compared with ==. After a removal j stays put, so the element that
                    // shifts into slot j is checked too, and every repeat of the same id in
                    // newlist is removed.
                    if (oldlist.get(i).getId() == newlist.get(j).getId()) {
                        newlist.remove(j); // 相同的评论
                        continue;
                    }
                    j++;
                }
            }
        }
        return newlist;
    }
}
