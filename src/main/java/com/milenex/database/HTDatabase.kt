/*
 * Room database with the scanResults and pushNotifications tables. HTConverter stores the column
 * types Room cannot store itself, such as the Bitmap image.
 */
package com.milenex.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.milenex.converter.HTConverter
import com.milenex.database.dao.DeviceTagDao
import com.milenex.database.dao.PushNotificationDAO
import com.milenex.database.model.DeviceTagModel
import com.milenex.database.model.PushNotificationModel

/** Version 4: database/migration/Migrations.kt upgrades 1 to 4. */
@Database(entities = [DeviceTagModel::class, PushNotificationModel::class], version = 4, exportSchema = false)
@TypeConverters(HTConverter::class)
abstract class HTDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these DAO accessors; DaosModule exposes them for
     * injection.
     */
    abstract fun deviceTagDao(): DeviceTagDao

    abstract fun pushNotificationDAO(): PushNotificationDAO
}
