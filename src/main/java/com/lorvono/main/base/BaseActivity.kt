/*
 * Every hook is empty by default, so subclasses override only the ones they need. Both initData
 * overloads run, the Bundle one first, and savedInstanceState is null on a first launch.
 */
package com.lorvono.main.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens: sets the layout, then calls each hook once, in this order.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Views can be found from here on, because setContentView has already run.
        initViews()
        initView(savedInstanceState)
        setupListeners(savedInstanceState)
        initData(savedInstanceState)
        initData()
        refreshStats()
        loadBanner()
    }

    open fun initViews() {
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun setupListeners(savedInstanceState: Bundle?) {
    }

    open fun initData(savedInstanceState: Bundle?) {
    }

    open fun initData() {
    }

    open fun refreshStats() {
    }

    open fun loadBanner() {
    }
}
