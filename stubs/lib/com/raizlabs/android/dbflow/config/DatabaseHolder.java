// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Which database definition holds each table, by table class and by database name.
 */
public class DatabaseHolder {

    final Map<Class<? extends Model>, BaseDatabaseDefinition> databaseTableMap = new HashMap<>();

    final Map<String, BaseDatabaseDefinition> databaseNameMap = new HashMap<>();

    public void putDatabaseForTable(Class<? extends Model> table, BaseDatabaseDefinition databaseDefinition) {
        databaseTableMap.put(table, databaseDefinition);
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
    }
}
