/*
 * Checks the Room database and its repositories under Robolectric, through the app's own
 * DatabaseModule and its Hilt entry point. One test writes a version 1 scanResults table with raw
 * SQLite, then opens the database through the provider so the upgrade runs, and reads the row back
 * through the device tag repository. The other tests check that duplicate tags are removed by
 * serial number and time, that tags are deleted by id, and that push notifications are inserted,
 * marked read, looked up by date and deleted.
 */
package com.milenex.database

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.milenex.converter.HTConverter
import com.milenex.database.di.DatabaseModule
import com.milenex.database.model.DeviceTagModel
import com.milenex.database.model.PushNotificationModel
import com.milenex.repository.local.DeviceTagRepositoryImpl
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HTDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun label(): Bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @Test
    fun aVersionOneDatabaseIsMigratedAndItsTagsStillRead() = runBlocking {
        // The file has the name the provider opens, and its folder is created so SQLite can create
        // the file there.
        val file = context.getDatabasePath("HiddenTagX-database").apply { parentFile?.mkdirs() }
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE scanResults (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, iqrCategory TEXT, " +
                    "iqrIndex TEXT, condition INTEGER NOT NULL, serialNumber TEXT NOT NULL, addressA TEXT, image BLOB, " +
                    "customer TEXT, scanCnt INTEGER NOT NULL, uniqTime TEXT NOT NULL, wmoption TEXT, isVCard INTEGER NOT NULL, " +
                    "office TEXT, fax TEXT, tel TEXT, url TEXT, email TEXT, address TEXT, name TEXT, note TEXT, mobile TEXT, " +
                    "lon REAL, lat REAL, content TEXT)",
            )
            // Only the NOT NULL columns and the image are given; the image is a 4 by 4 red bitmap
            // turned into bytes by HTConverter.
            db.execSQL(
                "INSERT INTO scanResults (condition, serialNumber, image, scanCnt, uniqTime, isVCard) VALUES (1, 'SN-1', ?, 3, '1700000000000', 0)",
                arrayOf<Any>(HTConverter.convertBitmapToByteArray(label())),
            )
            // Setting user_version to 1 marks the file as the old schema, so the next open goes
            // through the upgrade path instead of creating a new schema.
            db.version = 1
        }

        val database = DatabaseModule.providesHTDatabase(context)
        // first() takes the flow's first emission, the tags as they stand after the upgrade.
        val tags = DeviceTagRepositoryImpl(database.deviceTagDao()).fetchAllDeviceTag().first()

        assertEquals(listOf("SN-1"), tags.map { it.serialNumber })
        // A column the old table lacked comes back null for the upgraded row.
        assertNull(tags.single().naverCollectionId)
        // Pixel (1, 1) still decodes to red, so the image bytes survive the upgrade.
        assertEquals(Color.RED, HTConverter.byteArrayToBitmap(tags.single().image).getPixel(1, 1))
        // The push notification table exists after the upgrade and starts empty.
        assertEquals(0, database.pushNotificationDAO().fetchAllPushNotification().size)
        database.close()
    }

    @Test
    fun aScannedTagIsKeptOnceAndCanBeDeleted() = runBlocking {
        val repository = DeviceTagRepositoryImpl(DatabaseModule.providesHTDatabase(context).deviceTagDao())
        // Two identical SN-2 tags with uniqTime 1 are inserted, followed by one SN-3.
        repeat(2) { repository.insertDeviceTag(DeviceTagModel(serialNumber = "SN-2", uniqTime = "1", image = label())) }
        repository.insertDeviceTag(DeviceTagModel(serialNumber = "SN-3", uniqTime = "1", image = label()))

        // Deleting duplicates of SN-2 at time 1 removes one row and leaves a single SN-2.
        assertEquals(1, repository.deleteDuplicateBySrnoAndUniqTime("SN-2", "1"))
        val kept = repository.fetchAllDeviceTag().first()
        // The repository lists SN-3 before SN-2, so the first entry's tagUID belongs to SN-3.
        assertEquals(listOf("SN-3", "SN-2"), kept.map { it.serialNumber })

        // Deleting by that id removes one row and leaves only SN-2.
        assertEquals(1, repository.deleteDeviceTagById(kept.first().tagUID))
        assertEquals(listOf("SN-2"), repository.fetchAllDeviceTag().first().map { it.serialNumber })
    }

    @Test
    fun pushNotificationsAreStoredReadMarkedAndDeleted() = runBlocking {
        // The repository comes from the application's Hilt graph through MyFirebaseEntryPoint, not
        // from a direct construction.
        val repository = EntryPointAccessors.fromApplication(context, MyFirebaseEntryPoint::class.java).pushNotificationRepository()
        fun notice(title: String, start: String) = PushNotificationModel(
            notificationType = 0, title = title, contents = "body", promotionId = null, promotionType = null,
            startDate = start, endDate = "2099-01-01", imageUrl = null, linkUrl = null, historyNo = null, pushTokenInfoNo = null,
        )
        // insert returns the id that the later read, mark and delete calls use.
        val first = repository.insertPushNotification(notice("first", "2026-12-01"))
        repository.insertPushNotification(notice("second", "2026-12-02"))

        repository.updateReadState(first)
        assertTrue(repository.fetchPushNotificationById(first).first().checkRead)
        // The lookup is given a start date string and returns the notification whose start date
        // matches it, here second.
        assertEquals("second", repository.fetchPushNotificationByData("2026-12-02").first().title)

        repository.deletePushNotificationById(first)
        assertEquals(listOf("second"), repository.fetchAllPushNotification().first().map { it.title })
        repository.deleteAllPushNotification()
        assertTrue(repository.fetchAllPushNotification().first().isEmpty())
    }
}
