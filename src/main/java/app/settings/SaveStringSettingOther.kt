/*
 * Hands key and value to the store's string save and suspends meanwhile.
 */
package app.settings

suspend fun saveStringSettingOther(store: SettingsStore, key: String, value: String) {
    store.saveStringPreference(key, value)
}
