/*
 * Suspends until the store has saved value as a string under key.
 */
package app.settings

suspend fun saveStringSettingAlt(store: SettingsStore, key: String, value: String) {
    store.saveStringPreference(key, value)
}
