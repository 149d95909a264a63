/*
 * Keeps one TextView per banner id. displayMessage posts to the main looper, looks the view up
 * when the post runs, and colours it red for errors or green for info with white text. Registering
 * again under an id replaces the earlier view.
 */
package com.obvizo.v2.core.common.banner_message

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

/**
 * Shows messages in the banner views that screens register under an id.
 */
class BannerMessageManager private constructor() {

    enum class InfoBannerType(val backgroundColor: Int) {
        ERROR(Color.rgb(176, 0, 32)),
        INFO(Color.rgb(27, 94, 32))
    }

    class BannerMessageData(val message: String?, val type: InfoBannerType)

    private val banners = HashMap<String, TextView>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun registerBanner(bannerId: String, view: TextView) {
        banners[bannerId] = view
    }

    fun unregisterBanner(bannerId: String, view: TextView) {
        // Identity check: if another view has since taken the id, a late unregister from the old
        // screen leaves the newer view in place.
        if (banners[bannerId] === view) banners.remove(bannerId)
    }

    /** Shows the message in the banner registered under bannerId; callable from any thread. */
    fun displayMessage(bannerId: String, data: BannerMessageData) {
        mainHandler.post {
            // The lookup happens when the post runs, so a message for an unregistered id is
            // dropped without notice.
            val banner = banners[bannerId] ?: return@post
            banner.text = data.message
            banner.setBackgroundColor(data.type.backgroundColor)
            banner.setTextColor(Color.WHITE)
            banner.visibility = View.VISIBLE
        }
    }

    companion object {
        private val INSTANCE by lazy { BannerMessageManager() }

        @JvmStatic
        fun getInstance(): BannerMessageManager = INSTANCE
    }
}
