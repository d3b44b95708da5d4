/*
 * Contract for the device's stored tags: Flows that read one tag or all of them, and suspend calls
 * that insert a tag or delete by id or by srno and uniqTime.
 */
package com.milenex.repository.local

import com.milenex.data.DeviceTag
import com.milenex.database.model.DeviceTagModel
import kotlinx.coroutines.flow.Flow

interface DeviceTagRepository {
    fun fetchDeviceTag(deviceTagId: Long): Flow<DeviceTag>

    fun fetchAllDeviceTag(): Flow<List<DeviceTag>>

    suspend fun deleteDuplicateBySrnoAndUniqTime(srno: String, uniqTime: String): Int

    suspend fun insertDeviceTag(deviceTag: DeviceTagModel)

    suspend fun deleteDeviceTagById(deviceTagId: Long): Int
}
