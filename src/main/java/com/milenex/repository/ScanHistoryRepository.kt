/*
 * Declares the contract for asking a remote service to create a scan certificate.
 */
package com.milenex.repository

import com.ScanCertEntity

interface ScanHistoryRepository {
    suspend fun createScanCert(idx: String, scanType: Int): ScanCertEntity?
}
