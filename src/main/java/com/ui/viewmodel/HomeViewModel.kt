/*
 * A view model with no members of its own, built from a HomeRepository.
 */
package com.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.HomeRepository

class HomeViewModel(repository: HomeRepository) : ViewModel()
