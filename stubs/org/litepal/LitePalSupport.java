// Stand-in for LitePal's LitePalSupport (LitePal is not served): a row that save() inserts the first time and
// updates after that.
package org.litepal;

import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {

    long baseObjId;

    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.tableFor(getClass());
            String table = LitePal.tableName(getClass());
            if (baseObjId > 0) {
                return db.update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, LitePal.values(this));
            if (id > 0) {
                baseObjId = id;
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot save " + getClass().getName(), e);
        }
    }
}
