package com.pritelor.core.activity

import app.roles.sync.RoleSyncTask
import com.selbero.azimov.detail.route.FragmentRoute

/**
 * State used to render the [NavView]
 */
data class NavViewState(val loading:Boolean = false,
                        val replaceInfo: FragmentRoute = RoleSyncTask(),
                        val title: String = "",
                        val debugText:String? = null,
                        val error:Throwable? = null)
