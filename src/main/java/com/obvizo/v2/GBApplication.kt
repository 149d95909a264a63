/*
 * Stores the Application in onCreate for getAppContext and tracks the resumed activity through
 * lifecycle callbacks. getAppContext throws until onCreate has run, and getForegroundActivity
 * returns null when no activity is resumed.
 */
package com.obvizo.v2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * The app's Application: gives the app context to the singletons and tracks the activity in the
 * foreground.
 */
class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                foregroundActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared only when the activity pausing is the stored one, so a late pause of an
                // older activity does not erase a newer resume.
                if (foregroundActivity === activity) foregroundActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private var instance: GBApplication? = null
        private var foregroundActivity: Activity? = null

        @JvmStatic
        fun getAppContext(): Context = instance!!.applicationContext

        @JvmStatic
        fun getForegroundActivity(): Activity? = foregroundActivity
    }
}
