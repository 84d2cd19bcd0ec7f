/*
 * Accepts an ApiService without storing it; the class has no members.
 */
package app.data.repository

import app.data.repository.remote.ApiService

class ProfileRepository(apiService: ApiService)
