/*
 * Maps a stored DeviceTagModel to DeviceTag field by field, copying each value as is except the
 * image, which goes through HTConverter.convertBitmapToByteArray.
 */
@file:JvmName("DeviceTagRepositoryImplKt")

package com.milenex.repository.local

import com.milenex.converter.HTConverter
import com.milenex.data.DeviceTag
import com.milenex.database.model.DeviceTagModel

/**
 * image!! throws NullPointerException when the model has no image, so every model mapped here,
 * including each row read by fetchAllDeviceTag, must carry one.
 */
fun DeviceTagModel.toDeviceTag() = DeviceTag(
    id = id,
    iqrCategory = iqrCategory,
    iqrIndex = iqrIndex,
    condition = condition,
    serialNumber = serialNumber,
    addressA = addressA,
    image = HTConverter.convertBitmapToByteArray(image!!),
    customer = customer,
    scanCnt = scanCnt,
    uniqTime = uniqTime,
    wmoption = wmoption,
    isVCard = isVCard,
    office = office,
    fax = fax,
    tel = tel,
    url = url,
    email = email,
    address = address,
    name = name,
    note = note,
    mobile = mobile,
    lon = lon,
    lat = lat,
    content = content,
    naverCollectionId = naverCollectionId,
    naverCollectionURL = naverCollectionURL
)
