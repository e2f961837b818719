package di

import android.content.Context
import app.update.UpdateDependencyFactory
import app.update.UpdateServiceProvider

/** The update SDK's analytics parts for one context, each built on first use. */
class ModuleHolder(val context: Context) {
    val storage = lazy(UpdateDependencyFactory.INSTANCE_FACTORY)
    val dispatchers = lazy(UpdateDependencyFactory(0, 1))
    val repository = lazy(UpdateServiceProvider(this, 0))
    val analytics = lazy(UpdateServiceProvider(this, 1))
    val preferences = lazy(UpdateServiceProvider(this, 2))
    val record = lazy(UpdateServiceProvider(this, 3))
}
