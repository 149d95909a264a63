/*
 * Counts the user as logged in when a non-blank user id is stored; the check reads the stored id
 * afresh on each access.
 */
package com.obvizo.v2.core.users.data

import com.obvizo.v2.core.common.utils.Utils

class GBApiUserManager private constructor() {

    val isLoggedIn: Boolean
        get() = Utils.isStringValid(GBAppUser.instance().userId)

    companion object {
        private val INSTANCE by lazy { GBApiUserManager() }

        @JvmStatic
        fun instance(): GBApiUserManager = INSTANCE
    }
}
