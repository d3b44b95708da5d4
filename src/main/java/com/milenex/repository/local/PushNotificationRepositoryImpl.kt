/*
 * Turns stored push notification rows from the DAO into display items, and passes writes straight
 * through to the DAO. The three read methods build cold flows. Each collection calls the DAO
 * again, converts the stored timestamp to "yyyy-MM-dd HH:mm:ss" text and emits exactly once, so a
 * collector does not see later database changes. The write methods are suspend calls that log and
 * then delegate, except deletion by id, which does not log.
 */
package com.milenex.repository.local

import com.milenex.data.notification.CKNBNotificationType
import com.milenex.data.notification.PushNotificationItem
import com.milenex.database.dao.PushNotificationDAO
import com.milenex.database.model.PushNotificationModel
import com.milenex.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no state beyond the injected DAO, so every call reads or writes the database directly.
 */
class PushNotificationRepositoryImpl @Inject constructor(
    private val pushNotificationDAO: PushNotificationDAO
) : PushNotificationRepository {
    /**
     * Loads and maps the whole list before the single emit, so an empty table yields one empty
     * list.
     */
    override fun fetchAllPushNotification(): Flow<List<PushNotificationItem>> = flow {
        val notificationList = pushNotificationDAO.fetchAllPushNotification().map {
            // The date field is read as milliseconds since the epoch and formatted in the JVM's
            // default time zone, so 0 becomes "1970-01-01 00:00:00" only under UTC.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val resultDate = Date(it.date)
            val date = sdf.format(resultDate)
            // A notificationType value that fromValue does not recognise is shown as NORMAL
            // instead of failing.
            PushNotificationItem(
                id = it.id,
                type = CKNBNotificationType.fromValue(it.notificationType)
                    ?: CKNBNotificationType.NORMAL,
                title = it.title,
                contents = it.contents,
                receivedDate = date,
                startDate = it.startDate,
                endDate = it.endDate,
                historyNo = it.historyNo,
                imageUrl = it.imageUrl,
                linkUrl = it.linkUrl,
                promotionId = it.promotionId,
                pushTokenInfoNo = it.pushTokenInfoNo,
                checkRead = it.checkRead
            )
        }
        emit(notificationList)
    }

    /**
     * Uses the same mapping as the list method for the single row the DAO returns for the given
     * start date text. The DAO lookup runs only when the flow is collected.
     */
    override fun fetchPushNotificationByData(startDate: String): Flow<PushNotificationItem> = flow {
        val it = pushNotificationDAO.fetchPushNotificationByData(startDate)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val resultDate = Date(it.date)
        val date = sdf.format(resultDate)
        val notificationList =
            PushNotificationItem(
                id = it.id,
                type = CKNBNotificationType.fromValue(it.notificationType)
                    ?: CKNBNotificationType.NORMAL,
                title = it.title,
                contents = it.contents,
                receivedDate = date,
                startDate = it.startDate,
                endDate = it.endDate,
                historyNo = it.historyNo,
                imageUrl = it.imageUrl,
                linkUrl = it.linkUrl,
                promotionId = it.promotionId,
                pushTokenInfoNo = it.pushTokenInfoNo,
                checkRead = it.checkRead
            )
        emit(notificationList)
    }

    /**
     * Single-row variant keyed by id, with the same date and type mapping rules as the list
     * method.
     */
    override fun fetchPushNotificationById(id: Long): Flow<PushNotificationItem> = flow {
        val it = pushNotificationDAO.fetchPushNotification(id)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val resultDate = Date(it.date)
        val date = sdf.format(resultDate)
        val notificationList =
            PushNotificationItem(
                id = it.id,
                type = CKNBNotificationType.fromValue(it.notificationType)
                    ?: CKNBNotificationType.NORMAL,
                title = it.title,
                contents = it.contents,
                receivedDate = date,
                startDate = it.startDate,
                endDate = it.endDate,
                historyNo = it.historyNo,
                imageUrl = it.imageUrl,
                linkUrl = it.linkUrl,
                promotionId = it.promotionId,
                pushTokenInfoNo = it.pushTokenInfoNo,
                checkRead = it.checkRead
            )
        emit(notificationList)
    }

    /**
     * Writes the whole model to the log and returns the DAO's insert result unchanged.
     */
    override suspend fun insertPushNotification(notification: PushNotificationModel): Long {
        Logger.info("Notification 저장 : $notification")
        return pushNotificationDAO.insertPushNotification(notification)
    }

    /**
     * Marks one notification read through the DAO. Mapped items expose this through checkRead on
     * the next collection.
     */
    override suspend fun updateReadState(id: Long) {
        Logger.info("Notification Read 상태 업데이트 : $id")
        pushNotificationDAO.updateReadStateById(id)
    }

    /**
     * Removes every stored notification, so the list flow collected afterwards emits an empty
     * list.
     */
    override suspend fun deleteAllPushNotification() {
        Logger.info("Notification 전체 삭제")
        pushNotificationDAO.deleteAllPushNotification()
    }

    override suspend fun deletePushNotificationById(id: Long) {
        pushNotificationDAO.deletePushNotificationById(id)
    }
}
