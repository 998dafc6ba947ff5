package com.pritelor.ui.theming.usecase

import com.pritelor.ui.theming.repo.ThemeRepository

/**
 * Use-case for retrieving a theme from the platform theming service.
 *
 */
open class ThemeUseCase(
    // Repository for theme management from our theme service
    private val repository: ThemeRepository
)
