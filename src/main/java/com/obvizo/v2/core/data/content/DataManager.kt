package com.obvizo.v2.core.data.content

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads item images over HTTP into image views.
 */
class DataManager private constructor() {

    interface OnLoadItemImageListener {
        fun onImageLoadedSuccess()
        fun onImageLoadedFailed()
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cache = LruCache<String, Bitmap>(64)

    fun loadItemImage(url: String?, imageView: ImageView?, defaultBitmap: Bitmap?) {
        loadItemFocalImage(url, imageView, defaultBitmap, false, false, false, null)
    }

    /**
     * Shows the default bitmap, then the image downloaded on the executor (set on the main thread,
     * centre-cropped or fitted, faded in or not; a failure keeps the default or clears the view),
     * then tells the listener.
     */
    fun loadItemFocalImage(
        url: String?,
        imageView: ImageView?,
        defaultBitmap: Bitmap?,
        crop: Boolean,
        keepDefaultOnError: Boolean,
        fade: Boolean,
        listener: OnLoadItemImageListener?
    ) {
        if (imageView == null) return
        imageView.setImageBitmap(defaultBitmap)
        imageView.scaleType = if (crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        imageView.tag = url
        if (url == null) {
            listener?.onImageLoadedFailed()
            return
        }
        GBThreadPoolExecutor.instance().execute {
            // A row is refreshed on every bind: its image is downloaded once
            val bitmap = cache.get(url) ?: try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) BitmapFactory.decodeStream(response.body!!.byteStream()) else null
                }
            } catch (e: Exception) {
                GBLog.w(TAG, "Image $url: ${e.message}")
                null
            }?.also { cache.put(url, it) }
            mainHandler.post {
                // The view may have been given another image meanwhile
                if (imageView.tag != url) return@post
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                    if (fade) {
                        imageView.alpha = 0f
                        imageView.animate().alpha(1f)
                    }
                    listener?.onImageLoadedSuccess()
                } else {
                    if (!keepDefaultOnError) imageView.setImageDrawable(null)
                    listener?.onImageLoadedFailed()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DataManager"
        private val INSTANCE by lazy { DataManager() }

        @JvmStatic
        fun instance(): DataManager = INSTANCE
    }
}
