/*
 * A tools tab: each tap on the cooling entry opens CoolingActivity. The listener is set in
 * onInitView, once the view exists.
 */
package com.lorvono.main.tools

import android.content.Intent
import android.widget.TextView
import com.lorvono.ui.base.BaseFragment
import com.mh.clear.stubble.R
import com.seltero.dfghb.bbnhg.CoolingActivity

class ToolsFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_tools

    override fun onInitView() {
        requireView().findViewById<TextView>(R.id.tv_cooling).setOnClickListener {
            startActivity(Intent(requireActivity(), CoolingActivity::class.java))
        }
    }
}
