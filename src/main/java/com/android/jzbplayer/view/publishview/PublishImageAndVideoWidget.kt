/*
 * Stacks a four-line text field above a three-column picker grid. Chosen image URLs are kept in
 * images, while the picker adapter holds any video. Tapping a cell past the images opens an action
 * sheet whose choices go to the OnSelectListener. Results come back through onActivityResult, are
 * uploaded, and the returned URLs are appended with setImageUrl, which also puts the adapter in
 * photo mode.
 */
package com.android.jzbplayer.view.publishview

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.qmui.QmuiHelper
import com.android.jzbplayer.constant.REQUEST_CODE_CAMERA
import com.android.jzbplayer.constant.REQUEST_CODE_IMAGE
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.vm.UploadViewModel

/**
 * Text input plus a grid of up to 9 images or one video. Picked images are uploaded at once, so
 * getImageUrl() gives server URLs.
 */
class PublishImageAndVideoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class PublishType { JUST_PHOTO, HAS_VIDEO }

    interface OnSelectListener {
        fun onSelectPic(originalUrl: List<String>?)
        fun onLaunchCamera()
        fun onSelectVideo(originalUrl: List<String>?)
    }

    private val images = ArrayList<String>()
    private val pickerAdapter = PublishPickerAdapter(context, images, 9, null)
    private val inputEdit = EditText(context)
    private var listener: OnSelectListener? = null

    init {
        orientation = VERTICAL
        inputEdit.hint = "说点什么吧"
        inputEdit.gravity = Gravity.TOP
        inputEdit.minLines = 4
        addView(inputEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(GridView(context).apply {
            numColumns = 3
            adapter = pickerAdapter
            setOnItemClickListener { _, _, position, _ -> onCellClick(position) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    private fun onCellClick(position: Int) {
        // Taps are ignored once a video is set or when they land on an existing image. With two
        // images, positions 0 and 1 do nothing and position 2 opens the sheet.
        if (getVideoData() != null || position < images.size) return
        // Video is offered only while no image has been added.
        QmuiHelper.showQmuiAction(context, "拍照", "相册", if (images.isEmpty()) "视频" else null, listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            // The sheet is dismissed before dispatch. Here which 0, 1 and 2 go to the camera, the
            // picture picker (given the current URLs) and the video picker.
            when (which) {
                0 -> listener?.onLaunchCamera()
                1 -> listener?.onSelectPic(images)
                2 -> listener?.onSelectVideo(null)
            }
        })
    }

    fun setImageUrl(urls: List<String>) {
        images.clear()
        images.addAll(urls)
        pickerAdapter.setPublishType(PublishType.JUST_PHOTO)
    }

    /**
     * Returns the live list itself, not a copy, so a later setImageUrl clears and refills what a
     * caller holds.
     */
    fun getImageUrl(): List<String> = images

    fun setVideoData(videoData: VideoData) {
        pickerAdapter.setPublishType(PublishType.HAS_VIDEO, videoData)
    }

    /**
     * Returns null both when no video was set and when the adapter's video reports itself empty.
     */
    fun getVideoData(): VideoData? = pickerAdapter.mVideoData?.takeUnless { it.isVideoEmpty() }

    fun setInputContent(content: String) {
        inputEdit.setText(content)
    }

    fun getInputContent(): String = inputEdit.text.toString()

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_CODE_IMAGE && requestCode != REQUEST_CODE_CAMERA)) return
        val view = context as? BaseContract.IBaseView
        view?.showProgressDialog()
        // images + it builds a new list before setImageUrl clears images, so the existing URLs
        // survive: two kept plus three uploaded gives five. The progress dialog, shown only when
        // the context is an IBaseView, closes in doFinally.
        UploadViewModel.uploadMultiImg(AppUtils.getImgPath(data))
                .doFinally { view?.dismissProgressDialog() }
                .subscribe { setImageUrl(images + it) }
    }
}
