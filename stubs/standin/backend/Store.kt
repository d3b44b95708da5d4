/*
 * The backend stand-in's data, in memory: what the app's requests create and change. A test reads
 * it to check what the app sent (e.g. the password reset code "sent by mail") and adds what only
 * other systems would create (chat rooms, promotions, registered labels).
 * Every route runs while holding this object's lock.
 */
package standin.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonObject

class Store {
    private var lastNo = 1000L

    /** A new number, unique in this store (users, devices, rooms, reports, posts, ...). */
    fun nextNo(): Long = ++lastNo

    fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    fun now(): String = LocalDateTime.now().withNano(0).toString()

    // ---- Accounts -------------------------------------------------------------------------------

    /** A device user (createAppUserDevice): one per device id. */
    class Device(val no: Long, val deviceImei: String, val deviceOs: Int) {
        var launches = 0
    }

    class User(
        val no: Long,
        /** LoginType number: 1 e-mail, 2 Naver, 3 Kakao. */
        val type: Int,
        /** The login id: the e-mail address for an e-mail account, the SNS id otherwise. */
        val id: String,
        var password: String?,
        val snsuuid: String?,
        var email: String?,
        val appGubun: Int,
        var deviceImei: String,
        var deviceOs: Int,
        var lang: String,
        var nickname: String,
        var birthyear: String? = null,
        var gender: String? = null,
        var country: String? = null,
    ) {
        var image: ByteArray? = null
        var imageUrl: String? = null
        var badgeNo: Long = 0
        val openBadges = linkedSetOf<Long>()
        var fcmToken: String? = null
        var promotionFcmToken: String? = null
        var accessToken: String? = null
        var totalPoint: Long = 0
        var loginCount: Long = 0
        val joinDate: String = LocalDate.now().toString()
        var commerceJoined = false
    }

    class Badge(val id: Long, val name: String, val description: String)

    val devices = linkedMapOf<Long, Device>()
    val users = linkedMapOf<Long, User>()

    /** Password reset codes sent "by mail": e-mail address to the last code. */
    val mailbox = linkedMapOf<String, String>()

    /** The badges users can open. FIRST_STEP opens on sign-up, REPORTER on the first fake report. */
    val badges = mutableListOf(
        Badge(FIRST_STEP, "First step", "Joined the service"),
        Badge(REPORTER, "Reporter", "Sent a first fake-product report"),
        Badge(SCANNER, "Scanner", "Took part in a first scan promotion"),
    )

    fun userByEmail(email: String): User? = users.values.firstOrNull { it.type == EMAIL && it.id.equals(email, ignoreCase = true) }

    fun userBySns(snsuuid: String, type: Int): User? = users.values.firstOrNull { it.type == type && it.snsuuid == snsuuid }

    fun userByToken(accessToken: String?): User? = users.values.firstOrNull { accessToken != null && it.accessToken == accessToken }

    fun nicknameTaken(nickname: String, exceptNo: Long? = null): Boolean =
        users.values.any { it.no != exceptNo && it.nickname.equals(nickname, ignoreCase = true) }

    fun addUser(user: User): User {
        users[user.no] = user
        user.openBadges += FIRST_STEP
        return user
    }

    /** Starts a session: a new access token, which replaces the previous one. */
    fun login(user: User): String {
        user.loginCount++
        return newToken().also { user.accessToken = it }
    }

    // ---- Chat -----------------------------------------------------------------------------------

    /** A one-to-one room, with the trade and section numbers the chat page is opened with. A side that exits no longer sees it. */
    class PersonalRoom(val roomNo: Long, val senderNo: Long, val recipientNo: Long, val productNo: Long?, val postNo: Long?, val tradingNo: Long, val secNo: Long) {
        val exited = mutableSetOf<Long>()
    }

    /** A trade room about one product, opened by a buyer (sender) with a seller (recipient). */
    class TradeRoom(val tradeNo: Long, val senderNo: Long, val recipientNo: Long, val productNo: Long, val postNo: Long?, val imgPath: String?, val secNo: Long) {
        val exited = mutableSetOf<Long>()
    }

    val personalRooms = mutableListOf<PersonalRoom>()
    val tradeRooms = mutableListOf<TradeRoom>()

    /** Chat rooms are opened by the chat server: a test adds them here. */
    fun addPersonalRoom(senderNo: Long, recipientNo: Long, productNo: Long? = null, postNo: Long? = null): PersonalRoom =
        PersonalRoom(nextNo(), senderNo, recipientNo, productNo, postNo, nextNo(), nextNo()).also { personalRooms += it }

    fun addTradeRoom(sellerNo: Long, buyerNo: Long, productNo: Long, postNo: Long? = null, imgPath: String? = null): TradeRoom =
        TradeRoom(nextNo(), buyerNo, sellerNo, productNo, postNo, imgPath, nextNo()).also { tradeRooms += it }

    // ---- Promotions -----------------------------------------------------------------------------

    class Promotion(
        val no: Int,
        val name: String,
        val customerName: String,
        /** EventScanResModel.type: 0 plain promotion, 1 HiddenTag promotion. */
        val scanType: Int,
        /** List tab: 0 scan, 1 point, 2 push (inner promotion). */
        val listType: Int,
        /** Below 4 decided by rank, 4 by saved points up to [totalCount]. */
        val promotionType: Int,
        /** The tag numbers (iqrNum) that take part. */
        val iqrNums: Set<Int>,
        val totalCount: Int? = null,
        val startDt: String = LocalDate.now().minusDays(1).toString(),
        val endDt: String = LocalDate.now().plusDays(30).toString(),
        val bannerUrl: String = "",
    ) {
        val isEnded: Boolean get() = LocalDate.parse(endDt).isBefore(LocalDate.now())
        val innerPromotionType: Int get() = if (listType == PUSH) 1 else 0
    }

    /** One participant of a promotion: a device, and the user number it sent (0 without login). */
    class Participation(val promotionNo: Int, val deviceId: String, val userNo: Long, val rank: Int) {
        var saveCount = 1
        var time: String = LocalDateTime.now().withNano(0).toString()
        var userName: String? = null
        var userAge: String? = null
        var userAddress: String? = null
        var userPhoneNumber: String? = null
    }

    /** A push token the token collector received, by device. */
    class PushToken(val no: Int, val deviceImei: String) {
        var userMasterNo: Long? = null
        var loginType: Long? = null
        var fcmToken = ""
        var lang = ""
        var gpsData = ""
    }

    /** One inner-promotion push sent to one device. */
    class PushHistory(val historyNo: Int, val promotionNo: Int, val pushTokenInfoNo: Int, val deviceImei: String, val userMasterNo: Long?) {
        var read = false
        var linkClicks = 0
    }

    val promotions = mutableListOf<Promotion>()
    val participations = mutableListOf<Participation>()
    val pushTokens = linkedMapOf<String, PushToken>()
    val pushHistory = mutableListOf<PushHistory>()

    fun addPromotion(promotion: Promotion): Promotion = promotion.also { promotions += it }

    /** Sends an inner promotion to every device whose push token was collected. */
    fun pushInnerPromotion(promotionNo: Int): List<PushHistory> =
        pushTokens.values.map { PushHistory(nextNo().toInt(), promotionNo, it.no, it.deviceImei, it.userMasterNo) }
            .also { pushHistory += it }

    /** The inner promotion form is sent by its web page, not by the app: a test enters it here. */
    fun participateInner(promotionNo: Int, deviceImei: String, userNo: Long, name: String, age: String, address: String, phone: String): Participation =
        Participation(promotionNo, deviceImei, userNo, participations.count { it.promotionNo == promotionNo } + 1).also {
            it.userName = name
            it.userAge = age
            it.userAddress = address
            it.userPhoneNumber = phone
            participations += it
        }

    // ---- Scans, reports, community, records ------------------------------------------------------

    /** A label a client registered: scanning its index (idx) certifies it. */
    class Label(val idx: String, val serial: String, val clientCode: Int, val clientName: String) {
        var scanCount = 0
    }

    class Upload(val no: Long, val dto: JsonObject?, val files: Map<String, ByteArray>)

    class Post(val no: Long, val type: Int, val userNo: Long, var fields: JsonObject, var images: List<String>, val created: String) {
        var updated: String? = null
    }

    class CommerceMember(val userNo: Long) {
        var accessToken = ""
        var refreshToken = ""
    }

    val labels = linkedMapOf<String, Label>()
    /** The time of the last scan of each index, which the app reports to the promotion check: the scan's certificate carries it. */
    val scanTimes = linkedMapOf<String, Long>()
    /** Scans of indexes no client registered, by index. */
    val unknownScans = linkedMapOf<String, Int>()
    val naverCollections = mutableListOf<Upload>()
    val abnormalScans = mutableListOf<Upload>()
    val fakeReports = mutableListOf<Upload>()
    val posts = linkedMapOf<Long, Post>()
    val launches = mutableListOf<JsonObject>()
    val termsAgreements = mutableListOf<JsonObject>()
    val commerceMembers = linkedMapOf<Long, CommerceMember>()
    /** Uploaded images by the URL given out for them. */
    val files = linkedMapOf<String, ByteArray>()

    fun addLabel(idx: String, serial: String, clientCode: Int, clientName: String): Label =
        Label(idx, serial, clientCode, clientName).also { labels[idx] = it }

    /** The countries of the sign-up and profile forms (country.json). */
    val countries = mutableListOf(
        Triple("KR", "Korea", "/app/images/flag/kr.png"),
        Triple("US", "United States", "/app/images/flag/us.png"),
        Triple("CN", "China", "/app/images/flag/cn.png"),
        Triple("JP", "Japan", "/app/images/flag/jp.png"),
        Triple("VN", "Vietnam", "/app/images/flag/vn.png"),
        Triple("TH", "Thailand", "/app/images/flag/th.png"),
        Triple("RU", "Russia", "/app/images/flag/ru.png"),
    )

    companion object {
        const val EMAIL = 1
        const val FIRST_STEP = 1L
        const val REPORTER = 2L
        const val SCANNER = 3L
        const val PUSH = 2
    }
}
