/*
 * Carries one login's fields from the screens' short constructor names to the query's property
 * names, copying each argument once at construction; type passes through unchanged and sns may
 * stay null.
 */
package com.milenex.repository.network.login.model

/**
 * A login (the query of LoginApi.loginUser). Constructor names are the login screens'; the
 * properties are the query's: [no] is the SNS id (snsuuid), [di] the device id, [link] the app
 * number, [email] the login id (e-mail address), [pw] the password and [sns] the SNS account's
 * e-mail.
 */
class RequestLoginEntity(
    no: String,
    di: String,
    val type: Int,
    link: Int,
    email: String,
    pw: String,
    sns: String? = null,
) {
    val snsuuid: String = no
    val deviceImei: String = di
    val appGubun: Int = link
    val id: String = email
    val password: String = pw
    val email: String? = sns
}
