package app.settings

suspend fun setBooleanSetting(
    key: String,
    store: SettingsStore,
    value: Boolean
) {
    // The key is Boolean-typed, so reads of this name must expect a Boolean.
    val preferenceKey = u3.j.g(key)
    // Writes the value under its key in the store's data store
    u3.n_2.j(settingsDataStore(store.context)) { preferences ->
        preferences[preferenceKey] = value
    }
}
