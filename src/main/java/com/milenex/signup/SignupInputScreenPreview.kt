package com.milenex.signup

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.milenex.data.Country

@Preview
@Composable
fun SignupInputScreenPreview() {
    // Sample state only. Every callback is a no-op, so interacting with the preview changes
    // nothing.
    SignupInputScreen(
        modifier = Modifier,
        snackbarHostState = remember { SnackbarHostState() },

        profileImage = "",

        email = "test@example.com",
        isEmailCanUse = true,

        password = "P@ssw0rd!",
        checkPassword = "P@ssw0rd!",

        nickname = "닉네임",
        isNicknameCanUse = false,

        birthday = "1990-01-01",

        gender = "남성",

        nationality = "대한민국",
        countries = listOf(
            Country("KR", "대한민국", "/images/kr.png"),
            Country("US", "미국", "/images/us.png"),
        ),

        isValidField = true,

        navigateUp = { },

        signup = { /* 회원가입 완료시 처리 */ },
        isShowDialog = { /* 다이얼로그 표시 여부 처리 */ },
        dismissDialog = { /* 다이얼로그 해제 처리 */ },

        onEmailChange = { _, _ ->
            // 이메일 변경시 처리
        },
        onNicknameChange = { _, _ ->
            // 닉네임 변경시 처리
        },

        setImage = { /* 이미지 설정시 처리 */ },
        setEmail = { /* 이메일 중복 확인시 처리 */ },
        setNickname = { /* 닉네임 설정시 처리 */ },
        setBirthday = { /* 생년월일 설정시 처리 */ },
        setGender = { /* 성별 설정시 처리 */ },
        setNationality = { /* 국적 설정시 처리 */ }
    )
}
