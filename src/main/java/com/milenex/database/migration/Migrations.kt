package com.milenex.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Suppress("ktlint:standard:property-naming")
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        val hasColumn = db.query("PRAGMA table_info(scanResults)").use { cursor ->
            val columns = mutableListOf<String>()
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")))
            }
            columns
        }

        if (!hasColumn.contains("naverCollectionId")) {
            db.execSQL("ALTER TABLE scanResults ADD COLUMN naverCollectionId TEXT")
        }
        if (!hasColumn.contains("naverCollectionURL")) {
            db.execSQL("ALTER TABLE scanResults ADD COLUMN naverCollectionURL TEXT")
        }
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes this a no-op on an existing table. These columns, plus the ones
        // added in 3→4, must match PushNotificationModel, or Room's schema check rejects the
        // database after migrating.
        db.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `pushNotifications` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `notificationType` INTEGER NOT NULL,
                    `title` TEXT NOT NULL,
                    `contents` TEXT NOT NULL,
                    `promotionId` INTEGER,
                    `promotionType` INTEGER,
                    `checkRead` INTEGER NOT NULL DEFAULT 0,
                    `date` INTEGER NOT NULL,
                    `startDate` TEXT NOT NULL,
                    `endDate` TEXT NOT NULL
                );
            """,
        )
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        val cursor = db.query("PRAGMA table_info(pushNotifications)")
        val columns = mutableListOf<String>()
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")))
        }
        cursor.close()

        // Each new column is nullable with a NULL default, so existing rows read back as null in
        // the matching nullable Kotlin fields.
        if (!columns.contains("imageUrl")) {
            db.execSQL("ALTER TABLE pushNotifications ADD COLUMN imageUrl TEXT DEFAULT NULL")
        }
        if (!columns.contains("linkUrl")) {
            db.execSQL("ALTER TABLE pushNotifications ADD COLUMN linkUrl TEXT DEFAULT NULL")
        }
        if (!columns.contains("historyNo")) {
            db.execSQL("ALTER TABLE pushNotifications ADD COLUMN historyNo INTEGER DEFAULT NULL")
        }
        if (!columns.contains("pushTokenInfoNo")) {
            db.execSQL("ALTER TABLE pushNotifications ADD COLUMN pushTokenInfoNo INTEGER DEFAULT NULL")
        }
    }
}
