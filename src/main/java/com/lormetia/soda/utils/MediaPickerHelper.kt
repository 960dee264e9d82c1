/*
 * Wrappers that open the MediaSelector picker, preview and crop screens and the UCrop cropper,
 * filling in their options first. Each method only starts another screen and returns nothing. Any
 * picked or cropped result is delivered outside these methods. cropImage writes its output to a
 * file made by FileUtils.createFile.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.media.MediaSelector
import com.example.media.activity.PreviewActivity
import com.example.media.bean.MediaSelectorFile
import com.example.media.utils.FileUtils
import com.lormetia.soda.R
import com.yalantis.ucrop.UCrop
import java.io.File

object MediaPickerHelper {
    /**
     * Crops the image at path images to the width:height ratio, capped at width by height pixels.
     * For example, 720 and 720 give a square of at most 720x720. It uses quality 100 and white
     * colors for the toolbar, status bar and controls.
     */
    fun cropImage(context: Activity, images: String, width: Int, height: Int) {
        val options = UCrop.Options()
        options.setCompressionQuality(100)
        options.setToolbarColor(ContextCompat.getColor(context, R.color.colorWhite))
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.colorWhite))
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.colorWhite))
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.colorWhite))

        // UCrop.start launches the crop screen from this Activity for a result.
        UCrop.of(
            Uri.fromFile(File(images)),
            Uri.fromFile(FileUtils.createFile(context, "LiveRoom"))
        )
            .withAspectRatio(width, height)
            .withMaxResultSize(width, height)
            .withOptions(options)
            .start(context)
    }

    /**
     * Opens the picker with the camera entry shown and the given paths preselected, allowing up to
     * maxChooseMedia items (9 by default).
     */
    fun selectMedia(
        activity: Activity?,
        images: ArrayList<String> = ArrayList(),
        isShowVideo: Boolean = false,
        isCrop: Boolean = false,
        maxChooseMedia: Int = 9
    ) {
        val options = MediaSelector.MediaOptions()
        options.isShowCamera = true
        options.isShowVideo = isShowVideo
        options.maxChooseMedia = maxChooseMedia
        options.isCrop = isCrop
        MediaSelector.fromActivity(activity)
            .setOptions(options)
            .openWithSelected(images)
    }

    fun previewImages(
        activity: Activity?,
        position: Int,
        list: ArrayList<String>?
    ) {
        // Wraps each path in a MediaSelectorFile; a null list opens the preview with no items.
        val paths = ArrayList<MediaSelectorFile>()
        if (list != null) {
            for (path in list) {
                val file = MediaSelectorFile()
                file.filePath = path
                paths.add(file)
            }
        }

        PreviewActivity.startEdit(activity, position, paths)
    }

    fun previewImage(
        activity: Activity?,
        images: String
    ) {
        val selected = ArrayList<MediaSelectorFile>()
        val file = MediaSelectorFile()
        file.filePath = images
        selected.add(file)
        // Shows the single path, starting at index 0.
        PreviewActivity.startSinglePreview(activity, 0, selected, ArrayList(), 1)
    }

    fun setActivityMaxSize(
        activity: Activity?,
        width: Int = 720,
        height: Int = 720
    ) {
        // Opens the selector in crop mode, with width and height defaulting to 720.
        // setFragmentMaxSize does the same from a Fragment.
        MediaSelector.fromActivity(activity)
            .openCrop(width, height)
    }

    fun setFragmentMaxSize(
        fragment: Fragment?,
        width: Int = 720,
        height: Int = 720
    ) {
        MediaSelector.fromFragment(fragment)
            .openCrop(width, height)
    }

    fun resetActivitySelector(activity: Activity?) {
        // Opens the selector in single-choice mode; resetFragmentSelector does the same from a
        // Fragment.
        MediaSelector.fromActivity(activity)
            .openSingle()
    }

    fun resetFragmentSelector(fragment: Fragment?) {
        MediaSelector.fromFragment(fragment)
            .openSingle()
    }
}
