/*
 * Room access to the scanResults table: reads by id or newest first, an insert that returns the
 * new row id, and deletions by id or of duplicate rows.
 */
package com.milenex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.milenex.database.model.DeviceTagModel

@Dao
interface DeviceTagDao {
    @Query("SELECT * FROM scanResults WHERE id = :deviceTagId")
    suspend fun fetchDeviceTag(deviceTagId: Long): DeviceTagModel

    @Query("SELECT * FROM scanResults ORDER BY id DESC")
    suspend fun fetchAllDeviceTag(): List<DeviceTagModel>

    @Insert
    suspend fun insertDeviceTag(deviceTag: DeviceTagModel): Long

    /** Keeps the newest row of a serial number and scan time; returns how many were removed. */
    @Query(
        "DELETE FROM scanResults WHERE serialNumber = :srno AND uniqTime = :uniqTime AND id < " +
            "(SELECT MAX(id) FROM scanResults WHERE serialNumber = :srno AND uniqTime = :uniqTime)",
    )
    /**
     * Example: rows 3, 5 and 9 share serialNumber and uniqTime. Rows 3 and 5 are deleted and the
     * call returns 2. A single matching row is kept and 0 is returned.
     */
    suspend fun deleteDuplicatesByUniqTimeAndSrno(srno: String, uniqTime: String): Int

    /**
     * id is the primary key, so this returns 1 when the row existed and 0 otherwise.
     */
    @Query("DELETE FROM scanResults WHERE id = :deviceTagId")
    suspend fun deleteDeviceTagById(deviceTagId: Long): Int
}
