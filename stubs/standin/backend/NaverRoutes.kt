/*
 * Naver's open API (openapi.naver.com), which the app calls through its own HTTP client after a
 * Naver login (LoginRepositoryImpl): the member profile (/v1/nid/me) and the member's term
 * agreements (/v1/nid/agreement), both for the access token in "Authorization: Bearer ...". They
 * answer only for the Naver accounts a test or the start command puts in [Store.naverAccounts],
 * under the token it also gives the login SDK stand-in (NaverIdLoginSDK.signedInAccessToken).
 */
package standin.backend

import java.util.Collections
import java.util.WeakHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A Naver member: the unique id and e-mail of the profile, and the terms the member agreed to. */
class NaverAccount(val id: String, val email: String?, val agreements: List<NaverAgreement> = emptyList())

/** One agreement: the term's code, the client it was given to and when ("yyyy-MM-dd HH:mm:ss"). */
class NaverAgreement(val termCode: String, val clientId: String, val agreeDate: String)

private val naverAccountsByStore: MutableMap<Store, MutableMap<String, NaverAccount>> =
    Collections.synchronizedMap(WeakHashMap())

/** The Naver members known to Naver's open API, by access token. */
val Store.naverAccounts: MutableMap<String, NaverAccount>
    get() = naverAccountsByStore.getOrPut(this) { Collections.synchronizedMap(linkedMapOf()) }

class NaverRoutes(private val store: Store) {
    val all: List<Route> = listOf(
        Route("GET", HOST, "/v1/nid/me") { call -> synchronized(store) { profile(call) } },
        Route("GET", HOST, "/v1/nid/agreement") { call -> synchronized(store) { agreements(call) } },
    )

    private fun account(call: Call): NaverAccount? =
        call.headers["authorization"]?.removePrefix("Bearer ")?.let { store.naverAccounts[it] }

    private fun profile(call: Call): Reply {
        val account = account(call) ?: return unauthorized()
        return plain(buildJsonObject {
            put("resultcode", "00")
            put("message", "success")
            // Gives only id and, when the account has one, email; Naver's real profile answer also
            // carries the other fields the member agreed to share, such as nickname, name and
            // profile_image.
            put("response", buildJsonObject {
                put("id", account.id)
                account.email?.let { put("email", it) }
            })
        })
    }

    private fun agreements(call: Call): Reply {
        val token = call.headers["authorization"]?.removePrefix("Bearer ").orEmpty()
        val account = account(call) ?: return unauthorized()
        return plain(buildJsonObject {
            put("result", "success")
            put("accessToken", token)
            put("agreementInfos", JsonArray(account.agreements.map {
                buildJsonObject {
                    put("termCode", it.termCode)
                    put("clientId", it.clientId)
                    put("agreeDate", it.agreeDate)
                }
            }))
        })
    }

    private fun unauthorized(): Reply = plain(buildJsonObject {
        put("resultcode", "024")
        put("message", "Authentication failed")
    }, 401)

    companion object {
        const val HOST = "openapi.naver.com"
    }
}
