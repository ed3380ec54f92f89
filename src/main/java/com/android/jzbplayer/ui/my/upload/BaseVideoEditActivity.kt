/*
 * Base screen for editing a video's title, description, category and tags, extended by concrete
 * upload or edit screens. Clicking the category or tag row fetches its list from the player
 * service once, with a spinner shown during the request, then opens a picker; later clicks reuse
 * the cached lists. Picker results flow into parentCat, childCat and each Tag's isSelect flag, and
 * are rendered as text in videoCatText and videoTagText. The two text inputs also take touch
 * scrolling from their parent while their own content can scroll.
 */
package com.android.jzbplayer.ui.my.upload

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.view.EditTextWithMaxNum
import com.android.jzbplayer.view.dialog.VideoTagSelectDialog
import com.android.jzbplayer.vo.Tag
import com.android.jzbplayer.vo.VideoCatTree
import com.android.jzbplayer.vo.VideoType
import com.bigkoo.pickerview.OptionsPickerView
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * Subclasses must supply a layout containing every id looked up here, because views are found by
 * id on each use rather than cached.
 */
abstract class BaseVideoEditActivity : BasePlayerActivity(), View.OnClickListener {

    /**
     * Built on the first category click and then reused, so its option lists are the ones set at
     * that first build.
     */
    protected var mCatOptionView: OptionsPickerView<VideoCatTree>? = null

    protected var parentCat: VideoCatTree? = null
    protected var childCat: VideoCatTree? = null
    /**
     * Index-aligned with childsCat: childsCat[i] holds the children of parentsCat[i]. An empty
     * parentsCat is what makes a click fetch the tree.
     */
    protected var parentsCat = arrayListOf<VideoCatTree>()
    protected var childsCat = arrayListOf<ArrayList<VideoCatTree>>()

    protected var tagList = arrayListOf<Tag>()

    /**
     * Its value, as a string, selects which category tree listTree returns.
     */
    protected var videoType: VideoType = VideoType.Video

    override fun initUI() {
        // The title field gets 2 lines, a maximum of 30 and a hint before the click listeners and
        // touch handling are attached.
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setLines(2)
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setMaxNum("30")
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setTextHint("请输入剧集标题")

        findViewById<LinearLayout>(R.id.videoCatLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.videoTagLayout).setOnClickListener(this)
        initEdit()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEdit() {
        // Returning false leaves the event to the EditText itself. The parent is asked not to
        // intercept only while the text can scroll, and is released on ACTION_UP so the page
        // scrolls normally afterwards.
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).editText.setOnTouchListener(View.OnTouchListener { v, event ->
            val edit: EditText = findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).editText
            if (canVerticalScroll(edit))
                v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP)
                v.parent.requestDisallowInterceptTouchEvent(false)
            false
        })

        // Same handling as the title field, for the description input.
        findViewById<EditText>(R.id.videoDesEdit).setOnTouchListener(View.OnTouchListener { v, event ->
            val edit = findViewById<EditText>(R.id.videoDesEdit)
            if (canVerticalScroll(edit))
                v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP)
                v.parent.requestDisallowInterceptTouchEvent(false)
            false
        })
    }

    /**
     * Compares the laid-out text height with the visible height between compound paddings.
     * Example: content 300 in a visible 200 gives a difference of 100, so scrollY 0 returns true
     * because 0 < 99. Content 150 in 200 gives -50, and scrollY 0 returns false.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height

        //控件实际显示的高度
        val scrollExtent =
            editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom

        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent

        // Equal heights mean there is nothing to scroll.
        return if (scrollDifference == 0) {
            false
        } else scrollY > 0 || scrollY < scrollDifference - 1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            blfutv.com.R.id.videoCatLayout -> {
                if (parentsCat.isEmpty()) {
                    val catLoading = findViewById<QMUILoadingView>(R.id.catLoading)
                    catLoading.start()
                    catLoading.visibility = View.VISIBLE
                    // On an error, or on success with null data, only the spinner is hidden.
                    // parentsCat then stays empty, so the next click fetches again.
                    addSubscriber(AppInjector.playerServiceRx
                        .listTree(videoType.value.toString())
                        .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                        .subscribe({ t ->
                            findViewById<QMUILoadingView>(R.id.catLoading).stop()
                            findViewById<QMUILoadingView>(R.id.catLoading).visibility = View.GONE
                            t.data?.let {
                                // The cast assumes the service returned an ArrayList.
                                initCatData(it as ArrayList<VideoCatTree>)
                                showCatPickerView()
                            }
                        }, {
                            findViewById<QMUILoadingView>(R.id.catLoading).stop()
                            findViewById<QMUILoadingView>(R.id.catLoading).visibility = View.GONE
                        })
                        )
                } else {
                    showCatPickerView()
                }
            }
            blfutv.com.R.id.videoTagLayout -> {
                // An empty tagList means the tags are not loaded yet. They are filled once and
                // reused, so selection flags persist across dialog openings.
                if (tagList.isEmpty()) {
                    val tagLoading = findViewById<QMUILoadingView>(R.id.tagLoading)
                    tagLoading.start()
                    tagLoading.visibility = View.VISIBLE
                    addSubscriber(AppInjector.playerServiceRx
                        .allTagRx()
                        .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                        .subscribe({ t ->
                            findViewById<QMUILoadingView>(R.id.tagLoading).stop()
                            findViewById<QMUILoadingView>(R.id.tagLoading).visibility = View.GONE
                            t.data?.let {
                                tagList.clear()
                                tagList.addAll(it)

                                // Before the dialog first opens, tags already shown in the label
                                // are marked selected again, matched by whole name.
                                val old = findViewById<TextView>(R.id.videoTagText).text
                                if (old.isNotEmpty()) {
                                    val oldList = old.split("/")
                                    tagList.forEach {
                                        if (oldList.contains(it.name)) {
                                            it.isSelect = true
                                        }
                                    }
                                }

                                showTagPickerView()
                            }
                        }, {
                            findViewById<QMUILoadingView>(R.id.tagLoading).stop()
                            findViewById<QMUILoadingView>(R.id.tagLoading).visibility = View.GONE
                        })
                        )
                } else {
                    showTagPickerView()
                }
            }
        }
    }

    /**
     * Pads each parent without children with one blank entry, so every parent index has a child
     * index in the picker's second column. Such a pick shows as "Parent·" with an empty child
     * name. New rows are appended to childsCat, not replacing earlier ones.
     */
    private fun initCatData(data: ArrayList<VideoCatTree>) {
        parentsCat = data
        (0..data.size - 1).forEach {
            val list = arrayListOf<VideoCatTree>()
            if (data[it].children.isEmpty()) {
                list.add(VideoCatTree("", "", mutableListOf()))
            } else {
                list.addAll(data[it].children)
            }
            childsCat.add(list)
        }
    }

    private fun showCatPickerView() {
        if (mCatOptionView == null) {
            mCatOptionView = OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    // 返回的分别是三个级别的选中位置
                    parentCat = parentsCat[options1]
                    // options1 and option2 index the same aligned lists passed to setPicker, so
                    // the chosen child comes from the chosen parent's list.
                    childCat = childsCat[options1][option2]
                    showSelectcatData()
                })
                .setTitleText("")
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build() as OptionsPickerView<VideoCatTree>

            // The third-level list is null, so only parent and child levels are offered.
            mCatOptionView?.setPicker(parentsCat, childsCat as List<List<VideoCatTree>>, null)
        }
        mCatOptionView?.show()
    }

    /**
     * Protected so subclasses can refresh the label after setting both values. If either value is
     * null, the label is cleared.
     */
    protected fun showSelectcatData() {
        if (parentCat == null || childCat == null) {
            findViewById<TextView>(R.id.videoCatText).text = ""
        } else {
            findViewById<TextView>(R.id.videoCatText).text = "${parentCat?.name}·${childCat?.name}"
        }
    }

    private fun showTagPickerView() {
        // A new dialog is built on each call over the shared tagList, so earlier selections show
        // again.
        VideoTagSelectDialog(this)
            .setData(tagList)
            .setListener {
                val selected = tagList.filter { it.isSelect }
                // With no tag selected, a toast is shown and the dialog stays open because dismiss
                // is skipped.
                if (selected.isNullOrEmpty()) {
                    showToast("请选择标签")
                    return@setListener
                }
                showSelectTagData()
                it.dismiss()
            }
            .show()
    }

    private fun showSelectTagData() {
        val selected = tagList.filter { it.isSelect }
        // Tags named A and B give "A/B", the same separator onClick splits on when restoring
        // selections.
        val str = selected.joinToString(separator = "/") { it.name }
        findViewById<TextView>(R.id.videoTagText).text = str
    }

}
