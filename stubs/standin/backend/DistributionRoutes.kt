/*
 * The distribution (partner) server of the backend stand-in: the company list, what a scanned code
 * is, and the codes entered as input, output or reject, one code at a time or as a list, for the
 * hosts the module's code names (DistributionCommonAPIClass, the scanners' company list URLs, the old
 * scanner's HttpConnection calls). Its data is DistributionStore, reached from a Store as
 * store.distribution; a test adds the companies and the registered codes there.
 *
 * Query strings and form bodies carry "gen=": the parameters encrypted as EncPostData does it
 * (AES/CBC, zero IV, the key the app's string aes256key2 holds, Base64).
 */
package standin.backend

import java.util.Base64
import java.util.WeakHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The hosts the distribution module codes. */
object DistributionHosts {
    /** The barcode scanners' company list and DistributionCommonAPIClass. */
    const val DISTRIBUTION = "www.distribution.example"
    /** The QR scanner's company list. */
    const val SCAN_SERVICE = "www.scanservice.example"
}

class DistributionStore {
    /** companyType as the pages number the work: "0" input, "1" output, "2" reject. */
    class Company(val no: Int, val name: String, val companyType: String)

    /**
     * A registered code of codeType BARCODE or HTQR. A reader code stands for the labels in
     * members (a box); a single label stands for itself.
     */
    class Code(val codeNo: String, val codeType: String, val members: List<String> = listOf(codeNo)) {
        val isReader: Boolean get() = members != listOf(codeNo)
    }

    /** One label entered: its new state (INPUT, OUTPUT, REJECT), by which company and member. */
    class Entry(val label: String, val state: String, val companyNo: Int, val memberNo: String)

    val companies = mutableListOf<Company>()
    val codes = linkedMapOf<String, Code>()

    /** The current state of each label entered at least once. */
    val states = linkedMapOf<String, String>()
    val entries = mutableListOf<Entry>()

    /** The number of data levels the old scanner offers. */
    var levels = 1

    fun addCode(code: Code): Code = code.also { codes[it.codeNo] = it }

    /** A label is registered when it is a code or one of a reader code's labels. */
    fun isRegistered(label: String): Boolean = label in codes || codes.values.any { label in it.members }
}

private val distributionStores = WeakHashMap<Store, DistributionStore>()

val Store.distribution: DistributionStore
    get() = synchronized(distributionStores) { distributionStores.getOrPut(this) { DistributionStore() } }

class DistributionRoutes(private val store: Store) {
    private fun route(method: String, host: String, path: String, handler: (Call) -> Reply) =
        Route(method, host, path) { call -> synchronized(store) { handler(call) } }

    private val data get() = store.distribution

    val all: List<Route> = listOf(
        route("GET", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_companylist.rdi", ::companyList),
        route("GET", DistributionHosts.SCAN_SERVICE, "/mobile/inout/m_companylist.rdi", ::companyList),
        route("GET", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_companylist.di", ::companyList),
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_companylist.di", ::companyList),
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_scandata.rdi", ::scanData),
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_insert.rdi", ::insertCode),
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_insertlist_input.rdi") { insertList(it, INPUT) },
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_insertlist_output.rdi") { insertList(it, OUTPUT) },
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/m_insertlist_reject.rdi") { insertList(it, REJECT) },
        route("POST", DistributionHosts.DISTRIBUTION, "/mobile/inout/proc.di", ::procCode),
    )

    /** The companies of the work asked (company_type) for a member; the old scanner's levels too. */
    private fun companyList(call: Call): Reply {
        val params = genParams(call)
        val memberNo = params["member_no"].orEmpty()
        if (memberNo.isEmpty()) return answer("0", "member_no missing") { put("companyList", JsonArray(emptyList())) }
        return answer("1") {
            put("level", data.levels)
            put("companyList", buildJsonArray {
                data.companies.filter { it.companyType == params["company_type"] }.forEach { company ->
                    add(buildJsonObject { put("no", company.no); put("name", company.name) })
                }
            })
        }
    }

    /** What a scanned code is: a reader code ("0") with its first and last label, or a label ("1"). */
    private fun scanData(call: Call): Reply {
        val body = call.json()
        val code = data.codes[body.str("codeNo")] ?: return answer("0", "Unregistered code")
        if (code.codeType != body.str("codeType")) return answer("0", "Not a ${body.str("codeType")} code")
        return answer("1") {
            put("codeType", if (code.isReader) "0" else "1")
            put("startNo", code.members.first())
            put("endNo", code.members.last())
            put("codeCnt", code.members.size)
        }
    }

    /** One code entered: every label it stands for is entered, with counts per outcome. */
    private fun insertCode(call: Call): Reply {
        val body = call.json()
        val type = body.str("inOutRejectType")
        val companyNo = body.int("procCompanyNo")
        if (!companyFits(companyNo, type)) return answer("0", "Unknown company")
        val labels = data.codes[body.str("codeNo")]?.members ?: listOf(body.str("codeNo"))
        val outcomes = labels.map { it to enter(it, type, companyNo, body.str("memberNo")) }
        val prefix = when (type) { INPUT -> "inCount"; OUTPUT -> "outCount"; else -> "rejectCount" }
        return answer("1") {
            put("countAll", labels.size)
            put("count", outcomes.count { it.second == null })
            listOf(ENTERED, SAME_STATE, UNREGISTERED, WRONG_STATE).forEach { kind ->
                put("$prefix$kind", outcomes.count { (it.second?.first ?: ENTERED) == kind })
            }
            put("list", failures(outcomes))
        }
    }

    /** A list of codes entered as one work; each code's labels are entered in turn. */
    private fun insertList(call: Call, type: String): Reply {
        val body = call.json()
        val companyNo = body.int("procCompanyNo")
        if (!companyFits(companyNo, type)) return answer("0", "Unknown company")
        val codeList = (body["codeList"] as? JsonArray)?.map { it.jsonPrimitive.content } ?: throw BadRequest("codeList missing")
        val labels = codeList.flatMap { data.codes[it]?.members ?: listOf(it) }
        val outcomes = labels.map { it to enter(it, type, companyNo, body.str("memberNo")) }
        return answer("1") {
            put("countAll", labels.size)
            put("successCount", outcomes.count { it.second == null })
            put("list", failures(outcomes))
        }
    }

    /** The old scanner's single code: procType 0/1/2, the answer's error under "ErrMsg". */
    private fun procCode(call: Call): Reply {
        val params = genParams(call)
        val type = when (params["procType"]) { "0" -> INPUT; "1" -> OUTPUT; "2" -> REJECT; else -> "" }
        val companyNo = params["company_no"]?.toIntOrNull() ?: -1
        if (!companyFits(companyNo, type)) return plain(buildJsonObject { put("result", "0"); put("ErrMsg", "Unknown company") })
        val failure = enter(params["code"].orEmpty(), type, companyNo, params["member_no"].orEmpty())
        return plain(buildJsonObject {
            put("result", if (failure == null) "1" else "0")
            failure?.let { put("ErrMsg", it.second) }
        })
    }

    private fun companyFits(companyNo: Int, type: String): Boolean {
        val work = when (type) { INPUT -> "0"; OUTPUT -> "1"; REJECT -> "2"; else -> return false }
        return data.companies.any { it.no == companyNo && it.companyType == work }
    }

    /**
     * Enters one label: input needs a label not yet entered, output one that is in, reject one that
     * is out. Null when entered, else the kind of refusal and its message.
     */
    private fun enter(label: String, type: String, companyNo: Int, memberNo: String): Pair<Int, String>? {
        if (!data.isRegistered(label)) return UNREGISTERED to "Unregistered code"
        val state = data.states[label]
        val needed = when (type) { INPUT -> null; OUTPUT -> INPUT; else -> OUTPUT }
        if (state == type) return SAME_STATE to "Already entered as ${type.lowercase()}"
        if (state != needed) return WRONG_STATE to (if (needed == null) "Already entered as ${state!!.lowercase()}" else "Not entered as ${needed.lowercase()}")
        data.states[label] = type
        data.entries += DistributionStore.Entry(label, type, companyNo, memberNo)
        return null
    }

    private fun failures(outcomes: List<Pair<String, Pair<Int, String>?>>): JsonArray = buildJsonArray {
        outcomes.forEach { (label, failure) ->
            if (failure != null) add(buildJsonObject { put("failCode", label); put("errMsg", failure.second) })
        }
    }

    private fun answer(result: String, errMsg: String = "", fields: JsonObjectBuilder.() -> Unit = {}): Reply =
        plain(buildJsonObject { put("result", result); put("errMsg", errMsg); fields() })

    /** The parameters in "gen" (query, or a form body), decrypted and split. */
    private fun genParams(call: Call): Map<String, String> {
        val gen = call.query["gen"] ?: call.body.decodeToString().substringAfter("gen=", "").ifEmpty { null }
            ?: throw BadRequest("gen missing")
        val plainText = try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
            cipher.doFinal(Base64.getMimeDecoder().decode(gen.trim())).decodeToString()
        } catch (e: Exception) {
            throw BadRequest("gen is not readable")
        }
        return plainText.split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
    }

    companion object {
        const val INPUT = "INPUT"
        const val OUTPUT = "OUTPUT"
        const val REJECT = "REJECT"

        /** The counts' suffixes: entered, already in that state, unregistered, not in the state needed. */
        const val ENTERED = 0
        const val SAME_STATE = 2
        const val UNREGISTERED = 3
        const val WRONG_STATE = 4

        /** The app's res/values/strings.xml aes256key2. */
        private const val AES_KEY = "localStandInKey2-123456789abcdef"
    }
}
