/*
 * Collects Android permission names from the given PermissionType values, checks whether all of
 * them are granted, and can later request the same names and report whether every one was granted.
 * The names are kept in shared object state that only hasPermission sets. So hasPermission must
 * run before requestPermissions or the launcher's result callback, or reading the lateinit list
 * throws.
 */
package com.milenex.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat

object PermissionManager {
    private lateinit var requestPermissions: List<String>

    fun hasPermission(permissionTypes: List<PermissionType>, context: Context): Boolean {
        requestPermissions =
            buildList {
                permissionTypes.forEach {
                    this.addAll(it.permissions)
                }
            }
        // With no permission names there is nothing to check, so access counts as granted.
        if (requestPermissions.isEmpty()) return true

        return requestPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    // 권한 요청 함수
    fun requestPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        permissionLauncher.launch(requestPermissions.toTypedArray())
    }

    // 권한 요청 관리 컴포저블
    @Composable
    fun rememberPermissionLauncher(onLocationPermissionsResult: (Boolean) -> Unit): ActivityResultLauncher<Array<String>> {
        // The result is true only if every stored name maps to true in grantResults; a name
        // missing from the map counts as denied.
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
            onResult = { grantResults ->
                onLocationPermissionsResult(
                    requestPermissions.all { grantResults[it] == true },
                )
            },
        )
    }
}
