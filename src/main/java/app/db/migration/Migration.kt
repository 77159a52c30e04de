/*
 * Describes one schema change from startVersion to endVersion. A subclass overrides one migrate
 * overload. The connection overload forwards a SupportSQLiteConnection to the database overload,
 * so overriding only the database overload covers both paths. Any other connection type needs the
 * connection overload overridden.
 */
package app.db.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    /**
     * A SupportSQLiteConnection delegates to the overload taking its wrapped database. Any other
     * connection type throws unless this is overridden.
     */
    open fun migrate(connection: SQLiteConnection) {
        if (connection is SupportSQLiteConnection) {
            migrate(connection.db)
        } else {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                        "migrate(SQLiteConnection) function.",
            )
        }
    }

    /**
     * Both paths end here by default, so a subclass that overrides neither overload fails when the
     * migration runs.
     */
    open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) " +
                    "requires overriding the migrate(SupportSQLiteDatabase) function.",
        )
    }
}
