package com.milenex.database.model

import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A scanned label (table scanResults); MIGRATION_1_2 added the two naverCollection columns.
 * The image is stored as a PNG blob through HTConverter.
 */
@Entity(tableName = "scanResults")
@Keep
data class DeviceTagModel(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val iqrCategory: String? = null,
    val iqrIndex: String? = null,
    val condition: Int = 0,
    val serialNumber: String,
    val addressA: String? = null,
    val image: Bitmap? = null,
    val customer: String? = null,
    val scanCnt: Int = 0,
    val uniqTime: String,
    val wmoption: String? = null,
    val isVCard: Boolean = false,
    val office: String? = null,
    val fax: String? = null,
    val tel: String? = null,
    val url: String? = null,
    val email: String? = null,
    val address: String? = null,
    val name: String? = null,
    val note: String? = null,
    val mobile: String? = null,
    val lon: Double? = null,
    val lat: Double? = null,
    val content: String? = null,
    val naverCollectionId: String? = null,
    val naverCollectionURL: String? = null,
)
