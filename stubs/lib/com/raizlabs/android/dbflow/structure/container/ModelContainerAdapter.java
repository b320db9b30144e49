// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * Base of the generated container adapters (ContactProfile$Container), which bind a
 * ModelContainer the way a ModelAdapter binds a model. Nothing in the app stores through a
 * container, so the base declares nothing.
 */
public abstract class ModelContainerAdapter<M extends Model> {
}
