package com.lorvono.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The base of the app's tabs: inflates the layout, then, once the view exists, calls each hook once.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
        setupViews()
        onLoadData()
        onDataLoaded()
    }

    open fun onInitView() {
    }

    open fun setupViews() {
    }

    open fun onLoadData() {
    }

    open fun onDataLoaded() {
    }

    open fun clearViewCache() {
    }
}
