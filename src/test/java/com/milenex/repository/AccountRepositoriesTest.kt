/*
 * Exercises UserRepository, LoginRepository and SignUpRepository as the app's Hilt graph provides
 * them, with every call going to the backend behind StandInBackend. Results are checked in return
 * values, in that backend's store and in the shared preferences. hilt.inject runs before each test
 * because the lateinit fields hold nothing until then. signUp and login wrap the two repository
 * calls in runBlocking with fixed device and account fields, so a test varies only the e-mail,
 * nickname and password. The store lives for the whole class, and each test uses its own e-mail
 * address.
 */
package com.milenex.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.FcmTokenData
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.network.retrofit.model.AccountEntity
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.login.LoginRepository
import com.milenex.repository.network.login.model.RequestLoginEntity
import com.milenex.repository.network.signup.SignUpRepository
import com.milenex.repository.network.signup.model.SignUpVerificationRequest
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account calls of the data layer, through the app's Hilt graph, against the backend stand-in. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class AccountRepositoriesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val hilt = HiltAndroidRule(this)

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var loginRepository: LoginRepository
    @Inject lateinit var signUpRepository: SignUpRepository

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every read goes back to StandInBackend.server.store instead of keeping one
     * instance.
     */
    private val store get() = StandInBackend.server.store

    @Before
    fun inject() = hilt.inject()

    /**
     * Every account gets the same password, birth year, gender, country and language, the email
     * login type, and this device's id; the Boolean that createAccount returns is what the sign-up
     * test asserts on.
     */
    private fun signUp(email: String, nickname: String) = runBlocking {
        signUpRepository.createAccount(
            AccountEntity(
                id = email, password = "pw-1234", userNickname = nickname, userBirthyear = "1990", userGender = "F",
                userCountry = "KR", type = LoginType.EMAIL.num, appGubun = 1,
                deviceImei = SystemCommonData.getDeviceId(context), deviceOs = 1, lang = "en",
            ),
        )
    }

    private fun login(email: String, password: String) = runBlocking {
        // The first argument is left empty; the device id and the email login type match those
        // that signUp uses.
        loginRepository.loginUser(
            RequestLoginEntity("", SystemCommonData.getDeviceId(context), LoginType.EMAIL.num, 1, email, password),
        )
    }

    @Test
    fun theAnonymousDeviceUserIsCreatedOncePerDevice() = runBlocking {
        // A null result becomes 0 and so fails the greater-than-zero check; a second call on the
        // same device must return the very same number.
        val first = userRepository.createAppUserDevice()?.no
        assertTrue((first ?: 0L) > 0L)
        assertEquals(first, userRepository.createAppUserDevice()?.no)
    }

    @Test
    fun emailSignUpAndLoginBringTheFullUserInfoIntoThePreferences() = runBlocking {
        val check = SignUpVerificationRequest(appGubun = 1, data = "mina@example.org", type = LoginType.EMAIL.num)
        // checkEmailValidation returns false before the address exists and true after it does, so
        // true means the address is taken. A second signUp with that address, even with a new
        // nickname, must return false.
        assertEquals(false, signUpRepository.checkEmailValidation(check))
        assertTrue(signUp("mina@example.org", "mina"))
        assertEquals(true, signUpRepository.checkEmailValidation(check))
        assertFalse(signUp("mina@example.org", "mina2"))

        assertNull(login("mina@example.org", "wrong"))
        val user = login("mina@example.org", "pw-1234")!!
        // The login is stored in the preferences before fetchUserFullInfo runs. The checks below
        // then read the nickname back from the preferences and from the saved full info, and
        // compare the user number with UserInfo's in-memory copy.
        HTSharedPreference.putLoginSharedPreference(context, user.user.no.toString(), user.accessToken, LoginType.EMAIL.num)
        userRepository.fetchUserFullInfo(user.user.no.toString())

        assertEquals("mina", HTSharedPreference.getSharedPreference(context, "user_nickname", ""))
        assertEquals("mina", UserInfo.getFullUserInfoEntity(context)?.appUserInfo?.userNickname)
        assertEquals(user.user.no, UserInfo.appUserInfo?.no)
    }

    @Test
    fun theTokenRefreshesOnceAndTheFcmTokenAndLanguageAreSaved() = runBlocking {
        signUp("jun@example.org", "jun")
        val user = login("jun@example.org", "pw-1234")!!
        val no = user.user.no.toString()

        // A refresh with the login token yields a new, non-empty token; a second refresh with that
        // same old token returns an empty string.
        val renewed = userRepository.refreshUserToken(no, user.accessToken)
        assertTrue(renewed.isNotEmpty())
        assertNotEquals(user.accessToken, renewed)
        assertEquals("", userRepository.refreshUserToken(no, user.accessToken))

        // The user is read straight from the backend store by number, so the FCM token and the
        // language are checked where the backend keeps them, not in any copy the app holds.
        assertTrue(userRepository.saveFcmToken(FcmTokenData(userMasterNo = user.user.no!!.toInt(), fcmToken = "fcm-1"), false))
        userRepository.updateUserLang(no, "ja")
        val stored = store.users.getValue(user.user.no!!)
        assertEquals("fcm-1", stored.fcmToken)
        assertEquals("ja", stored.lang)
    }
}
