/*
 * Shows a list of users, either those being followed or the followers, for the signed-in user or
 * for another user, and lets each row follow or unfollow that user. The start helper packs
 * upUserId, myId and isFollow into the intent, and initUI reads them back before the base list
 * setup runs. initData then uses the same two inputs to pick one of four FollowViewModel requests.
 * Row buttons send add or remove requests, change the item's flags on success and redraw that row,
 * whose label and colour come from isMutual and isFollowed.
 */
package com.android.jzbplayer.ui.my.follow

import android.content.Context
import android.content.Intent
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.android.commonlibs.common.showToast
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.ui.my.MyInfoViewModel
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.UpUser
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FollowListActivity : BasePlayerListActivity<UpUser>() {
    companion object {
        /**
         * An empty upUserId means the lists belong to the signed-in user. myId is passed to
         * getUserFans with !! only when upUserId is empty and isFollow is false, and it also
         * decides whether following back in the fans list marks a row mutual.
         */
        fun start(
            context: Context,
            upUserId: String = "",
            isFollow: Boolean = true,
            myId: String = ""
        ) =
            context.startActivity(
                Intent(
                    context,
                    FollowListActivity::class.java
                ).putExtra("upUserId", upUserId).putExtra("myId", myId)
                    .putExtra("isFollow", isFollow)
            )
    }

    private lateinit var viewModel: MyInfoViewModel
    /**
     * A null or empty value selects the signed-in user's own lists, both for the title and for
     * which request initData sends.
     */
    private var upUserId: String? = null
    var myId: String? = null
    var isFollow: Boolean = true

    /**
     * The extras are read before super.initUI(), so they are already set when the base class's
     * setup runs. The title then follows the two flags: for example, an empty upUserId with
     * isFollow false gives the fans title.
     */
    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(MyInfoViewModel::class.java)
        upUserId = intent?.getStringExtra("upUserId")
        myId = intent?.getStringExtra("myId")
        // intent is nullable here, so the elvis falls back to true, the same default that start
        // uses.
        isFollow = intent?.getBooleanExtra("isFollow", true) ?: true
        super.initUI()
        if (upUserId.isNullOrEmpty()) {
            qmuiTopBar?.setTitle(if (isFollow) "关注" else "粉丝")
        } else {
            qmuiTopBar?.setTitle(if (isFollow) "TA关注的UP主" else "TA的粉丝")
        }

        showLoading()
    }

    /**
     * The whole list arrives in one response, so it replaces the adapter data and load-more is
     * closed at once.
     */
    override fun initData() {
        val subscriber = object : ApiSubscriber<List<UpUser>>() {
            override fun onApiSuccess(data: List<UpUser>?, msg: String) {
                adapter.setNewData(data)
                adapter.loadMoreEnd(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // showContent runs first and showError only after it, so an empty or null result
                // ends on the error view rather than on an empty list.
                showContent()
                if (data.isNullOrEmpty()) showError()
            }
        }
        // There are four cases. An empty upUserId with isFollow true gets the user's own follows,
        // and with isFollow false gets the fans of myId. A non-empty upUserId gets that user's
        // follows or fans.
        val flowable = if (upUserId.isNullOrEmpty()) {
            if (isFollow) {
                FollowViewModel.myFollowUsers()
            } else {
                FollowViewModel.getUserFans(myId!!)
            }
        } else {
            if (isFollow) {
                FollowViewModel.getUserFollow(upUserId!!)
            } else {
                FollowViewModel.getUserFans(upUserId!!)
            }
        }
        flowable.subscribe(subscriber)
        // The subscriber is registered so the base activity can cancel it.
        addSubscriber(subscriber)
    }

    /**
     * Loading more fetches the full list again through initData.
     */
    override fun loadItemData() {
        initData()
    }

    /**
     * Binds the avatar and name, wires the action button, then sets the button's label and colour
     * from the item's flags.
     */
    override fun convertItemData(helper: BaseViewHolder, item: UpUser) {
        val avatar = helper.getView<ImageView>(blfutv.com.R.id.userAvatar)
        GlideUtils.avatar(avatar, item.img)
        helper.setText(blfutv.com.R.id.userNickText, item.name)
            .setOnClickListener(blfutv.com.R.id.actionBtn, object : View.OnClickListener {
                // In both modes a followed item is unfollowed and any other item is followed. On
                // success the item's flags change in place, and only the row at the holder's
                // current adapter position is redrawn.
                override fun onClick(v: View?) {
                    if (isFollow) {
                        if (item.isFollowed) {
                            val flowable = FollowViewModel.removeFollow(item.id)
                            val subscriber = object : DialogSubscriber<Any>(this@FollowListActivity) {
                                override fun onApiSuccess(data: Any?, msg: String) {
                                    // Unfollowing also clears isMutual, because the mutual label
                                    // is checked first below and would otherwise still show.
                                    item.isFollowed = false
                                    item.isMutual = false
                                    showToast(PlayerApp.context, data?.toString() ?: msg)
                                    adapter.notifyItemChanged(helper.adapterPosition)
                                }
                            }
                            addSubscriber(subscriber)
                            flowable.subscribe(subscriber)
                        } else {
                            val flowable = FollowViewModel.addFollow(item.id)
                            val subscriber = object : DialogSubscriber<Any>(this@FollowListActivity) {
                                override fun onApiSuccess(data: Any?, msg: String) {
                                    item.isFollowed = true
                                    showToast(PlayerApp.context, data?.toString() ?: msg)
                                    adapter.notifyItemChanged(helper.adapterPosition)
                                }
                            }
                            addSubscriber(subscriber)
                            flowable.subscribe(subscriber)
                        }
                    } else {
                        if (item.isFollowed) {
                            val flowable = FollowViewModel.removeFollow(item.id)
                            val subscriber = object : DialogSubscriber<Any>(this@FollowListActivity) {
                                override fun onApiSuccess(data: Any?, msg: String) {
                                    item.isFollowed = false
                                    item.isMutual = false
                                    showToast(PlayerApp.context, data?.toString() ?: msg)
                                    adapter.notifyItemChanged(helper.adapterPosition)
                                }
                            }
                            addSubscriber(subscriber)
                            flowable.subscribe(subscriber)
                        } else {
                            val flowable = FollowViewModel.addFollow(item.id)
                            val subscriber = object : DialogSubscriber<Any>(this@FollowListActivity) {
                                override fun onApiSuccess(data: Any?, msg: String) {
                                    item.isFollowed = true
                                    // In the fans list, following someone back marks the row
                                    // mutual only when myId is non-empty.
                                    if (!myId.isNullOrEmpty()) {
                                        item.isMutual = true
                                    }
                                    showToast(PlayerApp.context, data?.toString() ?: msg)
                                    adapter.notifyItemChanged(helper.adapterPosition)
                                }
                            }
                            addSubscriber(subscriber)
                            flowable.subscribe(subscriber)
                        }
                    }
                }
            })
        // isMutual is checked before isFollowed, so a row with both true reads as mutual. For
        // example, isMutual false with isFollowed true gives the followed label on the
        // text_black_6 colour, and both false gives the follow label on colorPrimary.
        if (item.isMutual) {
            helper.setText(blfutv.com.R.id.actionBtn, "相互关注")
                .setBackgroundColor(
                    blfutv.com.R.id.actionBtn,
                    ContextCompat.getColor(this, R.color.text_black_6)
                )
        } else if (item.isFollowed) {
            helper.setText(blfutv.com.R.id.actionBtn, "已关注")
                .setBackgroundColor(
                    blfutv.com.R.id.actionBtn,
                    ContextCompat.getColor(this, R.color.text_black_6)
                )
        } else {
            helper.setText(blfutv.com.R.id.actionBtn, "加关注")
                .setBackgroundColor(
                    blfutv.com.R.id.actionBtn,
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
        }

    }

    override fun getItemLayoutId(): Int = R.layout.user_follow_item
}
