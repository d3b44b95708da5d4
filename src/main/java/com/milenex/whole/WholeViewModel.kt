/*
 * A Hilt view model that only carries its two injected dependencies.
 */
package com.milenex.whole

import android.content.Context
import androidx.lifecycle.ViewModel
import com.milenex.repository.network.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The application context is injected, so the view model holds no activity reference for its
 * lifetime.
 */
@HiltViewModel
class WholeViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val userRepository: UserRepository,
) : ViewModel()
