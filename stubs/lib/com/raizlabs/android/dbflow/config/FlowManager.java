// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: init registers the app's database definition and every lookup goes through it.
 */
public class FlowManager {

    // Filled statically, so the adapters can convert values before init.
    private static final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    static {
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());
    }

    private static volatile Context context;

    private static volatile DatabaseHolder holder;

    /**
     * Registers the committed MessengerDatabase$Database (no GeneratedDatabaseHolder exists, so it
     * is constructed here). The database file is opened on first use. Calling init again drops the
     * databases opened so far and starts over with the new context.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (BaseDatabaseDefinition definition : holder.databaseNameMap.values()) {
                definition.close();
            }
        }
        FlowManager.context = context;
        DatabaseHolder newHolder = new DatabaseHolder();
        new MessengerDatabase$Database(newHolder);
        holder = newHolder;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return context;
    }

    /**
     * Raw on purpose: the generated adapters cast the Object it gives to the type they expect.
     */
    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        // Only Date and Boolean have converters, so any other class gives null; DBFlow also has
        // others, such as one for Calendar.
        return typeConverters.get(clazz);
    }

    public static BaseDatabaseDefinition getDatabase(String databaseName) {
        BaseDatabaseDefinition definition = getHolder().databaseNameMap.get(databaseName);
        if (definition == null) {
            throw new IllegalArgumentException("No database named " + databaseName);
        }
        return definition;
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        BaseDatabaseDefinition definition = getHolder().databaseTableMap.get(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <M extends Model> ModelAdapter<M> getModelAdapter(Class<M> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    private static DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return holder;
    }
}
