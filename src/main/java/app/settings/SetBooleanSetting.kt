package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun setBooleanSetting(
    key: String,
    store: SettingsStore,
    value: Boolean
) {
    // The key is Boolean-typed, so reads of this name must expect a Boolean.
    val preferenceKey = booleanPreferencesKey(key)
    // Writes the value under its key in the store's data store
    settingsDataStore(store.context).edit { preferences ->
        preferences[preferenceKey] = value
    }
}
