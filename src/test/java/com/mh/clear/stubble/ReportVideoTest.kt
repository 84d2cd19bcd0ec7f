/*
 * Covers the report tab of HomeActivity and the screens it leads to. These are the complaint form
 * that posts to the server, the camera icons that open PreviewActivity or a camera permission tip,
 * the image picker that hands off to VideoPreviewActivity, and the preview that turns the picked
 * image into a saved video. reportTab() builds the home screen and clicks ll_two. click() drains
 * the main looper after each click, so posted work and launches are visible to the next assertion.
 * Dialogs are looked up through ShadowDialog's record of shown dialogs.
 */
package com.mh.clear.stubble

import android.Manifest.permission.CAMERA
import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.junk.dialog.PermissionTipDialog
import com.app.core.complaint.ReportTypeActivity
import com.app.core.report.preview.PreviewActivity
import com.lorvono.main.HomeActivity
import com.seltero.dfghb.yuhij.hjnku.VideoPlayerView
import com.seltero.dfghb.yuhij.preview.VideoPreviewActivity
import common.util.tool.SpUtils
import core.feature.common.compress.dialog.ErrorDialog
import core.feature.common.compress.dialog.LoadingDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import core.feature.common.compress.dialog.AuthRepository as SavedDialog

@RunWith(RobolectricTestRunner::class)
class ReportVideoTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun reportTab(): HomeActivity {
        SpUtils.put("home_dialog", System.currentTimeMillis())
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { click(it, R.id.ll_two) }
    }
    /**
     * Type 9 and the URI string are the two extras that pickedImageGoesToVideoPreview expects
     * PreviewActivity to forward.
     */
    private fun video(uri: Uri) = Robolectric.buildActivity(VideoPreviewActivity::class.java,
        Intent().putExtra("type", 9).putExtra("imageUri", uri.toString())).setup().get()

    @Test
    fun complaintFromReportTabReachesBackend() {
        val home = reportTab()
        click(home, R.id.tv_jb)
        val intent = shadowOf(home).nextStartedActivity
        // The complaint button opens the form with jubao_type 11.
        assertEquals(ReportTypeActivity::class.java.name to 11, intent.component!!.className to intent.getIntExtra("jubao_type", 0))
        val form = Robolectric.buildActivity(ReportTypeActivity::class.java, intent).setup().get()
        form.findViewById<EditText>(R.id.et_content).setText("spam")
        click(form, R.id.tv_submit)
        // This first submit comes before backend(), so it fails, and its toast must mention port
        // 18080.
        idleUntil { toast() != null }
        assertTrue(toast(), toast()!!.contains("18080"))
        // The server starts only now, and the same form, not rebuilt, must succeed on a second
        // click.
        val server = backend()
        click(form, R.id.tv_submit)
        // The test waits for a second toast, since the failure toast stays the latest until the
        // reply arrives.
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("举报已提交，我们会尽快处理", toast())
        // Gson reads JSON numbers in an untyped map as Double, so type 11 arrives as 11.0.
        assertEquals(listOf(11.0, "spam"), server.feedback.single().let { listOf(it["type"], it["content"]) })
    }

    @Test
    fun cameraIconsOpenPreviewOrCameraTip() {
        val home = reportTab()
        shadowOf(app).grantPermissions(CAMERA)
        // With CAMERA granted, each icon opens PreviewActivity with its own type: mhl 1, tppf 23,
        // txlshf 11, xqkk 9.
        for ((id, type) in listOf(R.id.iv_camera_mhl to 1, R.id.iv_camera_tppf to 23, R.id.iv_camera_txlshf to 11, R.id.iv_camera_xqkk to 9)) {
            click(home, id)
            val i = shadowOf(home).nextStartedActivity
            assertEquals(PreviewActivity::class.java.name to type, i.component!!.className to i.getIntExtra("type", 0))
        }
        shadowOf(app).denyPermissions(CAMERA)
        click(home, R.id.iv_camera_tppf)
        val req = shadowOf(home).lastRequestedPermission
        // The test answers the permission request itself with -1, Android's PERMISSION_DENIED.
        home.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(-1))
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        assertTrue(tip.isShowing)
        assertEquals("无法使用相机", tip.findViewById<TextView>(R.id.permission_tip_wm_title).text.toString())
        // No preview may open; a null intent gives a null class name through ?. and still passes.
        assertNotEquals(PreviewActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun pickedImageGoesToVideoPreview() {
        val pick = Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("type", 23)).setup().get()
        // PreviewActivity asks for an image as soon as it is set up, with no click needed.
        val req = shadowOf(pick).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", req.action to req.type)
        val uri = Uri.parse("content://media/external/images/media/3")
        // A RESULT_OK reply with a content URI makes it forward type 23 and the URI string, then
        // finish.
        shadowOf(pick).receiveResult(req, Activity.RESULT_OK, Intent().setData(uri))
        val next = shadowOf(pick).nextStartedActivity
        assertEquals(listOf(VideoPreviewActivity::class.java.name, 23, "$uri"),
            listOf(next.component!!.className, next.getIntExtra("type", 0), next.getStringExtra("imageUri")))
        assertTrue(pick.isFinishing)
    }

    @Test
    fun imageBecomesVideoSavedToGallery() {
        val bytes = "picture".toByteArray()
        val a = video(Uri.fromFile(File(app.filesDir, "p.jpg").apply { writeBytes(bytes) }))
        // single requires exactly one LoadingDialog among the shown dialogs.
        val loading = ShadowDialog.getShownDialogs().single { it is LoadingDialog }
        // The picture view going GONE is taken as the end of the video build.
        idleUntil { a.findViewById<View>(R.id.iv_picture_hzp_picture).visibility == View.GONE }
        val player = a.findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video)
        assertTrue(player.isShown && player.isPlaying && !loading.isShowing)
        // The video file given to the player is expected to hold exactly the image's bytes.
        assertArrayEquals(bytes, File(shadowOf(player).videoPath).readBytes())
        ShadowEnvironment.addExternalDir("sd"); shadowOf(app).grantPermissions(MANAGE_EXTERNAL_STORAGE)
        assertTrue(Environment.isExternalStorageManager())
        // ShadowContentResolver gives each insert an id one above this counter, so the first
        // insert lands at .../1, where the stream below is registered.
        val resolver = shadowOf(a.contentResolver).apply { setNextDatabaseIdForInserts(0) }
        val out = ByteArrayOutputStream().also { resolver.registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), it) }
        click(a, R.id.tv_picture_hzp_save)
        assertArrayEquals(bytes, out.toByteArray())
        // After saving, the latest dialog must be the class imported as SavedDialog, and it must
        // be showing.
        assertTrue(ShadowDialog.getLatestDialog().let { it is SavedDialog && it.isShowing })
        // none.jpg is never written, so the build fails and an ErrorDialog appears.
        val bad = video(Uri.fromFile(File(app.filesDir, "none.jpg")))
        idleUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
        click(bad, R.id.tv_picture_hzp_save)
        // Saving after a failed build shows the failure toast.
        assertEquals("图像合成失败，请重新合成", toast())
    }

    @Test
    fun permissionTipShowsTextsAndButtons() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val name = app.applicationInfo.loadLabel(app.packageManager)
        // Counts onCancel calls across every dialog that tip() creates.
        var called = 0
        fun tip(type: Int) = PermissionTipDialog(act, type).apply { show()
            callback = object : PermissionTipDialog.CancelCallback { override fun onCancel() { called++ } } }
        // Types 1, 2 and 3 name camera, storage and location; the content must give the settings
        // path through the app's label.
        for ((type, what) in listOf(1 to "相机", 2 to "存储", 3 to "位置")) {
            val d = tip(type)
            val (t, c) = listOf(R.id.permission_tip_wm_title, R.id.permission_tip_wm_content).map { "${d.findViewById<TextView>(it).text}" }
            assertTrue(t, t.startsWith("无法使用$what") && c.contains("【$name】>【权限】>【$what】"))
            // bt_quit dismisses the dialog without calling onCancel, so called stays 0 for all
            // three types.
            d.findViewById<View>(R.id.bt_quit).performClick()
            assertEquals(0 to false, called to d.isShowing)
        }
        val d = tip(1)
        // bt_cancle dismisses the dialog and calls onCancel exactly once.
        d.findViewById<View>(R.id.bt_cancle).performClick()
        assertEquals(1 to false, called to d.isShowing)
    }
}
