package com.obvizo.v2

object CommonConstants {
    /** Image sizes asked of the media server. */
    enum class ImageSize {
        QUARTERSCREEN_WIDTH
    }
}
