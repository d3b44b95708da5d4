/*
 * Code that cannot take constructor injection can fetch the shared instance with
 * EntryPointAccessors.fromApplication, because this interface is installed in SingletonComponent.
 */
package com.milenex.smarthologram.utills

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Gives the activities the singleton AppInfoUpdate through Hilt. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppInfoUpdateEntryPoint {
    fun appInfoUpdate(): AppInfoUpdate
}
