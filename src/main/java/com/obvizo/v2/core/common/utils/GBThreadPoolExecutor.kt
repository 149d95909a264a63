/*
 * A lazily created single pool with four fixed threads and an unbounded queue, so extra tasks wait
 * in order instead of being rejected.
 */
package com.obvizo.v2.core.common.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The app's background executor for network requests.
 */
class GBThreadPoolExecutor private constructor() :
    ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, LinkedBlockingQueue()) {

    companion object {
        private val INSTANCE by lazy { GBThreadPoolExecutor() }

        @JvmStatic
        fun instance(): GBThreadPoolExecutor = INSTANCE
    }
}
