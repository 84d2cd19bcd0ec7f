/*
 * A view model with no members of its own, built from a SettingsRepository.
 */
package com.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.SettingsRepository

class SettingsViewModel(repository: SettingsRepository) : ViewModel()
