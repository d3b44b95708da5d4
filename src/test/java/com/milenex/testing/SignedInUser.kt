/*
 * Adds an e-mail account with TEST_PASSWORD to the shared store while holding the store's lock, so
 * concurrent callers can't draw the same number from nextNo; configure runs on the stored user
 * inside that lock.
 */
package com.milenex.testing

import com.milenex.smarthologram.StandInBackend
import standin.backend.Store

const val TEST_PASSWORD = "Passw0rd!"

/** An e-mail account in the backend stand-in, not signed in. */
fun registeredUser(email: String, nickname: String, configure: Store.User.() -> Unit = {}): Store.User {
    val store = StandInBackend.server.store
    return synchronized(store) {
        store.addUser(
            Store.User(
                no = store.nextNo(), type = Store.EMAIL, id = email, password = TEST_PASSWORD, snsuuid = null,
                email = email, appGubun = 1, deviceImei = "", deviceOs = 1, lang = "en", nickname = nickname,
            ),
        ).apply(configure)
    }
}
