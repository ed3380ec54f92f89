/*
 * Row holder for the downloading list that repaints a row's size text, status label and progress
 * bar in place from a status code and byte counts, without a full rebind. It also stores a
 * download id and a position, both set through update.
 */
package com.android.jzbplayer.ui.my.download

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import blfutv.com.R

import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.qmuiteam.qmui.widget.QMUIProgressBar

class DownloadingListHolder(view: View) : BaseViewHolder(view) {
    var id = 0
    var pos = 0
    fun update(id:Int,position: Int){
        this.id = id
        this.pos = position
    }
    /**
     * 更新下载进度
     */
    fun updateDownloading(status: Int, sofar: Long, total: Long) {
        val textSize = getView<TextView>(R.id.downloadSizeText)
        val textStatus = getView<TextView>(R.id.downloadStatusText)
        val progressBar = getView<QMUIProgressBar>(R.id.downloadProgress)
        val totalF: Double = ConvertUtils.byte2MemorySize(total, MemoryConstants.MB)
        val soFarF = ConvertUtils.byte2MemorySize(sofar, MemoryConstants.MB)
        textSize.text = "${String.format("%.2f", soFarF)}MB/${String.format("%.2f", totalF)}MB"
        // The Int status is narrowed to Byte to compare with the FileDownloadStatus constants.
        // Unlike the adapter's convert, any other status leaves the label and its color unchanged.
        when (status.toByte()) {
            FileDownloadStatus.paused -> {
                textStatus.text="已暂停"
                textStatus.setTextColor(ContextCompat.getColor(itemView.context, com.android.jzbplayer.R.color.download_progress_color))
            }
            FileDownloadStatus.error->{
                textStatus.text="下载失败"
                textStatus.setTextColor(ContextCompat.getColor(itemView.context, com.android.jzbplayer.R.color.download_progress_color))
            }
        }
        // Same percentage as the adapter: 50 of 200 MB gives 25.
        progressBar.setProgress(((soFarF/totalF) * 100).toInt(), false)
    }
}
