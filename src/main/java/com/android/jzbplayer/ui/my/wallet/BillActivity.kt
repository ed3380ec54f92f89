/*
 * Shows the user's bills as one scrolling list in which each date is a header row followed by that
 * date's entries. initUI sets up the list, pull-to-refresh and a sticky header. initData observes
 * BillViewModel.itemsData, flattens each result into section rows and hands them to BillAdapter.
 * Both the first load and a refresh go through loadItemData.
 */
package com.android.jzbplayer.ui.my.wallet

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.android.commonlibs.widget.stickyrv.StickyHeadContainer
import com.android.commonlibs.widget.stickyrv.StickyItemDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.vo.BillSectionEntity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.bill_list_activity.*

class BillActivity : BasePlayerActivity() {
    // Binds header rows through convertHead into section_header_layout and entry rows through
    // convert into bill_item. The null argument means it starts with no data until setNewData is
    // called.
    class BillAdapter : BaseSectionQuickAdapter<BillSectionEntity, BaseViewHolder>(R.layout.bill_item, R.layout.section_header_layout,null) {

        override fun convertHead(helper: BaseViewHolder, item: BillSectionEntity) {
            helper.setText(R.id.header,item.header)
        }
        override fun convert(helper: BaseViewHolder, item: BillSectionEntity) {
            helper.setText(R.id.tipText,item.t.title)
            helper.setText(blfutv.com.R.id.timeText,item.t.createDate)
            helper.setText(R.id.moneyText,item.t.amount)
            // Rows are recycled, so infoText is cleared on every bind instead of keeping text from
            // an earlier row.
            helper.setText(R.id.infoText,"")
        }

        /**
         * initHeaderSticky passes this to StickyItemDecoration as the view type it treats as a
         * section header.
         */
        fun getHeaderViewType(): Int {
            return 1092
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BillActivity::class.java))
        }
    }

    private lateinit var viewModel: BillViewModel
    private val adapter by lazy { BillAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.bill_list_activity
    }

    override fun initUI() {
        qmuiTopBar?.setTitle("账单")
        viewModel = ViewModelProviders.of(this, factory)[BillViewModel::class.java]
        refreshLayout.setOnRefreshListener { loadItemData() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        initHeaderSticky()
        showLoading()
    }

    private fun initHeaderSticky(){
        val header = stickyHeader.findViewById<TextView>(R.id.header)
        stickyHeader.setDataCallback(object : StickyHeadContainer.DataCallback {
            override fun onDataChange(position: Int) {
                // The position given here must map to an adapter item. A missing item throws
                // instead of leaving stale header text.
                val section = adapter.getItem(position) ?:throw NullPointerException()
                header.text = section.header
            }
        })
        val headerDecor = StickyItemDecoration(stickyHeader, adapter.getHeaderViewType())
        headerDecor.bindRefreshLayout(refreshLayout)
        recyclerView.addItemDecoration(headerDecor)
    }



    override fun initData() {
        viewModel.itemsData.observe(this, Observer {
            it?.let {
                val data = it.data
                if (data != null) {
                    // Only a resource that carries data ends the refresh and shows the content.
                    // One with null data changes nothing on screen.
                    refreshLayout.finishRefresh()
                    showContent()
                    val list = arrayListOf<BillSectionEntity>()
                    // Each date adds a header row and then one row per log. For example, two dates
                    // with 2 and 1 logs give 5 rows: H, L, L, H, L.
                    for (it in data){
                        list.add(BillSectionEntity(true,it.date))
                        list.addAll(it.logs.map { BillSectionEntity(it) })
                    }
                    adapter.setNewData(list)
                    // An empty result still clears the adapter first, and then the error view
                    // replaces the content.
                    if (list.isEmpty()) showError()
                }
            }
        })
        loadItemData()
    }

    fun loadItemData() {
        // BillViewModel.fetchItems does not use the page value, so every call reloads the whole
        // list.
        viewModel.fetchItems(0)
    }
}
