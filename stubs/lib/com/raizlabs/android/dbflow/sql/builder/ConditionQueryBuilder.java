// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conditions of a WHERE clause on one table, joined with AND.
 */
public class ConditionQueryBuilder<M extends Model> {

    private final List<Condition> conditions = new ArrayList<>();

    public ConditionQueryBuilder(Class<M> table, Condition... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public ConditionQueryBuilder<M> and(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /**
     * The clause without the WHERE keyword, e.g. "`a` = ? AND `b` < ?", or "" when there is no
     * condition; the values are added to args in the same order.
     */
    public String getQuery(List<String> args) {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            condition.appendTo(query, args);
        }
        return query.toString();
    }
}
