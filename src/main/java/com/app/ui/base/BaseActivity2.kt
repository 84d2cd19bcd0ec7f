package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/**
 * A screen with a view model: sets the layout, creates the view model, then calls the hooks in order.
 */
abstract class BaseActivity2<VM : ViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun onPrepare()

    abstract fun createViewModel(): VM

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = createViewModel()
        onPrepare()
        initViews(savedInstanceState)
        observeViewModel()
    }
}
