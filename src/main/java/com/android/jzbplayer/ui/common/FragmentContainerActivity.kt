/*
 * Host activity that shows one fragment chosen by a FragmentPage extra and hands it the Bundle
 * from the args extra. start packs both extras. initData maps the page to a fragment and adds it
 * to the fragmentContainer view.
 */
package com.android.jzbplayer.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.commonlibs.net.log.RequestLogResultFragment
import com.android.jzbplayer.R

class FragmentContainerActivity : BasePlayerActivity() {

    override fun getLayoutId() = R.layout.fragment_container_activity

    override fun initUI() {}

    override fun initData() {
        // After recreation the fragment manager restores the earlier fragment, so returning here
        // avoids adding a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
        val args = intent.getBundleExtra("args")
        // The when is exhaustive over FragmentPage, so a new enum value fails to compile until it
        // gets a branch. A missing page extra makes the cast throw.
        val fragment = when (intent.getSerializableExtra("page") as FragmentPage) {
            FragmentPage.REQUEST_LOG -> RequestLogResultFragment.newInstance(args)
        }
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
    }

    companion object {
        fun start(context: Context, page: FragmentPage, args: Bundle) {
            context.startActivity(Intent(context, FragmentContainerActivity::class.java).putExtra("page", page).putExtra("args", args))
        }
    }
}
