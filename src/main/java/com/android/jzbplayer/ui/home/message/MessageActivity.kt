/*
 * Shows the message hub: one row with the withdrawal message count and one with the video-review
 * count, and each row opens its list screen. viewModel is assigned in initUI, so initData needs
 * initUI to have run first. Pull-to-refresh runs initData again, which starts both count requests
 * anew.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import kotlinx.android.synthetic.main.message_activity.*

class MessageActivity: BasePlayerActivity() {
    override fun getLayoutId(): Int = R.layout.message_activity
    private lateinit var viewModel: MessageViewModel
    override fun initUI() {
        qmuiTopBar?.setTitle("消息")
        viewModel = ViewModelProviders.of(this,factory).get(MessageViewModel::class.java)
        // Each refresh subscribes new observers to newly built LiveData. Observers from earlier
        // loads stay attached to their own LiveData.
        refreshLayout.setOnRefreshListener {
            initData();
        }
    }
    override fun initListener() {
        withdrawLayout.setOnClickListener {
            WithdrawMsgListActivity.start(this);
        }
        reviewMsgLayout.setOnClickListener {
            VideoMsgListActivity.start(this);
        }
    }

    override fun initData() {
        viewModel.withdrawMsgCount().observe(this,object : ApiObserver<Int>(){
            override fun onApiSuccess(data: Int?, msg: String) {
                // The first count to succeed stops the refresh indicator, even if the other
                // request is still loading.
                refreshLayout.finishRefresh();
                // A null count is treated as 0, so the row shows the no-new-messages text.
                val count = data ?: 0;
                if (count>0){
                    withdrawCountText.text = "您有"+count+"条消息";
                }else{
                    withdrawCountText.text = "暂无新消息"
                }
            }
        })

        viewModel.videoMsgCount().observe(this,object : ApiObserver<Int>(){
            override fun onApiSuccess(data: Int?, msg: String) {
                // This also stops the refresh, so the indicator ends on whichever count returns
                // first.
                refreshLayout.finishRefresh();
                val count = data ?: 0;
                if (count>0){
                    reviewMsgCountTv.text = "您有"+count+"条消息";
                }else{
                    reviewMsgCountTv.text = "暂无新消息"
                }
            }
        })
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MessageActivity::class.java)
            context.startActivity(starter)
        }
    }
}
