/*
 * Registers this app's Glide module for Glide's annotation processor to find.
 */
package com.pritelor.ui

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class AzimovAppGlideModule : AppGlideModule()
