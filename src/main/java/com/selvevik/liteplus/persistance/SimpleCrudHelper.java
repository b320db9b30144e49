package com.selvevik.liteplus.persistance;

import com.selvevik.liteplus.persistance.databases.MessengerDatabase;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

public class SimpleCrudHelper {

    /**
     * @param baseModel
     *         the model to update
     * @Description Updates the model in the database inside a transaction.
     */
    public static void immediateUpdate(final BaseModel baseModel){
        // The update runs inside a transaction on the messenger database, not directly on the
        // caller's thread path.
        TransactionManager.transact(MessengerDatabase.NAME, new Runnable() {
            @Override
            public void run() {
                baseModel.update();
            }
        });
    }

    /**
     * @param columnName Table or model columnName
     * @param columnValue the value the column must equal
     * @return the first model whose column matches the value
     */
    public static <T extends Model> T getByColumn(Class<T> modelClass, String columnName, Object columnValue){
        // Returns null when no row matches. When several rows match, only one is returned.
        return new Select().from(modelClass)
                .where(Condition.column(columnName).eq(columnValue))
                .querySingle();
    }
}
