package app.settings

suspend fun setLongSetting(
    key: String,
    store: SettingsStore,
    value: Long
) {
    // The key is Long-typed, so reads of this name must expect a Long.
    val preferenceKey = u3.j.J0(key)
    // Writes the value under its key in the store's data store
    u3.n_2.j(settingsDataStore(store.context)) { preferences ->
        preferences[preferenceKey] = value
    }
}
