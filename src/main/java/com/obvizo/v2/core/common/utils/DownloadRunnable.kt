package com.obvizo.v2.core.common.utils

/**
 * A request run on GBThreadPoolExecutor: its priority and the URL it calls.
 */
abstract class DownloadRunnable(@JvmField val mPriority: Int, @JvmField val mUrl: String) : Runnable
