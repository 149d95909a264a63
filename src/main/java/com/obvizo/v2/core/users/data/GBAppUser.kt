/*
 * Stores the user's fields in the gbuser preferences, and each getter reads on access. logIn
 * writes every field in one synchronous commit, and logOut clears them all.
 */
package com.obvizo.v2.core.users.data

import android.content.Context
import com.obvizo.v2.GBApplication

/**
 * The signed-in user, kept in the app's preferences. This app has no sign-in screen: the start
 * may log a user in.
 */
class GBAppUser private constructor() {

    /**
     * Looked up on each access; Android hands back the same SharedPreferences object for a given
     * name.
     */
    private val preferences
        get() = GBApplication.getAppContext().getSharedPreferences("gbuser", Context.MODE_PRIVATE)

    val userId: String? get() = preferences.getString("user_id", null)
    val displayName: String? get() = preferences.getString("display_name", null)
    val email: String? get() = preferences.getString("email", null)
    val phone: String? get() = preferences.getString("phone", null)
    val token: String? get() = preferences.getString("token", null)

    fun logIn(userId: String, displayName: String?, email: String?, phone: String?, token: String?) {
        // commit writes synchronously, so a read right after logIn sees the new values; a null
        // value removes that key.
        preferences.edit().putString("user_id", userId).putString("display_name", displayName)
            .putString("email", email).putString("phone", phone).putString("token", token).commit()
    }

    fun logOut() {
        preferences.edit().clear().commit()
    }

    companion object {
        private val INSTANCE by lazy { GBAppUser() }

        @JvmStatic
        fun instance(): GBAppUser = INSTANCE
    }
}
