/*
 * Checks the Migration base class against a real SQLite database. A migration written only for
 * SupportSQLiteDatabase must still run when it is handed a SupportSQLiteConnection that wraps that
 * database. A migration that overrides nothing must throw NotImplementedError naming the missing
 * override, for each kind of connection.
 */
package app.db.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    /**
     * Opened at version 1 with a one-column animal table, so onUpgrade never runs and the
     * migrations under test make the only schema change.
     */
    private val database: SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name("animals.db")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE animal (name TEXT)")
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
    ).writableDatabase

    @Test
    fun supportConnectionMigratesItsDatabase() {
        val addDescription = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) = db.execSQL("ALTER TABLE animal ADD COLUMN description TEXT")
        }
        // The connection wraps the same database that the assertion below queries, so the column
        // can only appear if migrate forwards to the override.
        addDescription.migrate(SupportSQLiteConnection(database))

        database.query("SELECT * FROM animal").use { assertEquals(listOf("name", "description"), it.columnNames.toList()) }
    }

    @Test
    fun missingOverridesThrowNotImplemented() {
        val noOverride = object : Migration(1, 2) {}

        val withoutOverride = assertThrows(NotImplementedError::class.java) { noOverride.migrate(SupportSQLiteConnection(database)) }
        assertEquals(true, withoutOverride.message!!.endsWith("requires overriding the migrate(SupportSQLiteDatabase) function."))

        // An in-memory driver connection with no SupportSQLiteDatabase behind it, so the test
        // expects the SQLiteConnection override to be the one demanded.
        val otherConnection = AndroidSQLiteDriver().open(":memory:")
        val withDriver = assertThrows(NotImplementedError::class.java) { noOverride.migrate(otherConnection) }
        assertEquals(true, withDriver.message!!.endsWith("requires overriding the migrate(SQLiteConnection) function."))
    }
}
