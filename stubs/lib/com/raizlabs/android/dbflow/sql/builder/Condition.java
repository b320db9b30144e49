// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * One comparison of a column with a value, e.g. Condition.column("cid").is(uid). The value is
 * never written into the SQL: it goes out as a bind argument.
 */
public class Condition {

    private final String columnName;

    private String operation;

    private Object value;

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        return operation("=", value);
    }

    public Condition eq(Object value) {
        return is(value);
    }

    public Condition lessThan(Object value) {
        return operation("<", value);
    }

    public Condition greaterThan(Object value) {
        return operation(">", value);
    }

    private Condition operation(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        return this;
    }

    /**
     * Appends "`column` op ?" and adds the value to args: a Date as its milliseconds and a Boolean
     * as 1 or 0 (their type converters), anything else as its text. SQLite compares the text with
     * the column's affinity, so "5" matches an INTEGER 5. Like DBFlow 2.x, which wrote a null as
     * 'null', a null is compared with the text "null" and so matches no NULL column.
     */
    @SuppressWarnings("unchecked")
    void appendTo(StringBuilder query, List<String> args) {
        query.append('`').append(columnName).append("` ").append(operation).append(" ?");
        Object dbValue = value;
        TypeConverter converter = value == null ? null : FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            dbValue = converter.getDBValue(value);
        }
        args.add(String.valueOf(dbValue));
    }
}
