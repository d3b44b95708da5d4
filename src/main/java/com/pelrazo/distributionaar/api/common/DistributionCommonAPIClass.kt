/*
 * Every endpoint except the company list goes through post, which turns the request into JSON with
 * Gson. post hands over to call, which enqueues on one shared OkHttp client and decodes the body
 * into the given model class. call reports either a decoded model or a failure, and post then
 * sorts decoded models by their result field. getCompanyListData bypasses post and sends a plain
 * request.
 */
package com.pelrazo.distributionaar.api.common

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.milenex.network.BackendInterceptor
import com.pelrazo.distributionaar.model.DistributionCodeInsertListModel
import com.pelrazo.distributionaar.model.DistributionCodeInsertListReq
import com.pelrazo.distributionaar.model.DistributionCodeInsertModel
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.DistributionCodeScanReq
import com.pelrazo.distributionaar.model.DistributionCompanyListModel
import com.pelrazo.distributionaar.model.DistributionScanDataModel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The distribution server's calls: company list, what a scanned code is, and entering codes one at
 * a time or as a list. Requests run off the main thread; the handlers run on it. An answer whose
 * result is not "1" reaches errorHandler with 444 and the server's errMsg; a failed request with
 * 999.
 */
class DistributionCommonAPIClass {
    /**
     * Bound to the main looper. Every handler call below is posted through it because OkHttp
     * callbacks arrive on a worker thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The list is handed over even when the request fails, then empty and with result "". */
    fun getCompanyListData(url: String, successHandler: (DistributionCompanyListModel) -> Unit) {
        // The request has no body, so OkHttp sends a GET, and the answer's result field is never
        // checked.
        call(Request.Builder().url(url).build(), DistributionCompanyListModel::class.java,
            { successHandler(it) }, { _, _ -> successHandler(DistributionCompanyListModel()) })
    }

    fun getScanDistributionData(req: DistributionCodeScanReq, successHandler: (DistributionScanDataModel) -> Unit, errorHandler: (Int, String) -> Unit) {
        // resultOf tells post where this model keeps its result code and error text; every
        // endpoint reads result and errMsg.
        post("$BASE_URL/m_scandata.rdi", req, DistributionScanDataModel::class.java, successHandler, errorHandler) { it.result to it.errMsg }
    }

    fun postScanInsertRepInout(req: DistributionCodeInsertReq, successHandler: (DistributionCodeInsertModel) -> Unit, errorHandler: (Int, String) -> Unit) {
        post("$BASE_URL/m_insert.rdi", req, DistributionCodeInsertModel::class.java, successHandler, errorHandler) { it.result to it.errMsg }
    }

    fun postScanInsertResInputList(req: DistributionCodeInsertListReq, successHandler: (DistributionCodeInsertListModel) -> Unit, errorHandler: (Int, String) -> Unit) {
        post("$BASE_URL/m_insertlist_input.rdi", req, DistributionCodeInsertListModel::class.java, successHandler, errorHandler) { it.result to it.errMsg }
    }

    fun postScanInsertResOutputList(req: DistributionCodeInsertListReq, successHandler: (DistributionCodeInsertListModel) -> Unit, errorHandler: (Int, String) -> Unit) {
        post("$BASE_URL/m_insertlist_output.rdi", req, DistributionCodeInsertListModel::class.java, successHandler, errorHandler) { it.result to it.errMsg }
    }

    fun postScanInsertResRejectList(req: DistributionCodeInsertListReq, successHandler: (DistributionCodeInsertListModel) -> Unit, errorHandler: (Int, String) -> Unit) {
        post("$BASE_URL/m_insertlist_reject.rdi", req, DistributionCodeInsertListModel::class.java, successHandler, errorHandler) { it.result to it.errMsg }
    }

    private fun <T> post(url: String, req: Any, type: Class<T>, successHandler: (T) -> Unit, errorHandler: (Int, String) -> Unit, resultOf: (T) -> Pair<String, String>) {
        val body = gson.toJson(req).toRequestBody("application/json; charset=utf-8".toMediaType())
        call(Request.Builder().url(url).post(body).build(), type, {
            val (result, errMsg) = resultOf(it)
            // The comparison is against the string "1". A parsed answer with result "0" calls
            // errorHandler(444, errMsg).
            if (result == "1") successHandler(it) else errorHandler(SERVER_ERROR, errMsg)
        }, errorHandler)
    }

    /**
     * onFailure always gets NETWORK_ERROR, both for transport errors and for unusable responses.
     * onAnswer gets any model Gson could build.
     */
    private fun <T> call(request: Request, type: Class<T>, onAnswer: (T) -> Unit, onFailure: (Int, String) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { onFailure(NETWORK_ERROR, e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when reading or parsing throws, so the body is
                // released on every path.
                val answer = response.use {
                    // A non-2xx status, an empty body (for which Gson returns null) and malformed
                    // JSON all end as a null answer.
                    if (!it.isSuccessful) null
                    else try { gson.fromJson(it.body?.string(), type) } catch (e: Exception) { null }
                }
                mainHandler.post {
                    // A null answer reports the status code. For example, a 503 becomes
                    // onFailure(999, "HTTP 503"), and a 200 with bad JSON becomes "HTTP 200".
                    if (answer != null) onAnswer(answer) else onFailure(NETWORK_ERROR, "HTTP ${response.code}")
                }
            }
        })
    }

    companion object {
        private const val BASE_URL = "https://www.distribution.example/mobile/inout"
        const val SERVER_ERROR = 444
        const val NETWORK_ERROR = 999

        /**
         * One Gson and one client serve every instance, so all calls share the client's connection
         * pool and its BackendInterceptor.
         */
        private val gson = Gson()
        private val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(BackendInterceptor()).build()
    }
}
