/*
 * Declares Koin wiring: repositoryModule holds singletons, viewModelModule builds view models
 * whose constructor arguments Koin resolves by type through get(), and plugins bundles both
 * modules for loading together.
 */
package app.routing.config

import app.auth.remote.AuthRepository
import app.data.repository.HomeRepository
import app.data.repository.ProfileRepository
import app.data.repository.SettingsRepository
import app.data.repository.remote.ApiService
import com.seltero.dfghb.login.LoginViewModel
import com.ui.viewmodel.HomeViewModel
import com.ui.viewmodel.ProfileViewModel
import com.ui.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val viewModelModule = module {
    // Each get() resolves when the view model is created and throws if no matching definition is
    // loaded.
    viewModel { HomeViewModel(get()) }
    viewModel { ProfileViewModel(get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { LoginViewModel(get()) }
}

// Every repository shares the single ApiService instance.
@JvmField
val repositoryModule = module {
    // single creates its instance lazily on first request, then reuses it.
    single { ApiService() }
    single { HomeRepository(get()) }
    single { ProfileRepository(get()) }
    single { SettingsRepository(get()) }
    single { AuthRepository() }
}

@JvmField
val plugins: List<Module> = listOf(viewModelModule, repositoryModule)
/**
 * Returns the same list instance on every call.
 */
fun getPlugins(): List<Module> {
    return plugins
}
