/*
 * A view model with no members of its own, built from a ProfileRepository.
 */
package com.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.ProfileRepository

class ProfileViewModel(repository: ProfileRepository) : ViewModel()
