package com.milenex.permission

import android.Manifest

/**
 * The runtime permissions a feature asks for, grouped as PermissionManager checks and requests them.
 */
sealed class PermissionType(val permissions: List<String>) {
    /** Saving a scanned vCard as a contact. */
    data object ContactsPermission : PermissionType(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS))

    /** Taking a photo for a report or a post. */
    data object CameraPermission : PermissionType(listOf(Manifest.permission.CAMERA))
}
