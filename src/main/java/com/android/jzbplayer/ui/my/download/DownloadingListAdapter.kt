/*
 * Binds each in-progress download to a list row. For every item it looks up the byte counts, speed
 * and status from FileDownloadManager by download id, turns them into MB text, a speed or status
 * label and a progress percentage, and shows or hides the checkbox container for edit mode. The
 * checkbox container is registered as a child click target, so selection clicks reach the
 * adapter's child-click listener.
 */
package com.android.jzbplayer.ui.my.download

import android.support.v4.content.ContextCompat
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.qmuiteam.qmui.widget.QMUIProgressBar

class DownloadingListAdapter :
    BaseQuickAdapter<VideoDownloadInfo, DownloadingListHolder>(R.layout.downloading_list_item) {

    /**
     * Changing edit mode redraws every row, so each one shows or hides its checkbox container.
     */
    var isEdit: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: DownloadingListHolder, item: VideoDownloadInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView<ImageView>(blfutv.com.R.id.videoIv))
        helper.setText(blfutv.com.R.id.videoTitleText, item.title)
            .setGone(R.id.mask1, false)
            .setGone(R.id.mask2, false)
            .setGone(blfutv.com.R.id.downloadingVideoNumText, false)
        helper.addOnClickListener(blfutv.com.R.id.itemCbContainer)
        val textSize = helper.getView<TextView>(blfutv.com.R.id.downloadSizeText)
        val textStatus = helper.getView<TextView>(blfutv.com.R.id.downloadStatusText)
        val progressBar = helper.getView<QMUIProgressBar>(blfutv.com.R.id.downloadProgress)

        if (isEdit) {
            helper.setGone(blfutv.com.R.id.itemCbContainer, true)
        } else {
            helper.setGone(blfutv.com.R.id.itemCbContainer, false)
        }
        // The checkbox is set from item.isSelect on each bind, so a recycled row does not keep
        // another item's tick.
        helper.getView<CheckBox>(blfutv.com.R.id.itemCb).isChecked = item.isSelect
        val total = FileDownloadManager.getTotal(item.downloadId)
        val soFar = FileDownloadManager.getSoFar(item.downloadId)
        val totalF: Double = ConvertUtils.byte2MemorySize(total, MemoryConstants.MB)
        val soFarF = ConvertUtils.byte2MemorySize(soFar, MemoryConstants.MB)
        textSize.text = "${String.format("%.2f", soFarF)}MB/${String.format("%.2f", totalF)}MB"
        val speed = FileDownloadManager.getTask(item).speed
        // Below 1024 the raw speed is labelled KB/s; otherwise it is divided by 1024, so 512 shows
        // 512.00 KB/s and 2048 shows 2.00 MB/s.
        val speedStr = if (speed < 1024) {
            "${String.format("%.2f", speed.toDouble())}" + " KB/s"
        } else {
            "${String.format("%.2f", speed / 1024f)}" + " MB/s"
        }
        textStatus.text = speedStr
        // The color is reset before the status check because rows are recycled; otherwise a row
        // that last showed paused or error would keep that color.
        textStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_4))
        // Only error and paused replace the speed text, and every other status keeps it. A null
        // path is passed as an empty string.
        when (FileDownloadManager.getStatus(item.downloadId, item.downloadPath ?: "")) {
            FileDownloadStatus.error -> {
                textStatus.text = "下载失败"
                textStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.download_progress_color
                    )
                )
            }
            FileDownloadStatus.paused -> {
                textStatus.text = "已暂停"
                textStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.download_progress_color
                    )
                )
            }
        }
        // The percentage comes from the MB values, so 25 of 100 MB gives 25. If both counts are
        // zero the ratio is NaN, which toInt turns into 0.
        progressBar.setProgress(
            ((soFarF / totalF) * 100).toInt(),
            false
        )

    }
}
