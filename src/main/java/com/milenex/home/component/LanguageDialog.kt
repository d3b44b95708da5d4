/*
 * Shows a scrollable dialog that lists the language labels from a string array, with the active
 * language greyed out. Tapping a row saves that language's code and applies it as the app locale.
 * Each label is turned into a code by text matching, and the row's click hands that code to
 * setLanguage. setLanguage stores the code, updates the default locale and the resources'
 * configuration, then calls onComplete.
 */
package com.milenex.home.component

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.sharedpreference.HTSharedPreference
import java.util.Locale

/**
 * 言語ダイアログ
 * language dialog
 *
 * @param onDismiss ダイアログ終了時
 * @param onComplete 言語選択時
 */
@Composable
fun HTLanguageDialog(
    onDismiss: () -> Unit,
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    // Rows follow the order of this resource array, and each label is shown exactly as stored.
    val languageList = stringArrayResource(id = R.array.array_language)
    // Compared with each row's derived code to find the row for the active language.
    val currentLanguage = SystemCommonData.getLanguage(context)

    // A touch outside the dialog calls onDismiss. Picking a language calls only onComplete, so the
    // caller must close the dialog itself.
    HTBasicDialog(
        isCloseTouchOutside = true,
        onDismiss = onDismiss
    ) {
        // verticalScroll keeps every row reachable when the list is taller than the dialog.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.whole_title_language),
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            HorizontalDivider(color = Color.LightGray)
            languageList.forEach { language ->
                val item = when {
                    language.contains("한국어") -> "ko"
                    language.contains("English") -> "en"
                    language.contains("中文") -> "zh"
                    language.contains("日本語") -> "ja"
                    language.contains("Tiếng Việt") -> "vi"
                    language.contains("Русский") -> "ru"
                    language.contains("ภาษาไทย") -> "th"
                    else -> "en"
                }
                // The active row is only drawn light grey. It stays clickable, and tapping it
                // re-applies the same code.
                val fontColor = if (item == currentLanguage) Color.LightGray else hiddenTagMainBlack
                Text(
                    text = language,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp, horizontal = 0.dp)
                        .noInteractionClickable(onClick = { setLanguage(context, item, onComplete) }),
                    color = fontColor,
                    textAlign = TextAlign.Center
                )
                HorizontalDivider(color = Color.LightGray)
            }
        }
    }
}

/**
 * 言語設定
 * language setting
 */
private fun setLanguage(
    context: Context,
    language: String,
    onComplete: () -> Unit
) {
    // The code is stored under "setting_language" before the locale change is applied.
    HTSharedPreference.putSharedPreference(context, "setting_language", language)
    val locale: Locale = Locale(language)
    Locale.setDefault(locale)
    val config: Configuration = context.resources.configuration
    config.setLocale(locale)
    context.createConfigurationContext(config)
    // After this, resource lookups through this context's resources use the new language.
    context.resources.updateConfiguration(config, context.resources.displayMetrics)
    // The caller is notified only after the preference write and configuration update.
    onComplete()
}
