package com.milenex.scan

import android.util.Log
import com.milenex.data.DeviceTag
import kotlinx.coroutines.flow.FlowCollector

// Logs the stack trace when loading the device tag fails.
internal val deviceTagLoadErrorLogger: suspend FlowCollector<DeviceTag>.(Throwable) -> Unit = { Log.d("DeviceTagDetailVM", it.stackTraceToString()) }
