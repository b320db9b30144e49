// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.structure;

/**
 * What BaseModel.async() gives. DBFlow 2.x queued these operations on its own thread; here they
 * run at once on the calling thread. No caller reads a result or relies on the write coming
 * later, and writing at once keeps the order of writes fixed.
 */
public class AsyncModel<M extends Model> {

    private final M model;

    public AsyncModel(M model) {
        this.model = model;
    }

    public void insert() {
        model.insert();
    }

    public void update() {
        model.update();
    }

    public void delete() {
        model.delete();
    }
}
