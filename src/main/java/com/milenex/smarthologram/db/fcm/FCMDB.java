/*
 * Gives every caller the same Room database, built lazily on the first getInstance.
 */
package com.milenex.smarthologram.db.fcm;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The older push box's database (fcm.db), one instance per process.
 */
@Database(entities = {FcmListDB.class}, version = 1, exportSchema = false)
public abstract class FCMDB extends RoomDatabase {
    // volatile lets the unsynchronized first check see a fully built instance; the second check,
    // under the lock, stops two threads from both building one.
    private static volatile FCMDB instance;

    public abstract FcmListDao fcmListDao();

    public static FCMDB getInstance(Context context) {
        if (instance == null) {
            synchronized (FCMDB.class) {
                if (instance == null) {
                    // The application context is used, so the database never holds an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), FCMDB.class, "fcm.db").build();
                }
            }
        }
        return instance;
    }
}
