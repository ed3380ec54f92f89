/*
 * Lists the videos the user has bought and lets them be deleted through a multi-select mode.
 * loadItemData fetches the whole list from VideoDetailViewModel.buyList as LiveData and refills
 * the adapter. It is reached from initData, from refresh, and again after a successful delete. The
 * isEdit flag decides in convertItemData whether each row's checkbox container is shown, and
 * changeEditStatus switches the bottom delete bar and the top-bar button to match before rebinding
 * every row. Selection is stored on each CollectionVideo's isSelect, so the confirm button's state
 * and the ids sent for deletion are both read back from the adapter data.
 */
package com.android.jzbplayer.ui.my.buylist

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.ui.video.VideoDetailViewModel
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.CollectionVideo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 已购列表
 */
class BuyListActivity : BasePlayerListActivity<CollectionVideo>() {

    /**
     * Selects edit mode, in which rows show their checkbox container and the delete bar is
     * visible.
     */
    private var isEdit = false
    private lateinit var viewModel: VideoDetailViewModel
    private lateinit var topbarRightBtn: Button

    override fun initUI() {
        super.initUI()
        viewModel = ViewModelProviders.of(this, factory).get(VideoDetailViewModel::class.java)
        qmuiTopBar?.setTitle("已购买")
        showLoading()
    }

    override fun initListener() {
        findViewById<QMUIAlphaButton>(R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaving edit mode does not clear the isSelect flags, so earlier choices are
                // still set on the items.
                isEdit = false
                changeEditStatus()
            }

        })
        findViewById<QMUIAlphaButton>(R.id.confirmBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This guard stops a delete request with an empty id string from being sent.
                if (!hasSelectItem()) {
                    showToast("请选择你要删除的条目。")
                    return
                }
                // Selected ids are joined with commas, so videos "12" and "30" are sent as
                // "12,30".
                deleteCollect(getSelectId().joinToString(",") {
                    it
                })
            }

        })
        // Returning false leaves the long press unconsumed, so it has no effect of its own.
        adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ): Boolean {
                return false
            }

        })
    }

    private fun deleteCollect(ids: String) {
        // On success the full list is fetched again, so deleted items disappear and the empty
        // state is rechecked.
        viewModel.removeCollections(ids)
            .observe(this, object : DialogObserver<Any>(this) {
                override fun onApiSuccess(data: Any?, msg: String) {
                    loadItemData()
                }
            })
    }

    private fun confirmBtnEnable() {
        // The button is enabled only while at least one item has isSelect set.
        findViewById<QMUIAlphaButton>(R.id.confirmBtn).isEnabled = hasSelectItem()
    }

    /**
     * In edit mode the top-bar button shows text with no drawable, and otherwise it shows the
     * delete icon with empty text. The rebind at the end lets convertItemData reapply checkbox
     * visibility to every row.
     */
    private fun changeEditStatus() {

        if (isEdit) {
            findViewById<LinearLayout>(R.id.deleteLayout).visibility = View.VISIBLE
            topbarRightBtn.setCompoundDrawables(null, null, null, null);
            topbarRightBtn.text = "取消"
        } else {
            findViewById<LinearLayout>(R.id.deleteLayout).visibility = View.GONE
            CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)
            topbarRightBtn.text = ""
        }
        adapter.notifyDataSetChanged()
        confirmBtnEnable()
    }

    /**
     * Scans the whole adapter list on every call and returns an empty list when nothing is
     * selected.
     */
    private fun getSelectItem(): List<CollectionVideo> {
        val data = adapter.data
        val collection = mutableListOf<CollectionVideo>()
        data.forEach {
            if (it.isSelect) {
                collection.add(it)
            }
        }
        return collection
    }

    private fun hasSelectItem(): Boolean {
        return getSelectItem().isNotEmpty()
    }

    private fun getSelectId(): List<String> {
        // Ids keep the adapter's order, one for each selected item.
        return getSelectItem().map {
            it.video.id
        }
    }

    override fun initData() {
        loadItemData()
    }

    override fun loadItemData() {
        // Each call adds another observer tied to this activity's lifecycle.
        viewModel.buyList().observe(this, object : ApiObserver<List<CollectionVideo>>() {

            override fun onApiSuccess(data: List<CollectionVideo>?, msg: String) {
                adapter.setNewData(data)
                // The list comes in a single response, so paging is closed and the load-more
                // footer is hidden.
                adapter.loadMoreEnd(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                showContent()
                if (data.isNullOrEmpty()) {
                    showError()
                }
            }
        })
    }

    override fun convertItemData(helper: BaseViewHolder, item: CollectionVideo) {
        UIUtils.convertVideoItem(helper, item.video)
        // BaseViewHolder.setGone takes a visible flag, so true shows the container in edit mode
        // and false hides it.
        if (isEdit) {
            helper.setGone(blfutv.com.R.id.itemCbContainer, true)
        } else {
            helper.setGone(blfutv.com.R.id.itemCbContainer, false)
        }
        val itemCb: CheckBox = helper.getView(blfutv.com.R.id.itemCb)
        // Holders are reused across rows, so the checkbox is always reset from the item's isSelect
        // value.
        itemCb.isChecked = item.isSelect
        helper.setOnClickListener(blfutv.com.R.id.itemCbContainer, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggling the flag on the item, then rebinding every row and updating the confirm
                // button, keeps the screen in step with the data.
                item.isSelect = !item.isSelect
                adapter.notifyDataSetChanged()
                confirmBtnEnable()
            }

        })
    }


    override fun getItemLayoutId(): Int = R.layout.video_item_ver_single_item_has_check

    override fun getLayoutId(): Int = R.layout.mine_colection_activity


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BuyListActivity::class.java))
        }
    }
}
