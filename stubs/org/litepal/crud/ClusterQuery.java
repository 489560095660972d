/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery: the chained query that DataSupport.where(..)
 * and DataSupport.limit(..) start (where, order, limit, offset, then find).
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] mConditions;
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    /**
     * conditions[0] is the where clause with ? placeholders, the rest are its values.
     */
    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    /**
     * As in LitePal, an offset counts only together with a limit.
     */
    public ClusterQuery offset(int value) {
        mOffset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limit = mLimit == null ? null : (mOffset == null ? mLimit : mOffset + "," + mLimit);
        Cursor cursor = LitePal.getDatabase().query(DataSupport.table(modelClass), null,
                DataSupport.whereClause(mConditions), DataSupport.whereArgs(mConditions),
                null, null, mOrderBy, limit);
        try {
            List<T> models = new ArrayList<>();
            while (cursor.moveToNext()) {
                models.add(DataSupport.load(modelClass, cursor));
            }
            return models;
        } finally {
            cursor.close();
        }
    }
}
