package com.shared.app

import android.app.Application
import android.content.Context
import app.routing.config.getPlugins
import cleaner.common.util.ChannelUtil
import cleaner.data.repository.AuthRepository
import com.umeng.analytics.MobclickAgent
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        startKoin {
            androidContext(this@App)
            modules(getPlugins())
        }
        if (AuthRepository.session.isPrivacyAccepted() == true) {
            refreshHome()
        }
    }

    /**
     * Start-up work that must wait for the user's privacy consent: the splash calls it on consent,
     * onCreate when consent was given before.
     */
    fun refreshHome() {
        MobclickAgent.init(this, ChannelUtil.getChannel(this))
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
