package app.settings

suspend fun setDoubleSetting(
    key: String,
    store: SettingsStore,
    value: Double
) {
    // The key is typed Double, so reads must use a Double key of the same name.
    val preferenceKey = f0.e_2<Double>(key)
    // Writes the value under its key in the store's data store
    u3.n_2.j(settingsDataStore(store.context)) { preferences ->
        preferences[preferenceKey] = value
    }
}
