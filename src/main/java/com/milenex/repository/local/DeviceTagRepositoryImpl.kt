/*
 * Reads and writes device tags through DeviceTagDao and converts stored models to DeviceTag on
 * read. Reads are cold flows that query the DAO when collected, while inserts and deletes are
 * suspend calls that pass DAO counts back unchanged.
 */
package com.milenex.repository.local

import com.milenex.data.DeviceTag
import com.milenex.database.dao.DeviceTagDao
import com.milenex.database.model.DeviceTagModel

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeviceTagRepositoryImpl @Inject constructor(
    private val deviceTagDao: DeviceTagDao
) : DeviceTagRepository{

    /**
     * Each collection runs the query again, emits exactly one value and then completes.
     */
    override fun fetchDeviceTag(deviceTagId: Long): Flow<DeviceTag> = flow {
        emit(deviceTagDao.fetchDeviceTag(deviceTagId = deviceTagId).toDeviceTag())
    }
    override fun fetchAllDeviceTag(): Flow<List<DeviceTag>> = flow {
        emit(deviceTagDao.fetchAllDeviceTag().map {
            it.toDeviceTag()
        })
    }
    override suspend fun deleteDuplicateBySrnoAndUniqTime(srno: String, uniqTime: String): Int =
        deviceTagDao.deleteDuplicatesByUniqTimeAndSrno(srno, uniqTime)

    override suspend fun insertDeviceTag(deviceTag: DeviceTagModel) {
        deviceTagDao.insertDeviceTag(deviceTag = deviceTag)
    }

    override suspend fun deleteDeviceTagById(deviceTagId: Long): Int =
        deviceTagDao.deleteDeviceTagById(deviceTagId = deviceTagId)

}
