package com.milenex.login.handler

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The login screen's error helper. Hilt builds a new one for each LoginViewModel, with the
 * application context; the view model holds it but calls none of its members yet.
 */
class ErrorManager @Inject constructor(
    @ApplicationContext private val context: Context,
)
