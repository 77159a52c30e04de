package app.settings

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun setDoubleSetting(
    key: String,
    store: SettingsStore,
    value: Double
) {
    // The key is typed Double, so reads must use a Double key of the same name.
    val preferenceKey = doublePreferencesKey(key)
    // Writes the value under its key in the store's data store
    settingsDataStore(store.context).edit { preferences ->
        preferences[preferenceKey] = value
    }
}
