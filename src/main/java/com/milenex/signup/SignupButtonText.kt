package com.milenex.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.milenex.designsystem.R

// 회원가입 버튼의 내용
internal val SignupButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.signup_input_text_signup_btn),
        color = Color.White,
    )
}
