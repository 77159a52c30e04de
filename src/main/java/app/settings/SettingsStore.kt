/*
 * Saves string settings into the Preferences DataStore named "settings", reached through
 * settingsDataStore so every caller shares one instance.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate creates the store once per process; a second DataStore on the same file would
 * throw.
 */
private val Context.settings: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The app's one settings store, the same for every call. */
fun settingsDataStore(context: Context): DataStore<Preferences> = context.settings

class SettingsStore(val context: Context) {
    suspend fun saveStringPreference(key: String, value: String) {
        settingsDataStore(context).edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }
}
