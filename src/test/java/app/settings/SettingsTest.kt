/*
 * Checks that the top-level setting helpers write through SettingsStore into the shared "settings"
 * DataStore, reading the stored snapshot back afterwards.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = SettingsStore(context)

    @Test
    fun stringSettersSaveIntoTheSettingsStore() = runBlocking {
        saveStringSetting(store, "string_one", "one")
        saveStringSettingAlt(store, "string_two", "two")
        saveStringSettingOther(store, "string_three", "three")

        // Reads through settingsDataStore, the same instance SettingsStore writes to, so first()
        // returns a snapshot that holds all three writes.
        val saved = settingsDataStore(context).data.first()
        assertEquals("one", saved[stringPreferencesKey("string_one")])
        assertEquals("two", saved[stringPreferencesKey("string_two")])
        assertEquals("three", saved[stringPreferencesKey("string_three")])
    }

    @Test
    fun typedSettersSaveUnderKeysOfTheirOwnType() = runBlocking {
        setBooleanSetting("typed_boolean", store, true)
        setDoubleSetting("typed_double", store, 2.5)
        setLongSetting("typed_long", store, 7L)

        // Lookups use typed keys, so each value must have been stored under a key of its own type,
        // not as a string.
        val saved = settingsDataStore(context).data.first().asMap()
        assertEquals(true, saved[booleanPreferencesKey("typed_boolean")])
        assertEquals(2.5, saved[doublePreferencesKey("typed_double")])
        assertEquals(7L, saved[longPreferencesKey("typed_long")])
    }
}
