package app.tasks

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The preferences DataStore the delayed actions write their values to (one per process). */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "delayed_actions")
