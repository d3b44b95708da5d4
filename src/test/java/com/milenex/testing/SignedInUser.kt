package com.milenex.testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.login.LoginRepository
import com.milenex.repository.network.login.model.RequestLoginEntity
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking
import standin.backend.Store

/** The app's account repositories, for tests that start from a signed-in user. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccountEntryPoint {
    fun loginRepository(): LoginRepository
    fun userRepository(): UserRepository
}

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

/**
 * A registered e-mail account signed in on this device as the app leaves it after a login: the
 * login preferences and the cached full user info (UserInfo).
 */
fun signedInUser(email: String, nickname: String, configure: Store.User.() -> Unit = {}): Store.User {
    val user = registeredUser(email, nickname, configure)
    val context: Context = ApplicationProvider.getApplicationContext()
    val app = EntryPointAccessors.fromApplication(context, AccountEntryPoint::class.java)
    runBlocking {
        val login = app.loginRepository().loginUser(
            RequestLoginEntity("", SystemCommonData.getDeviceId(context), LoginType.EMAIL.num, 1, email, TEST_PASSWORD),
        )!!
        HTSharedPreference.putLoginSharedPreference(context, user.no.toString(), login.accessToken, LoginType.EMAIL.num)
        app.userRepository().fetchUserFullInfo(user.no.toString())
    }
    return user
}
