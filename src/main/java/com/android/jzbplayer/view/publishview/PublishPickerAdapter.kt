/*
 * Backs a grid for picking what to publish: either several images followed by an add cell, or one
 * video cell. The mode starts from the video data passed in and changes through setPublishType.
 * getCount sizes the grid from the mode, the image list and the cap. getView binds each cell. A
 * delete click changes the shared image list, or clears the video, and then refreshes the grid.
 */
package com.android.jzbplayer.view.publishview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.GlideUtils
import com.bumptech.glide.Glide

class PublishPickerAdapter(
    private val mContext: Context,
    private val mImgOrVideoUrl: ArrayList<String>?,
    private var mCount: Int,
    var mVideoData: VideoData?
) : BaseAdapter() {

    /**
     * A null or empty video gives the photo mode, because a null mVideoData makes the safe call
     * give null, and null != false is true.
     */
    private var mPublishType: PublishImageAndVideoWidget.PublishType = if (mVideoData?.isVideoEmpty() != false) {
        PublishImageAndVideoWidget.PublishType.JUST_PHOTO
    } else {
        PublishImageAndVideoWidget.PublishType.HAS_VIDEO
    }

    override fun getCount(): Int {
        // In video mode the grid is always a single cell.
        return if (mPublishType == PublishImageAndVideoWidget.PublishType.HAS_VIDEO) {
            1
        } else {
            mImgOrVideoUrl?.run {
                // Example: with a cap of 9 and 3 images there are 4 cells (the images plus the add
                // cell); with 9 images there are 9 cells and no add cell.
                if (mImgOrVideoUrl.size < mCount) mImgOrVideoUrl.size + 1 else mCount
            } ?: /*第一次进来显示添加的按钮*/ 1
        }
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A null video is replaced by an empty VideoData, so video mode shows the add cell rather than
     * falling to the image branch.
     */
    fun setPublishType(publishType: PublishImageAndVideoWidget.PublishType, videoData: VideoData? = null) {
        mPublishType = publishType
        mVideoData = videoData ?: VideoData("", "")
        notifyDataSetChanged()
    }

    /**
     * A lower cap hides cells past it, but it never trims the list.
     */
    fun setCount(count: Int) {
        mCount = count
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picker_image_item, null, false)
        }
        val img = convertView!!.findViewById<ImageView>(R.id.img)
        val videoPlay = convertView.findViewById<ImageView>(R.id.videoPlay)
        val deleteBtn = convertView.findViewById<ImageView>(R.id.deleteBtn)

        // After a video delete sets mVideoData to null, this check fails and the single cell is
        // bound by the image branch.
        if (mVideoData != null && mPublishType == PublishImageAndVideoWidget.PublishType.HAS_VIDEO) {
            if (mVideoData!!.isVideoEmpty()) {
                deleteBtn.visibility = View.GONE
                videoPlay.visibility = View.GONE
                img.setImageResource(R.mipmap.img_post_addto)
            } else {
                deleteBtn.visibility = View.VISIBLE
                videoPlay.visibility = View.VISIBLE
                //显示视频预览
                Glide.with(img.context)
                    .load(mVideoData?.thumbUrl ?: "")
                    .into(img)
            }
        } else {
            // The cell one past the last image is the add button; a null list counts as empty.
            if (position == (mImgOrVideoUrl?.size ?: 0)) {
                //显示添加按钮
                deleteBtn.visibility = View.GONE
                videoPlay.visibility = View.GONE
                img.setImageResource(R.mipmap.img_post_addto)
            } else {
                deleteBtn.visibility = View.VISIBLE
                GlideUtils.image(mImgOrVideoUrl!![position], img)
                videoPlay.visibility = View.GONE
            }
        }

        // The listener is set again on each bind because recycled views would otherwise keep a
        // stale position.
        deleteBtn.setOnClickListener {
            if (mPublishType != PublishImageAndVideoWidget.PublishType.HAS_VIDEO) {
                // This removes from the list the caller passed in, so the caller sees the deletion
                // too.
                mImgOrVideoUrl!!.removeAt(position)
            } else {
                mVideoData = null
            }
            notifyDataSetChanged()
        }

        return convertView
    }
}
