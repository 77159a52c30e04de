package app.db.migration

import P9.g_2

abstract class Migration constructor(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int
) {
    /**
     * An a2.a_2 connection delegates to the overload taking its wrapped database. Any other
     * connection type throws unless this is overridden.
     */
    open fun migrate(connection: g2.a_2) {
        if (connection is a2.a_2) {
            migrate(connection.a)
        } else {
            throw g_2(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                        "migrate(SQLiteConnection) function.",
            )
        }
    }

    /**
     * By default this throws, so subclasses must override whichever overload their setup calls.
     */
    open fun migrate(db: h2.a_2) {
        throw g_2(
            "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) " +
                    "requires overriding the migrate(SupportSQLiteDatabase) function.",
        )
    }
}
