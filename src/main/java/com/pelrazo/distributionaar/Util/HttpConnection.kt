/*
 * Sends HTTP requests with HttpURLConnection and reports the outcome as either a success flag or
 * the response body. Each request method parses the URL, opens a connection through
 * openConnection, sets only the connect timeout and then reads the response code. The url and conn
 * fields are shared by all three request methods, and each method disconnects and nulls them again
 * in its finally block. Any exception is logged and turned into false or an empty string rather
 * than thrown.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.os.Handler
import android.util.Log

import com.milenex.smarthologram.network.ConfigURL
import com.milenex.smarthologram.utills.CommonData

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL

class HttpConnection (context: Context){

    var mContext: Context

    private var conn: HttpURLConnection? = null
    private var url: URL? = null
    private val RETRY = 4

    var mHandler: Handler? = null

    companion object {
        //ステータス定義
        const val STATE_ALL_DISCONNECT = 0
        const val STATE_MAIN_CONNECT = 1

        private val configURL: ConfigURL? = null

        /**
         * Date header of the response from the last successful check, in milliseconds since the
         * epoch, or 0 when the response has none; it lives in the companion object, so every
         * instance reads and writes the same value.
         */
        var time: Long = 0
    }

    init {
        mContext = context
        mHandler = null
    }

    /**
     * Secondary constructor that also stores a Handler; the primary constructor leaves mHandler
     * null.
     */
    constructor(context: Context, handler: Handler?): this(context) {
        mHandler = handler
    }

    /**
     * With the setting smarthologram.backend (e.g. http://127.0.0.1:PORT) the request goes there,
     * with the host it was meant for in X-Original-Host, as BackendInterceptor does for OkHttp.
     */
    private fun openConnection(target: URL): HttpURLConnection {
        val backend = System.getProperty("smarthologram.backend") ?: return target.openConnection() as HttpURLConnection
        // Only the target's path and query are appended to the backend value, so scheme, host and
        // port come from the backend: a target with path /a and query b=1 is sent to the backend
        // value followed by /a?b=1.
        val connection = URL(backend + target.file).openConnection() as HttpURLConnection
        connection.setRequestProperty("X-Original-Host", target.host)
        return connection
    }

    /**
     * Returns true only when a plain GET to server answers 200, and stores that response's Date
     * header in time; any other code, a malformed or null URL, or an I/O failure yields false.
     */
    fun checkHttpConnection(server: String?) :Boolean{
        var ret: Boolean = false

        try {
            url = URL(server)
            conn = openConnection(url!!)
            if (conn != null){
                try {
                    conn!!.setConnectTimeout(CommonData.CONNECTION_TIMEOUT)
                    // Reading responseCode is what connects and sends the request, so the timeout
                    // has to be set before this line.
                    if (HttpURLConnection.HTTP_OK == conn!!.responseCode){
                        time= conn!!.date
                        ret = true
                    }

                } catch (ex: IOException){
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "IOEXCEPTION1")
                } catch (ex: Exception){
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "EXCEPTION1")
                }
            }
        } catch (ex: IOException){
            ex.printStackTrace()
            Log.e("CKNB_DBG", "IOEXCEPTION2")
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("CKNB_DBG", "EXCEPTION2")
        } finally {
            if (null != url){
                url = null
            }
            if (null != conn){
                conn!!.disconnect()
                conn = null
            }
        }
        return ret
    }

    /**
     * Sends data as a POST body and returns true only on a 200 reply; with null data no body is
     * written and the request stays a GET, so only the status is checked.
     */
    private fun httpConnectionPost(server: String?, data: String?): Boolean{
        var ret: Boolean = false

        try {
            url = URL(server)
            conn = openConnection(url!!)
            if (conn != null ) {
                try {
                    conn!!.setConnectTimeout(CommonData.CONNECTION_TIMEOUT)

                    if (data != null) {
                        // doOutput, the method and the fixed length must all be set before
                        // outputStream is requested; the length is the UTF-8 byte count of data,
                        // not its character count, so "é" counts as 2.
                        conn!!.doOutput = true
                        conn!!.requestMethod = "POST"
                        // 送信するバイト数を指定する
                        conn!!.setFixedLengthStreamingMode(data.toByteArray().size)

                        val outStream = conn!!.outputStream

                        val writer = PrintWriter(outStream, true)
                        writer.print(data)

                        // Closing the writer flushes it and closes the output stream, which
                        // completes the body before responseCode is read.
                        writer.close()
                    }
                    if (HttpURLConnection.HTTP_OK == conn!!.responseCode) {
                        ret = true
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "POST_IOEXCEPTION1")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "POST_EXCEPTION1")
                }
            }
        } catch (ex: IOException){
            ex.printStackTrace()
            Log.e("CKNB_DBG", "POST_IOEXCEPTION2")
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("CKNB_DBG", "POST_EXCEPTION2")
        } finally {
            if (null != url){
                url = null
            }
            if (null != conn){
                conn!!.disconnect()
                conn = null
            }
        }
        return ret
    }

    /**
     * Same request as httpConnectionPost, but a 200 reply returns the body read line by line; any
     * other code or any failure returns an empty string, which looks the same as an empty body.
     */
    fun httpConnectionPostData(server: String?, data: String?): String{
        var gettext = ""
        try {
            url = URL(server)
            conn = openConnection(url!!)

            if (conn != null) {
                try {
                    conn!!.setConnectTimeout(CommonData.CONNECTION_TIMEOUT)
                    if (data != null) {
                        conn!!.doOutput = true
                        conn!!.requestMethod = "POST"
                        // 送信するバイト数を指定する
                        conn!!.setFixedLengthStreamingMode(data.toByteArray().size)

                        val outStream = conn!!.outputStream

                        val writer = PrintWriter(outStream, true)
                        writer.print(data)
                        writer.close()
                    }
                    if (HttpURLConnection.HTTP_OK == conn!!.responseCode) {
                        val reader = BufferedReader(InputStreamReader(conn!!.inputStream))
                        var bufferedText = ""
                        var oneLineText: String? = ""
                        while (oneLineText != null) {
                            oneLineText = reader.readLine()
                            if (oneLineText == null) break
                            // Each line is appended with a trailing newline, and trimIndent also
                            // strips the line's own leading whitespace, so a line "  ok" adds
                            // "ok\n".
                            bufferedText += """
                                    $oneLineText
                                    
                                    """.trimIndent()
                        }
                        reader.close()
                        gettext = bufferedText
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "string_POST_IOEXCEPTION1")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Log.e("CKNB_DBG", "string_POST_EXCEPTION1")
                }
            }
        } catch (ex: IOException){
            ex.printStackTrace()
            Log.e("CKNB_DBG", "POST_IOEXCEPTION2")
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("CKNB_DBG", "POST_EXCEPTION2")
        } finally {
            if (null != url){
                url = null
            }
            if (null != conn){
                conn!!.disconnect()
                conn = null
            }
        }
        return gettext
    }
}
