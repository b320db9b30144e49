// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

/**
 * The table of a Select or a Delete.
 */
public class From<M extends Model> {

    final Class<M> table;

    final boolean delete;

    From(Class<M> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public Where<M> where(Condition... conditions) {
        return new Where<>(this, new ConditionQueryBuilder<>(table, conditions));
    }

    public Where<M> where(ConditionQueryBuilder<M> conditions) {
        return new Where<>(this, conditions);
    }

    /**
     * Every row of the table.
     */
    public List<M> queryList() {
        return where().queryList();
    }
}
