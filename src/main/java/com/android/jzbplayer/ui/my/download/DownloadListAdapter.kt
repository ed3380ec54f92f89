/*
 * Binds one downloaded video per row, showing its cover, title, file size and optional video
 * count, plus a checkbox that appears only in edit mode and mirrors the item's isSelect flag.
 */
package com.android.jzbplayer.ui.my.download

import android.widget.CheckBox
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DownloadListAdapter : BaseQuickAdapter<VideoDownloadInfo, BaseViewHolder>(R.layout.download_list_item) {
    /**
     * Changing the mode redraws every row, so all checkboxes appear or disappear together.
     */
    var isEdit = false
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: VideoDownloadInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView(blfutv.com.R.id.videoIv))
        helper.setText(blfutv.com.R.id.videoTitleText, item.title)
        if (isEdit) {
            // The second argument to setGone is visibility: true shows the container and false
            // hides it.
            helper.setGone(blfutv.com.R.id.itemCbContainer, true)
        } else {
            helper.setGone(blfutv.com.R.id.itemCbContainer, false)
        }
        item.videoList.let { videoBeans ->
            if (videoBeans == null || videoBeans.isEmpty()) {
                helper.setGone(R.id.dramaVideoNumText, false)
                helper.setGone(R.id.chevron, false)
            } else {
                helper.setGone(R.id.dramaVideoNumText, true)
                helper.setGone(R.id.chevron, true)
                helper.setText(R.id.dramaVideoNumText, "${videoBeans.size}个视频")
            }
        }
        helper.setText(blfutv.com.R.id.videoDesText, FileUtils.getFileSize(item.downloadPath))
        helper.getView<CheckBox>(blfutv.com.R.id.itemCb).isChecked = item.isSelect
        // Sends container taps to the activity's child click listener, which toggles isSelect.
        helper.addOnClickListener(blfutv.com.R.id.itemCbContainer)
    }
}
