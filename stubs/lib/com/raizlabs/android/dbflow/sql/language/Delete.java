// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * DELETE FROM a table: new Delete().from(X.class).where(...).query().
 */
public class Delete {

    public <M extends Model> From<M> from(Class<M> table) {
        return new From<>(table, true);
    }
}
