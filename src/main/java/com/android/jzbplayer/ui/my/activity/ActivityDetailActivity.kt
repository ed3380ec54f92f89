/*
 * Shows one activity's details as a web page. start() puts the id and a type into the launching
 * intent, and initUI reads them back and gets the view model. initData relies on initUI having
 * already set activityId and viewModel. It then loads the activity info and passes its content to
 * the inherited web view display.
 */
package com.android.jzbplayer.ui.my.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.widget.ProgressBar

import com.android.jzbplayer.R
import com.android.jzbplayer.ui.WebPageActivity

class ActivityDetailActivity : WebPageActivity() {
    private lateinit var activityId: String
    private var type = TYPE_ACTIVITY
    private lateinit var viewModel: ActivityListViewModel

    companion object {
        fun start(context: Context, id: String, type: Int = TYPE_ACTIVITY) {
            context.startActivity(Intent(context, ActivityDetailActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("type", type))
        }

        /**
         * This starts at 1. Code outside can read it but only the companion can change it, and
         * start() uses it as the default type.
         */
        var TYPE_ACTIVITY = 1
            private set
    }


    override fun initUI() {
        super.initUI()
        activityId = intent!!.getStringExtra("id")
        type = intent!!.getIntExtra("type", TYPE_ACTIVITY)
        viewModel = ViewModelProviders.of(this, factory).get(ActivityListViewModel::class.java)
    }

    override fun initData() {
        val progressBar = findViewById<ProgressBar>(R.id.hProgress)
        progressBar.progress = 5

        // Only the activity type sets a title and loads data; for any other type the page gets
        // nothing beyond the progress set above.
        if (type == TYPE_ACTIVITY) {
            qmuiTopBar?.setTitle("活动详情")
            viewModel.activityInfo(activityId).observe(this, Observer {
                it?.data?.let { it1 ->
                    showWebViewData(it1.content)
                }
            })
        }
    }
}
