/*
 * Thin wrappers that push each scan-graph route onto the given NavController, so callers never
 * build route objects themselves.
 */
package com.milenex.smarthologram.scan.navigation

import androidx.navigation.NavController

fun navigateToScan(navController: NavController) {
    navController.navigate(ScanNavigationRoute.Main)
}

/**
 * loadUrl and param travel as fields of the serializable route, and the destination reads them
 * back from its arguments; neither is checked here.
 */
fun navigateToScanResult(navController: NavController, loadUrl: String, param: String) {
    navController.navigate(ScanNavigationRoute.ScanResult(loadUrl, param))
}

fun navigateToPromotionResult(navController: NavController, loadUrl: String, param: String) {
    navController.navigate(ScanNavigationRoute.PromotionResult(loadUrl, param))
}

fun navigateToDeviceTag(navController: NavController) {
    navController.navigate(ScanNavigationRoute.DeviceTag)
}

fun navigateToDeviceTagDetail(navController: NavController, id: Long) {
    navController.navigate(ScanNavigationRoute.DeviceTagDetail(id))
}

fun navigateToFakeReport(navController: NavController) {
    navController.navigate(ScanNavigationRoute.FakeReport)
}
