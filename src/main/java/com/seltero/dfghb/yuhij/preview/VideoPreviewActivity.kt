/*
 * Shows a preview for the image URI and type passed in the intent, runs the image through
 * ImageProcessor in mode 4 and then ImageCompressor, and on success swaps the still image for a
 * looping video. A loading dialog covers the processing and is dismissed on either outcome. The
 * save button reaches saveVideo only through PermissionHelper, and on Android 11 and later also
 * through the all-files-access check, which may resume later in onActivityResult with request code
 * 1001. videoFile is the shared state: playVideo sets it, and saveVideo and onRestart read it.
 */
package com.seltero.dfghb.yuhij.preview

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mh.clear.stubble.R
import com.lorvono.main.base.BaseActivity
import com.seltero.dfghb.yuhij.hjnku.VideoPlayerView
import core.feature.common.compress.CompressCallback
import core.feature.common.compress.ImageCompressor
import core.feature.common.compress.dialog.AuthRepository
import core.feature.common.compress.dialog.ErrorDialog
import core.feature.common.compress.dialog.LoadingDialog
import core.permission.common.PermissionHelper
import core.util.common.ClickHelper
import core.util.common.FileUtils
import core.util.common.StatusBarStyle
import common.util.tool.ToastUtils
import core.util.common.UriHelper
import imaging.common.common.ImageProcessor
import imaging.common.common.ProcessCallback
import java.io.File

class VideoPreviewActivity : BaseActivity() {
    /**
     * Defaults to 1 when the intent or its "type" extra is missing, and is passed unchanged as the
     * first argument to compress.
     */
    private var mediaType = 1
    private var imageUri: String? = null
    private var loadingDialog: LoadingDialog? = null
    private var saveDialog: AuthRepository? = null
    /**
     * Stays null until processing succeeds; saveVideo and onRestart check it.
     */
    private var videoFile: File? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_value_ty
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarStyle.LIGHT.applyTo(this,findViewById(R.id.rl_picture_hzp_all))
        if (intent != null) {
            mediaType = intent.getIntExtra("type", 1)
            imageUri = intent.getStringExtra("imageUri")
        }
        // Processing starts before Glide loads the source image, so the still image shows under
        // the loading dialog until playVideo hides it.
        processImage()
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_hzp_picture))
        ClickHelper.DEFAULT.bind(findViewById(R.id.tv_picture_hzp_save)) {
            PermissionHelper.checkPermission(this) {
                // On Android 11 and later a missing all-files access leaves
                // requestStoragePermission showing a dialog without calling this lambda, and
                // saving then continues from onActivityResult instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestStoragePermission {
                        PermissionHelper.checkPermission(
                            this@VideoPreviewActivity
                        ) { saveVideo() }
                    }
                } else {
                    PermissionHelper.checkPermission(this@VideoPreviewActivity) { saveVideo() }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_picture_hzp_close).setOnClickListener {
            finish()
        }
    }

    /**
     * Callers reach this through runOnUiThread because it shows or dismisses dialogs; a failure
     * shows ErrorDialog, and the loading dialog is closed on success and failure alike.
     */
    private fun onProcessResult(isSuccess: Boolean) {
        if (!isSuccess) {
            ErrorDialog(this).show()
        }
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    private fun processImage() {
        showLoadingDialog()
        // The processor receives the URI form of the intent's imageUri; the extra is nullable, and
        // nothing here checks it first.
        val processor = ImageProcessor.create(this, FileUtils.toUri(imageUri))
        processor.setMode(4)
        processor.process(object : ProcessCallback {
            override fun onStart() {
            }

            override fun onSuccess(file: File?) {
                val uri = FileUtils.fromPath(file?.absolutePath)
                val imagePath = UriHelper.toPath(uri)
                // The processed file is turned into a URI and back into a path before compression,
                // and the compressor's success path is what ends up in videoFile.
                ImageCompressor().compress(
                    mediaType,
                    imagePath,
                    "",
                    "",
                    -1,
                    "",
                    object : CompressCallback {
                        override fun onSuccess(path: String) {
                            // The compressor callbacks switch back to the main thread before
                            // calling onProcessResult and playVideo, since those touch views.
                            runOnUiThread {
                                onProcessResult(true)
                                playVideo(path)
                            }
                        }

                        override fun error() {
                            runOnUiThread {
                                onProcessResult(false)
                            }
                        }
                    }
                )
            }

            override fun onError(e: Throwable) {
                runOnUiThread {
                    onProcessResult(false)
                }
            }
        })
    }

    private fun showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = AuthRepository(this)
        }
        saveDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).pause()
    }

    /**
     * onPause pauses the player, so returning here reloads the stored path and starts playback
     * again, but only once playVideo has set videoFile.
     */
    override fun onRestart() {
        super.onRestart()
        if (videoFile == null) return
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).setVideoPath(videoFile?.absolutePath)
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).start()
        // The first completion finds isLooping false, restarts playback and turns looping on, so
        // later plays loop without entering this branch again.
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).setOnCompletionListener { mp ->
            if (!mp.isLooping) {
                mp.start()
                mp.isLooping = true
            }
        }
    }

    /**
     * The default 1001 matches the branch in onActivityResult. onGranted runs at once only below
     * Android 11 or when access is already granted; otherwise the settings screen opens and the
     * callback is dropped.
     */
    private fun requestStoragePermission(
        requestCode: Int = 1001,
        onGranted: (() -> Unit)? = null
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                AlertDialog.Builder(this).setMessage("本程序需要您同意允许访问所有文件权限").setPositiveButton("确定") { dialog, which ->
                    val intent = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION")
                    startActivityForResult(intent, requestCode)
                }.show()
            } else {
                onGranted?.invoke()
            }
        } else {
            onGranted?.invoke()
        }
    }

    /**
     * Reuses one LoadingDialog instance, so the dismiss in onProcessResult acts on the same dialog
     * shown here.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Return from the all-files-access settings screen
            1001 -> {
                // Access is checked again because the user may leave the settings screen without
                // granting it; the request code, not resultCode, decides this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    ToastUtils.show("无法使用文件权限")
                } else {
                    PermissionHelper.checkPermission(this) { saveVideo() }
                }
            }
        }
    }

    private fun playVideo(videoPath: String) {
        // videoFile becomes non-null here, which enables saveVideo and the replay in onRestart.
        videoFile = FileUtils.toFile(UriHelper.parse(videoPath))
        findViewById<ImageView>(R.id.iv_picture_hzp_picture).visibility = View.GONE
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).visibility = View.VISIBLE
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).setVideoPath(videoFile?.absolutePath)
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).start()
        findViewById<VideoPlayerView>(R.id.sv_picture_hzp_video).setOnCompletionListener { mp ->
            if (!mp.isLooping) {
                mp.start()
                mp.isLooping = true
            }
        }
    }

    /**
     * With no video yet, because processing failed or is still running, this only shows a toast;
     * otherwise the gallery save result picks between the save dialog and a failure toast.
     */
    private fun saveVideo() {
        if (videoFile != null) {
            val isSuccess: Boolean = FileUtils.saveToGallery(this, videoFile!!.absolutePath)
            if (isSuccess) {
                showSaveDialog()
            } else {
                ToastUtils.show("保存失败")
            }
        } else {
            ToastUtils.show("图像合成失败，请重新合成")
        }
    }
}
