/*
 * On first creation opens the system picker for images. A chosen image's URI, as a string, goes to
 * VideoPreviewActivity with the incoming type extra, which defaults to 1.
 */
package com.app.core.report.preview

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.seltero.dfghb.yuhij.preview.VideoPreviewActivity

/** Picks an image and hands it, with the effect type, to the video preview. */
class PreviewActivity : AppCompatActivity() {
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            startActivity(
                Intent(this, VideoPreviewActivity::class.java)
                    .putExtra("type", intent.getIntExtra("type", 1))
                    .putExtra("imageUri", uri.toString())
            )
        }
        // Finishes whether or not an image was picked, so cancelling the picker closes this screen
        // too.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, so the picker is not opened a second time.
        if (savedInstanceState == null) pickImage.launch("image/*")
    }
}
