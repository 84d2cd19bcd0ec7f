/*
 * Shows the report screen: on setup it reveals a display area, stores a preference flag and wires
 * five views to navigation. One text view opens ReportTypeActivity directly with a fixed extra.
 * Each of the four camera images goes through PermissionGate first, and its callback passes a
 * distinct integer to launchReport, which opens PreviewActivity.
 */
package com.seltero.dfghb.report

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mh.clear.stubble.R
import com.app.core.complaint.ReportTypeActivity
import com.lorvono.ui.base.BaseFragment
import com.app.core.report.preview.PreviewActivity
import appkit.ui.util.ClickBinder
import appkit.ui.util.DisplayHelper
import appkit.ui.util.Prefs
import appkit.permission.util.PermissionGate
import org.jetbrains.anko.support.v4.startActivity

class ReportFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_report

    override fun setupViews() {
        val activity = requireActivity()
        DisplayHelper.show(activity, requireView().findViewById<RelativeLayout>(R.id.ll_functional_display_all))
        // Written on every setupViews call, so the flag is set to true each time the views are
        // built.
        Prefs.put("isDisplayNative", true)
        ClickBinder.bind(requireView().findViewById<TextView>(R.id.tv_jb), object : ClickBinder.ClickListener { override fun onClick() {
            // Anko's startActivity turns the pair into an Int extra "jubao_type" = 11; no
            // permission check runs on this path.
            startActivity<ReportTypeActivity>("jubao_type" to 11)
        } })
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_camera_mhl), object : ClickBinder.ClickListener { override fun onClick() {
            // The preview starts from the callback handed to PermissionGate, not directly on
            // click.
            PermissionGate.requestPermission(requireActivity()) { launchReport(1) }
        } })
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_camera_tppf), object : ClickBinder.ClickListener { override fun onClick() {
            PermissionGate.requestPermission(requireActivity()) { launchReport(23) }
        } })
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_camera_txlshf), object : ClickBinder.ClickListener { override fun onClick() {
            PermissionGate.requestPermission(requireActivity()) { launchReport(11) }
        } })
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_camera_xqkk), object : ClickBinder.ClickListener { override fun onClick() {
            PermissionGate.requestPermission(requireActivity()) { launchReport(9) }
        } })
    }
    /**
     * Left empty; this screen loads no data.
     */
    override fun onDataLoaded() {}
    /**
     * The type is sent unchanged as the Int extra "type", so tapping iv_camera_tppf sends 23.
     */
    private fun launchReport(type: Int) { startActivity(Intent(requireActivity(), PreviewActivity::class.java).putExtra("type", type)) }
}
