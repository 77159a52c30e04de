package app.settings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

suspend fun setLongSetting(
    key: String,
    store: SettingsStore,
    value: Long
) {
    // The key is Long-typed, so reads of this name must expect a Long.
    val preferenceKey = longPreferencesKey(key)
    // Writes the value under its key in the store's data store
    settingsDataStore(store.context).edit { preferences ->
        preferences[preferenceKey] = value
    }
}
