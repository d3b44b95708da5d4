/*
 * Holds process-wide mutable scan state in one shared object; any caller can read or overwrite its
 * fields.
 */
package com.milenex.data

object StaticData {
    var scan_yn : Boolean = false
    var scanimg : ByteArray?= null
    var scanindex : Int = 0
    var scanresult : String = ""
    var go_url : String = ""
    var isNewVer : Boolean = true
    var goback_mypage : String = ""
}
