/*
 * The backend stand-in's endpoints, per area: what each one reads from the request, what it changes
 * in the Store and what it answers. Hosts and paths are the app's (NetworkModule base URL, service
 * interfaces, absolute URLs in the repositories); JSON names are those of the app's DTOs.
 */
package standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The hosts the app codes, as X-Original-Host carries them. */
object Hosts {
    /** NetworkModule's base URL (https://www.app-service.example:8050) and deleteAppUser. */
    const val APP = "www.app-service.example"
    const val SIGNUP = "www.signup-service.example"
    const val TERMS = "api.app.example"
    const val PROMOTION = "promo-api.example"
    const val TOKEN_COLLECTOR = "promo-server.example"
    const val SCAN = "www.scan-service.example"
    /** ShopbyNetworkModule's base URL. */
    const val SHOP = "www.shop-api.example"
}

class Routes(private val store: Store) {
    private fun route(method: String, host: String, path: String, handler: (Call) -> Reply) =
        Route(method, host, path) { call -> synchronized(store) { handler(call) } }

    val all: List<Route> = listOf(
        // Accounts
        route("POST", Hosts.APP, "/api/app/auth/createAppUserDevice", ::createAppUserDevice),
        route("POST", Hosts.SIGNUP, "/api/app/auth/createAppUser", ::createAppUser),
        route("GET", Hosts.APP, "/api/app/auth/existUserEmail", ::existUserEmail),
        route("GET", Hosts.APP, "/api/app/auth/existNickName", ::existNickName),
        route("GET", Hosts.APP, "/api/app/auth/existSnsAppUser", ::existSnsAppUser),
        route("GET", Hosts.APP, "/api/app/auth/login", ::login),
        route("GET", Hosts.APP, "/api/app/auth/refresh/token", ::refreshToken),
        route("GET", Hosts.APP, "/api/app/auth/appUserInfo", ::appUserInfo),
        route("GET", Hosts.APP, "/api/app/auth/badge", ::badges),
        route("PUT", Hosts.APP, "/api/app/auth/updateUserBadge", ::updateUserBadge),
        route("POST", Hosts.APP, "/api/app/auth/changeUserLang", ::changeUserLang),
        route("PUT", Hosts.APP, "/api/app/auth/updateAppUser", ::updateAppUser),
        route("POST", Hosts.APP, "/api/app/sendEmail/password", ::sendPasswordMail),
        route("POST", Hosts.APP, "/api/app/auth/updateAppUserPassword", ::updatePassword),
        route("DELETE", Hosts.APP, "/api/app/auth/deleteAppUser", ::deleteAppUser),
        route("POST", Hosts.APP, "/api/app/auth/saveFcmToken", ::saveFcmToken),
        route("GET", Hosts.SIGNUP, "/app/json/country.json", ::countries),
        route("POST", Hosts.TERMS, "/saveTermsInfo", ::saveTermsInfo),
        // Chat
        route("GET", Hosts.APP, "/api/app/chat/roomList", ::personalRooms),
        route("GET", Hosts.APP, "/api/app/chat/tradeRoomList", ::tradeRooms),
        route("PUT", Hosts.APP, "/api/app/chat/exitChatRoom", ::exitPersonalRoom),
        route("PUT", Hosts.APP, "/api/app/chat/exitTradeChatRoom", ::exitTradeRoom),
        // Promotions
        route("POST", Hosts.PROMOTION, "/api/promotion/scan", ::checkPromotion),
        route("GET", Hosts.PROMOTION, "/api/promotion/promotionPartInfo/count", ::promotionCount),
        route("GET", Hosts.PROMOTION, "/api/promotion/promotionPartInfo", ::promotionList),
        route("GET", Hosts.PROMOTION, "/api/admin/cknb/promotion/part", ::innerPromotionList),
        route("GET", Hosts.PROMOTION, "/api/admin/cknb/promotion/part/confirm", ::innerPromotionState),
        route("PUT", Hosts.PROMOTION, "/api/admin/cknb/promotion/part", ::markPushRead),
        route("PUT", Hosts.PROMOTION, "/api/admin/cknb/promotion/part/url", ::logPushLink),
        route("POST", Hosts.TOKEN_COLLECTOR, "/api/token/collector", ::collectToken),
        // Scans and reports
        route("GET", Hosts.SCAN, "/createScanCert", ::createScanCert),
        route("POST", Hosts.SCAN, "/hmacGateway", ::hmacGateway),
        route("POST", Hosts.SCAN, "/api/vendor/app/invalidScan", ::invalidScan),
        route("POST", Hosts.APP, "/api/app/fakeCase/create", ::fakeReport),
        // Community
        route("GET", Hosts.APP, "/api/app/community/detail", ::postDetail),
        route("POST", Hosts.APP, "/api/app/community/write", CommunityWrites(store)::write),
        // Common
        route("POST", Hosts.APP, "/api/app/auth/saveExeApp", ::saveExeApp),
        route("GET", Hosts.APP, "/check_connectivity.html") { Reply(200, "<html><body>OK</body></html>", "text/html") },
        // Commerce (shop)
        route("POST", Hosts.SHOP, "/api/commerce/token", ::commerceToken),
        route("POST", Hosts.SHOP, "/api/commerce/reauth", ::commerceReauth),
        route("DELETE", Hosts.SHOP, "/api/commerce/member", ::commerceWithdraw),
        *DistributionRoutes(store).all.toTypedArray(),
        *NaverRoutes(store).all.toTypedArray(),
    )

    // ---- Accounts -------------------------------------------------------------------------------

    private fun createAppUserDevice(call: Call): Reply {
        val body = call.json()
        val imei = body.str("device_imei")
        val device = store.devices.values.firstOrNull { it.deviceImei == imei }
            ?: Store.Device(store.nextNo(), imei, body.int("device_os")).also { store.devices[it.no] = it }
        return ok(buildJsonObject { put("no", device.no) })
    }

    private fun createAppUser(call: Call): Reply {
        val body = call.json()
        val email = body.str("id")
        val nickname = body.str("userNickname")
        if (!email.contains('@')) return fail(400, "INVALID_EMAIL")
        if (body.str("password").length < 4) return fail(400, "INVALID_PASSWORD")
        if (store.userByEmail(email) != null) return fail(409, "DUPLICATE_EMAIL")
        if (store.nicknameTaken(nickname)) return fail(409, "DUPLICATE_NICKNAME")
        store.addUser(
            Store.User(
                no = store.nextNo(), type = Store.EMAIL, id = email, password = body.str("password"), snsuuid = null,
                email = email, appGubun = body.intOr("appGubun", 1), deviceImei = body.strOr("deviceImei", ""),
                deviceOs = body.intOr("deviceOs", 1), lang = body.strOr("lang", "ko"), nickname = nickname,
                birthyear = body.strOrNull("userBirthyear"), gender = body.strOrNull("userGender"), country = body.strOrNull("userCountry"),
            )
        )
        return ok(true)
    }

    private fun existUserEmail(call: Call): Reply = ok(store.userByEmail(call.query("email")) != null)

    private fun existNickName(call: Call): Reply = ok(store.nicknameTaken(call.query("nickName")))

    private fun existSnsAppUser(call: Call): Reply =
        ok(store.userBySns(call.query("snsuuid"), call.query("type").toInt()) != null)

    /**
     * E-mail login (type 1) checks id and password. An SNS login finds the account by SNS id and
     * type, and creates it on the first login (the SNS sign-up goes through this call).
     */
    private fun login(call: Call): Reply {
        val type = call.query("type").toInt()
        val user = if (type == Store.EMAIL) {
            val user = store.userByEmail(call.query("id")) ?: return fail(404, "USER_NOT_FOUND")
            if (user.password != call.query("password")) return fail(401, "WRONG_PASSWORD")
            user
        } else {
            val snsuuid = call.query("snsuuid").ifBlank { return fail(400, "SNSUUID_MISSING") }
            store.userBySns(snsuuid, type) ?: run {
                val nickname = generateSequence(1) { it + 1 }.map { if (it == 1) call.query("id") else call.query("id") + it }
                    .first { !store.nicknameTaken(it) }
                store.addUser(
                    Store.User(
                        no = store.nextNo(), type = type, id = snsuuid, password = null, snsuuid = snsuuid,
                        email = call.query["email"]?.ifBlank { null }, appGubun = call.query("appGubun").toInt(),
                        deviceImei = call.query("deviceImei"), deviceOs = call.query("deviceOs").toInt(),
                        lang = call.query("lang"), nickname = nickname,
                    )
                )
            }
        }
        user.deviceImei = call.query["deviceImei"] ?: user.deviceImei
        user.lang = call.query["lang"] ?: user.lang
        val token = store.login(user)
        return ok(buildJsonObject {
            put("user", userJson(user))
            put("accessToken", token)
        })
    }

    /** A valid access token of the user is exchanged for a new one (returned as refreshToken). */
    private fun refreshToken(call: Call): Reply {
        val user = store.users[call.query("no").toLongOrNull()] ?: return fail(404, "USER_NOT_FOUND")
        if (user.accessToken != call.query("accessToken")) return fail(401, "INVALID_TOKEN")
        return ok(buildJsonObject { put("refreshToken", store.newToken().also { user.accessToken = it }) })
    }

    private fun appUserInfo(call: Call): Reply {
        val user = store.users[call.query("no").toLongOrNull()] ?: return fail(404, "USER_NOT_FOUND")
        val reports = store.fakeReports.count { it.dto?.longOrNull("userNo") == user.no }
        val posts = store.posts.values.count { it.userNo == user.no }
        return ok(buildJsonObject {
            put("appUserInfo", userJson(user, totalPostCount = posts, totalReportCount = reports))
            put("AppUserBadge", badgeList(user))
            put("userCommunityCounter", posts)
        })
    }

    private fun badges(call: Call): Reply {
        val user = store.users[call.query("userNo").toLongOrNull()] ?: return fail(404, "USER_NOT_FOUND")
        return ok(badgeList(user))
    }

    /** Only an opened badge can be worn; 0 takes the badge off. */
    private fun updateUserBadge(call: Call): Reply {
        val body = call.json()
        val user = store.users[body.long("userMasterNo")] ?: return fail(404, "USER_NOT_FOUND")
        val badgeNo = body.long("badgeNo")
        if (badgeNo != 0L && badgeNo !in user.openBadges) return fail(403, "BADGE_NOT_OPEN")
        user.badgeNo = badgeNo
        return ok(true)
    }

    private fun changeUserLang(call: Call): Reply {
        val body = call.json()
        val user = store.users[body.long("no")] ?: return fail(404, "USER_NOT_FOUND")
        user.lang = body.str("lang")
        return ok(true)
    }

    /** Multipart: the "req" JSON part and, optionally, one image part (the new profile photo). */
    private fun updateAppUser(call: Call): Reply {
        val parts = call.parts()
        val req = parts.firstOrNull { it.name == "req" }?.json() ?: throw BadRequest("req part missing")
        val image = parts.firstOrNull { it.fileName != null }
        val user = store.users[req.long("id")] ?: return fail(404, "USER_NOT_FOUND")
        req.strOrNull("userNickname")?.takeIf { it.isNotBlank() }?.let { nickname ->
            if (store.nicknameTaken(nickname, exceptNo = user.no)) return fail(409, "DUPLICATE_NICKNAME")
            user.nickname = nickname
        }
        req.strOrNull("userBirthyear")?.let { user.birthyear = it }
        req.strOrNull("userGender")?.let { user.gender = it }
        req.strOrNull("userCountry")?.let { user.country = it }
        req.strOrNull("lang")?.let { user.lang = it }
        if (image != null) {
            user.image = image.bytes
            user.imageUrl = "https://images.example/profile/${user.no}/${store.nextNo()}_${image.fileName}"
            store.files[user.imageUrl!!] = image.bytes
        } else if (req.strOrNull("deleteProfileImgYn") == "Y") {
            user.image = null
            user.imageUrl = null
        }
        return ok(true)
    }

    /** "Mails" a 6-digit code: kept in Store.mailbox, and returned, as the app compares it itself; emailYn "0" for an address no user holds. */
    private fun sendPasswordMail(call: Call): Reply {
        val email = call.json().str("email")
        store.userByEmail(email) ?: return ok(buildJsonObject { put("emailYn", "0") })
        val code = (100000..999999).random().toString()
        store.mailbox[email] = code
        return ok(buildJsonObject {
            put("emailYn", "1")
            put("code", code)
        })
    }

    private fun updatePassword(call: Call): Reply {
        val body = call.json()
        val user = store.userByEmail(body.str("id")) ?: return fail(404, "USER_NOT_FOUND")
        val password = body.str("password")
        if (password.length < 4) return fail(400, "INVALID_PASSWORD")
        user.password = password
        store.mailbox.remove(user.id)
        return ok(true)
    }

    private fun deleteAppUser(call: Call): Reply {
        val body = call.json()
        if (body.intOr("deleteYn", 1) != 1) return fail(400, "DELETE_NOT_CONFIRMED")
        val user = store.users.remove(body.long("id")) ?: return fail(404, "USER_NOT_FOUND")
        store.commerceMembers.remove(user.no)
        return ok(true)
    }

    /** Both token bodies use this path: FcmTokenData (userMasterNo) and PromotionFcmTokenData (appScanUMasterNo). */
    private fun saveFcmToken(call: Call): Reply {
        val body = call.json()
        val token = body.str("fcmToken")
        val promotion = body.containsKey("appScanUMasterNo")
        val user = store.users[if (promotion) body.long("appScanUMasterNo") else body.long("userMasterNo")]
            ?: return fail(404, "USER_NOT_FOUND")
        if (promotion) user.promotionFcmToken = token else user.fcmToken = token
        return ok(true)
    }

    private fun countries(call: Call): Reply = plain(JsonArray(store.countries.map { (code, name, image) ->
        buildJsonObject {
            put("code", code)
            put("name", name)
            put("image", image)
        }
    }))

    /** Keeps a third-party terms agreement; answers in ResponseTermsInfo's shape. */
    private fun saveTermsInfo(call: Call): Reply {
        val body = call.json()
        val user = store.users[body.long("userNo")]
        if (user == null || user.snsuuid != body.str("snsuuid")) {
            return plain(envelope(404, "USER_NOT_FOUND", JsonNull, "no such SNS user"))
        }
        store.termsAgreements += body
        return plain(envelope(200, "OK", JsonPrimitive(body.str("naverAgreeDate")), "saved"))
    }

    // ---- Chat -----------------------------------------------------------------------------------

    private fun personalRooms(call: Call): Reply {
        val userNo = call.query("userNo").toLongOrNull() ?: return fail(400, "BAD_USER_NO")
        val rooms = store.personalRooms.filter { (it.senderNo == userNo || it.recipientNo == userNo) && userNo !in it.exited }
        return ok(buildJsonObject {
            put("list", JsonArray(rooms.map { room ->
                buildJsonObject {
                    put("roomNo", room.roomNo)
                    put("productNo", room.productNo)
                    put("postNo", room.postNo)
                    put("tradingNo", room.tradingNo)
                    put("secNo", room.secNo)
                    put("senderNo", room.senderNo)
                    put("senderNickName", store.users[room.senderNo]?.nickname)
                    put("senderImg", store.users[room.senderNo]?.imageUrl)
                    put("recipientNo", room.recipientNo)
                    put("recipientNickName", store.users[room.recipientNo]?.nickname)
                    put("recipientImg", store.users[room.recipientNo]?.imageUrl)
                }
            }))
        })
    }

    private fun tradeRooms(call: Call): Reply {
        val userNo = call.query("userNo").toLongOrNull() ?: return fail(400, "BAD_USER_NO")
        val rooms = store.tradeRooms.filter { (it.senderNo == userNo || it.recipientNo == userNo) && userNo !in it.exited }
        return ok(buildJsonObject {
            put("list", JsonArray(rooms.map { room ->
                buildJsonObject {
                    put("tradeNo", room.tradeNo)
                    put("prdNo", room.productNo)
                    put("buyNo", room.senderNo)
                    put("prcNo", room.postNo)
                    put("secNo", room.secNo)
                    put("imgPath", room.imgPath)
                    put("buyNickName", store.users[room.senderNo]?.nickname)
                    put("buyImg", store.users[room.senderNo]?.imageUrl)
                    put("selNickName", store.users[room.recipientNo]?.nickname)
                    put("selImg", store.users[room.recipientNo]?.imageUrl)
                    put("senderNo", room.senderNo)
                    put("recipientNo", room.recipientNo)
                }
            }))
        })
    }

    /** The user leaves the room of these two sides; data is the number of rooms left (0 or 1). */
    private fun exitPersonalRoom(call: Call): Reply {
        val body = call.json()
        val userNo = body.long("userNo")
        val sides = setOf(body.long("senderNo"), body.long("recipientNo"))
        val rooms = store.personalRooms.filter { setOf(it.senderNo, it.recipientNo) == sides && userNo in sides && userNo !in it.exited }
        rooms.forEach { it.exited += userNo }
        return ok(rooms.size)
    }

    private fun exitTradeRoom(call: Call): Reply {
        val body = call.json()
        val userNo = body.long("userNo")
        val rooms = store.tradeRooms.filter {
            it.tradeNo == body.long("tradeNo") && (userNo == it.senderNo || userNo == it.recipientNo) && userNo !in it.exited
        }
        rooms.forEach { it.exited += userNo }
        return ok(rooms.size)
    }

    // ---- Promotions -----------------------------------------------------------------------------

    /**
     * Whether the scanned tag belongs to a running promotion. The first scan of a device enters it;
     * a points promotion (type 4) counts each further scan up to its total; otherwise a further scan
     * is "already part". No promotion: data null.
     */
    private fun checkPromotion(call: Call): Reply {
        val body = call.json()
        val iqrNum = body.int("iqrNum")
        val deviceId = body.str("deviceId")
        val userNo = body.longOr("itemInfoNo", 0)
        store.scanTimes[iqrNum.toString()] = System.currentTimeMillis()
        val promotion = store.promotions.firstOrNull { iqrNum in it.iqrNums && it.listType != Store.PUSH && !it.isEnded }
            ?: return ok(null as JsonElement?)
        var entry = store.participations.firstOrNull { it.promotionNo == promotion.no && it.deviceId == deviceId }
        val alreadyPart = when {
            entry == null -> {
                entry = Store.Participation(promotion.no, deviceId, userNo, store.participations.count { it.promotionNo == promotion.no } + 1)
                store.participations += entry
                if (userNo != 0L) store.users[userNo]?.openBadges?.add(Store.SCANNER)
                false
            }
            promotion.promotionType == 4 && entry.saveCount < (promotion.totalCount ?: 0) -> {
                entry.saveCount++
                entry.time = store.now()
                false
            }
            else -> true
        }
        return ok(buildJsonObject {
            put("type", promotion.scanType)
            put("path", "/promotion/scanKrLogic?promotionNo=${promotion.no}&userNo=$userNo&saveCnt=${entry.saveCount}")
            put("saveCnt", entry.saveCount)
            put("no", promotion.no)
            put("isAlreadyPart", alreadyPart)
        })
    }

    private fun userParticipations(userNo: Long) =
        store.participations.filter { it.userNo == userNo && userNo != 0L }.mapNotNull { p -> store.promotions.firstOrNull { it.no == p.promotionNo }?.let { it to p } }

    private fun promotionCount(call: Call): Reply {
        val entries = userParticipations(call.query("user_no").toLong())
        return ok(buildJsonObject {
            put("list", JsonArray((0..2).map { type ->
                buildJsonObject {
                    put("type", type)
                    put("count", entries.count { it.first.listType == type })
                }
            }))
        })
    }

    private fun promotionList(call: Call): Reply {
        val type = call.query("type").toInt()
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageCnt = (call.query["page_cnt"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val entries = userParticipations(call.query("user_no").toLong()).filter { it.first.listType == type }
        return ok(buildJsonObject {
            put("list", JsonArray(entries.drop((page - 1) * pageCnt).take(pageCnt).map { (promotion, entry) -> promotionJson(promotion, entry) }))
        })
    }

    /** The inner promotions pushed to the user's devices. */
    private fun innerPromotionList(call: Call): Reply {
        val userNo = call.query("userMasterNo").toLong()
        val pushed = store.pushHistory.filter { it.userMasterNo == userNo }
        return ok(buildJsonObject {
            put("list", JsonArray(pushed.mapNotNull { push ->
                store.promotions.firstOrNull { it.no == push.promotionNo }?.let { promotion ->
                    val entry = store.participations.firstOrNull { it.promotionNo == promotion.no && it.deviceId == push.deviceImei }
                    JsonObject(promotionJson(promotion, entry) + ("pushTokenInfoNo" to JsonPrimitive(push.pushTokenInfoNo)))
                }
            }))
        })
    }

    private fun innerPromotionState(call: Call): Reply {
        val promotion = store.promotions.firstOrNull { it.no == call.query("promotionInfoNo").toInt() }
            ?: return fail(404, "PROMOTION_NOT_FOUND")
        val entry = store.participations.firstOrNull { it.promotionNo == promotion.no && it.deviceId == call.query("deviceImei") }
        return ok(promotionJson(promotion, entry))
    }

    private fun markPushRead(call: Call): Reply {
        val push = store.pushHistory.firstOrNull { it.historyNo == call.json().int("history_no") } ?: return fail(404, "HISTORY_NOT_FOUND")
        push.read = true
        return ok(true)
    }

    private fun logPushLink(call: Call): Reply {
        val push = store.pushHistory.firstOrNull { it.historyNo == call.json().int("history_no") } ?: return fail(404, "HISTORY_NOT_FOUND")
        push.linkClicks++
        return ok(true)
    }

    /** Keeps the device's push token (and who is logged in on it) for inner-promotion pushes. */
    private fun collectToken(call: Call): Reply {
        val body = call.json()
        val imei = body.str("deviceImei")
        val token = body.str("fcmToken")
        if (token.isBlank()) return fail(400, "TOKEN_MISSING")
        val entry = store.pushTokens.getOrPut(imei) { Store.PushToken(store.nextNo().toInt(), imei) }
        entry.fcmToken = token
        entry.userMasterNo = body.longOrNull("userMasterNo")
        entry.loginType = body.longOrNull("loginType")
        entry.lang = body.strOr("lang", "")
        entry.gpsData = body.strOr("gpsData", "")
        return ok(true)
    }

    private fun promotionJson(promotion: Store.Promotion, entry: Store.Participation?): JsonObject = buildJsonObject {
        put("promotionName", promotion.name)
        put("customerName", promotion.customerName)
        put("bannerUrl", promotion.bannerUrl)
        put("startDt", promotion.startDt)
        put("endDt", promotion.endDt)
        put("promotionPartTime", entry?.time)
        put("promotionType", promotion.promotionType)
        put("innerPromotionType", promotion.innerPromotionType)
        put("isEnded", promotion.isEnded)
        put("isParted", entry != null)
        put("promotionRank", entry?.rank ?: 0)
        put("saveCount", entry?.saveCount)
        put("totalCount", promotion.totalCount)
        put("userName", entry?.userName)
        put("userAge", entry?.userAge)
        put("userAddress", entry?.userAddress)
        put("userPhoneNumber", entry?.userPhoneNumber)
    }

    // ---- Scans and reports ----------------------------------------------------------------------

    /** Certifies a scanned label index: registered labels are genuine (status 0) and counted. */
    private fun createScanCert(call: Call): Reply {
        val idx = call.query("idx")
        val label = store.labels[idx]
        val count = label?.let { ++it.scanCount } ?: store.unknownScans.merge(idx, 1) { a, b -> a + b }!!
        return plain(buildJsonObject {
            put("iqrSerial", label?.serial)
            put("iqrScanCount", count)
            put("iqrCertStatus", if (label != null) 0 else 1)
            put("clientCode", label?.clientCode)
            put("clientName", label?.clientName)
            put("uniqTime", store.scanTimes.getOrPut(idx) { System.currentTimeMillis() })
            put("data", idx)
        })
    }

    /** Naver collection: a genuine registered label with its scan image gets a redirect URL. */
    private fun hmacGateway(call: Call): Reply {
        val parts = call.parts()
        val req = parts.firstOrNull { it.name == "req" }?.json() ?: throw BadRequest("req part missing")
        val image = parts.firstOrNull { it.fileName != null }
        val serial = req.str("iqrSerial")
        val label = store.labels.values.firstOrNull { it.serial == serial }
        val error = when {
            label == null -> "UNKNOWN_SERIAL"
            req.int("iqrCertStatus") != 0 -> "NOT_CERTIFIED"
            image == null || image.bytes.isEmpty() -> "IMAGE_MISSING"
            else -> null
        }
        if (error != null) return plain(buildJsonObject {
            put("result", "fail")
            put("errorCode", error)
            put("errorMessage", error.lowercase().replace('_', ' '))
        })
        val upload = Store.Upload(store.nextNo(), req, mapOf(image!!.name to image.bytes))
        store.naverCollections += upload
        return plain(buildJsonObject {
            put("result", "success")
            put("naverRedirectUrl", "https://collection.naver.example/collect?serial=$serial&user=${req.str("uniqueId")}&no=${upload.no}")
        })
    }

    private fun invalidScan(call: Call): Reply {
        val parts = call.parts()
        val dto = parts.firstOrNull { it.name == "dto" }?.json() ?: throw BadRequest("dto part missing")
        val image = parts.firstOrNull { it.fileName != null } ?: return fail(400, "IMAGE_MISSING")
        dto.int("reasonFlag")
        val upload = Store.Upload(store.nextNo(), dto, mapOf(image.name to image.bytes))
        store.abnormalScans += upload
        return ok(upload.no)
    }

    /** A fake-product report: the "dto" part and up to two photos (label, product). */
    private fun fakeReport(call: Call): Reply {
        val parts = call.parts()
        val dto = parts.firstOrNull { it.name == "dto" }?.json() ?: throw BadRequest("dto part missing")
        if (dto.strOr("email", "").isBlank() || !dto.str("email").contains('@')) return fail(400, "INVALID_EMAIL")
        if (dto.strOr("iqrNumber", "").isBlank()) return fail(400, "IQR_NUMBER_MISSING")
        val upload = Store.Upload(store.nextNo(), dto, parts.filter { it.fileName != null }.associate { it.name to it.bytes })
        store.fakeReports += upload
        dto.longOrNull("userNo")?.let { store.users[it]?.openBadges?.add(Store.REPORTER) }
        return ok(upload.no)
    }

    // ---- Community ------------------------------------------------------------------------------

    private fun postDetail(call: Call): Reply {
        val post = store.posts[call.query("postNo").toLong()]?.takeIf { it.type == call.query("type").toInt() }
            ?: return fail(404, "POST_NOT_FOUND")
        if (post.userNo != call.query("userNo").toLong()) return fail(403, "NOT_AUTHOR")
        return ok(postJson(post))
    }

    /** New post (postNo 0) or the author's edit: the "req" JSON part and the image parts. */
    private fun writePost(call: Call): Reply {
        val parts = call.parts()
        val req = parts.firstOrNull { it.name == "req" }?.json() ?: throw BadRequest("req part missing")
        val userNo = req.long("userNo")
        store.users[userNo] ?: return fail(401, "USER_NOT_FOUND")
        if (req.strOr("title", "").isBlank() && req.strOr("content", "").isBlank()) return fail(400, "EMPTY_POST")
        val images = parts.filter { it.fileName != null }.map { part ->
            "https://images.example/community/${store.nextNo()}_${part.fileName}".also { store.files[it] = part.bytes }
        }
        val fields = JsonObject(req - setOf("postNo", "userNo", "type"))
        val postNo = req.longOr("postNo", 0)
        if (postNo == 0L) {
            val post = Store.Post(store.nextNo(), req.int("type"), userNo, fields, images, store.now())
            store.posts[post.no] = post
            return ok(post.no)
        }
        val post = store.posts[postNo] ?: return fail(404, "POST_NOT_FOUND")
        if (post.userNo != userNo) return fail(403, "NOT_AUTHOR")
        post.fields = fields
        if (images.isNotEmpty()) post.images = images
        post.updated = store.now()
        return ok(post.no)
    }

    private fun postJson(post: Store.Post): JsonObject = JsonObject(post.fields + mapOf(
        "postNo" to JsonPrimitive(post.no),
        "type" to JsonPrimitive(post.type),
        "userNo" to JsonPrimitive(post.userNo),
        "nickname" to JsonPrimitive(store.users[post.userNo]?.nickname),
        "images" to JsonArray(post.images.map { JsonPrimitive(it) }),
        "created" to JsonPrimitive(post.created),
        "updated" to JsonPrimitive(post.updated),
    ))

    // ---- Common ---------------------------------------------------------------------------------

    /** One app launch record; counted on the device user it names. */
    private fun saveExeApp(call: Call): Reply {
        val body = call.json()
        val device = store.devices[body.long("userMasterNo")]
        body.int("osType")
        store.launches += body
        device?.launches = (device?.launches ?: 0) + 1
        return ok(true)
    }

    // ---- Commerce (shop) ------------------------------------------------------------------------

    /** The app's access token buys a commerce token pair; the first one joins the shop. */
    private fun commerceToken(call: Call): Reply {
        val user = store.userByToken(call.json().strOrNull("accessToken")) ?: return commerceError(401, "INVALID_APP_TOKEN")
        val member = store.commerceMembers.getOrPut(user.no) { Store.CommerceMember(user.no) }
        user.commerceJoined = true
        return plain(commerceTokens(member))
    }

    private fun commerceReauth(call: Call): Reply {
        val user = store.userByToken(call.json().strOrNull("accessToken")) ?: return commerceError(401, "INVALID_APP_TOKEN")
        val member = store.commerceMembers[user.no] ?: return commerceError(404, "NOT_A_MEMBER")
        if (call.headers["authorization"] != "Bearer ${member.accessToken}" || call.headers["refresh-token"] != member.refreshToken) {
            return commerceError(401, "INVALID_COMMERCE_TOKEN")
        }
        return plain(commerceTokens(member))
    }

    private fun commerceWithdraw(call: Call): Reply {
        val member = store.commerceMembers.values.firstOrNull { call.headers["authorization"] == "Bearer ${it.accessToken}" }
            ?: return commerceError(401, "INVALID_COMMERCE_TOKEN")
        store.commerceMembers.remove(member.userNo)
        store.users[member.userNo]?.commerceJoined = false
        return plain(buildJsonObject { put("result", "withdrawn") })
    }

    private fun commerceTokens(member: Store.CommerceMember): JsonObject {
        member.accessToken = store.newToken()
        member.refreshToken = store.newToken()
        return buildJsonObject {
            put("accessToken", member.accessToken)
            put("refreshToken", member.refreshToken)
            put("expireIn", 3600)
        }
    }

    private fun commerceError(code: Int, error: String): Reply = plain(buildJsonObject {
        put("status", code)
        put("code", error)
        put("message", error.lowercase().replace('_', ' '))
    }, code)

    // ---- JSON of the app's user DTOs ------------------------------------------------------------

    private fun userJson(user: Store.User, totalPostCount: Int? = null, totalReportCount: Int? = null): JsonObject = buildJsonObject {
        put("no", user.no)
        put("type", user.type)
        put("id", user.id)
        put("appGubun", user.appGubun)
        put("deviceImei", user.deviceImei)
        put("deviceOs", user.deviceOs)
        put("lang", user.lang)
        put("userNickname", user.nickname)
        put("userBirthyear", user.birthyear)
        put("userGender", user.gender)
        put("userCountry", user.country)
        put("userImg", user.imageUrl)
        put("totalPoint", user.totalPoint)
        put("totalPostCount", totalPostCount)
        put("totalReportCount", totalReportCount)
        put("badgeNo", user.badgeNo)
        put("badge", store.badges.firstOrNull { it.id == user.badgeNo }?.name)
        put("loginCount", user.loginCount)
        put("joinDate", user.joinDate)
        put("commerceJoinYNState", if (user.commerceJoined) 1 else 0)
    }

    private fun badgeList(user: Store.User): JsonObject = buildJsonObject {
        put("data", JsonArray(store.badges.map { badge ->
            buildJsonObject {
                put("id", badge.id)
                put("name", badge.name)
                put("description", badge.description)
                put("imageUrl", "https://www.badge-images.example:8030/badge/${badge.id}.png")
                put("imageUrlNa", "https://www.badge-images.example:8030/badge/${badge.id}_na.png")
                put("isOpen", if (badge.id in user.openBadges) 1 else 0)
                put("display_badge", if (badge.id == user.badgeNo) 1 else 0)
            }
        }))
    }
}

// ---- Reading request JSON: a missing or wrong field is a BadRequest (statusCode 400) --------------

private fun JsonObject.prim(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }

fun JsonObject.strOrNull(key: String): String? = prim(key)?.contentOrNull

fun JsonObject.str(key: String): String = strOrNull(key) ?: throw BadRequest("$key missing")

fun JsonObject.strOr(key: String, default: String): String = strOrNull(key) ?: default

fun JsonObject.longOrNull(key: String): Long? = prim(key)?.content?.toLongOrNull()

fun JsonObject.long(key: String): Long = longOrNull(key) ?: throw BadRequest("$key missing or not a number")

fun JsonObject.longOr(key: String, default: Long): Long = longOrNull(key) ?: default

fun JsonObject.int(key: String): Int = long(key).toInt()

fun JsonObject.intOr(key: String, default: Int): Int = longOrNull(key)?.toInt() ?: default
