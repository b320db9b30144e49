// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * SELECT * FROM a table: new Select().from(X.class).where(...).queryList().
 */
public class Select {

    /**
     * All columns, as without it.
     */
    public Select all() {
        return this;
    }

    public <M extends Model> From<M> from(Class<M> table) {
        return new From<>(table, false);
    }
}
