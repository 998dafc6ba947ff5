package com.pritelor.ui.theming.feature

import com.pritelor.ui.theming.usecase.ThemeUseCase

/**
 * Open so it can be subclassed; it holds only the theme use case.
 */
open class ThemeFeatureSourceImpl(
       // Use-case for retrieving the theme for a feature
       private val themeForFeatureUseCase: ThemeUseCase
) : ThemeFeatureSource
