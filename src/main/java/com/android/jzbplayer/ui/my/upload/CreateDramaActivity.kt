/*
 * Screen for creating a new drama or editing an existing one, depending on whether a MyDrama
 * arrives in the "dramaId" extra. initUI prefills the form in edit mode, and the cover picker
 * hands its result to onActivityResult, which uploads the image and stores the returned URL in
 * userSelectCoverUrl. On confirm, createDrama checks every field in order and then calls addDrama
 * or editDrama. Both send the same form map and, on success, refresh MyDramaFragment and close.
 */
package com.android.jzbplayer.ui.my.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.commonlibs.qmui.QmuiHelper
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_CAMERA
import com.android.jzbplayer.constant.REQUEST_CODE_IMAGE
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.EditTextWithMaxNum
import com.android.jzbplayer.vm.UploadViewModel
import com.android.jzbplayer.vo.MyDrama
import com.android.jzbplayer.vo.VideoCatTree
import com.android.jzbplayer.vo.VideoType
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.io.File

class CreateDramaActivity : BaseVideoEditActivity(), View.OnClickListener {
    /**
     * Null means create mode and non-null means edit mode; createDrama chooses addDrama or
     * editDrama from this.
     */
    private var drama: MyDrama? = null
    /**
     * Remote cover URL that gets submitted. It is set only from an existing drama or from a
     * successful upload, never from a local file path.
     */
    private var userSelectCoverUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.create_drama_activity
    }

    /**
     * Runs after the base setup, so the hint and placeholder texts below take the place of any the
     * base call writes to the same views.
     */
    override fun initUI() {
        drama = intent?.getSerializableExtra("dramaId") as MyDrama?
        videoType = VideoType.Drama
        qmuiTopBar?.setTitle("创建剧集")
        super.initUI()
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setTextHint("请输入剧集标题")
        findViewById<TextView>(R.id.videoCatText).text = "（请选择剧集分类）"
        findViewById<EditText>(R.id.videoDesEdit).hint = "来描述一下这个剧集吧~"
        // Edit mode only: prefills every field, so saving without changes still passes all checks
        // in createDrama.
        drama?.apply {
            // Seeding the URL with the existing cover lets the drama be saved without uploading a
            // new image.
            userSelectCoverUrl = coverImg
            GlideUtils.video3_4Img(coverImg, findViewById(R.id.videoThumbnailTv))
            findViewById<TextView>(R.id.upPlaceholderText).visibility = View.GONE
            findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setText(title)
            // The category trees are rebuilt from the stored id and name only, with empty child
            // lists.
            parentCat = VideoCatTree(categoryId, categoryName, mutableListOf())
            childCat = VideoCatTree(subCategoryId, subCategoryName, mutableListOf())
            showSelectcatData()
            findViewById<EditText>(R.id.videoDesEdit).setText(desc)
            findViewById<TextView>(R.id.videoTagText).text = labels
            // In edit mode the confirm button reads "完成"; otherwise it keeps its layout text.
            findViewById<QMUIRoundButton>(R.id.confirmBtn).text = "完成"
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<QMUIRoundButton>(R.id.confirmBtn).setOnClickListener {
            createDrama()
        }
        findViewById<ImageView>(R.id.videoThumbnailTv).setOnClickListener {
            QmuiHelper.showQmuiAction(this) { dialog, index ->
                dialog.dismiss()
                // Action-sheet index 0 opens the camera and 1 opens the gallery; both results come
                // back through onActivityResult.
                when (index) {
                    0 -> {
                        AppUtils.launchCamera(this, true, 3, 4)
                    }
                    1 -> {
                        AppUtils.selectPicture(this, 1, true, 3, 4)
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast, so for example a
     * missing cover is reported before an empty title.
     */
    private fun createDrama() {
        if (userSelectCoverUrl.isNullOrEmpty()) {
            showToast("请上传封面")
            return
        }
        if (findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.isNullOrEmpty()) {
            showToast("请输入剧集标题")
            return
        }
        // The return inside apply leaves createDrama itself, so nothing is sent while a category
        // is unset.
        parentCat ?: apply {
            showToast("请选择剧集分类")
            return
        }
        childCat ?: apply {
            showToast("请选择剧集分类")
            return
        }

        if (findViewById<EditText>(R.id.videoDesEdit).text.isNullOrEmpty()) {
            showToast("请填写剧集简介")
            return
        }
        if (findViewById<TextView>(R.id.videoTagText).text.isNullOrEmpty()) {
            showToast("请选择剧集标签")
            return
        }
        // With no existing drama a new one is added; otherwise the edit call is used.
        drama ?: apply {
            addDrama()
            return
        }
        editDrama()
    }

    /**
     * The !! assertions rely on createDrama having checked these values first. Labels shown as
     * "a/b/c" are sent as "a,b,c".
     */
    private fun addDrama() {
        val disposable = AppInjector.playerServiceRx.addDrama(
                mapOf(
                        "categoryId" to parentCat!!.value,
                        "subCategoryId" to childCat!!.value,
                        "coverImg" to userSelectCoverUrl!!,
                        "title" to findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString(),
                        "desc" to findViewById<EditText>(R.id.videoDesEdit).text.toString(),
                        "labels" to findViewById<TextView>(R.id.videoTagText).text.toString().replace("/", ",")
                )
        ).compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe({ resource: Resource<Any> ->
                    if (resource.isSuccess()) {
                        showToast("创建成功")
                        RefreshNotify.refresh(MyDramaFragment::class.java)
                        finish()
                    } else showToast(resource.message)
                }, {
                    it.printStackTrace()
                })
        addSubscriber(disposable)
    }

    private fun editDrama() {
        // Sends the same map as addDrama plus the existing drama's id.
        val disposable = AppInjector.playerServiceRx.editDrama(
                mapOf(
                        "id" to drama!!.id,
                        "categoryId" to parentCat!!.value,
                        "subCategoryId" to childCat!!.value,
                        "coverImg" to userSelectCoverUrl!!,
                        "title" to findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString(),
                        "desc" to findViewById<EditText>(R.id.videoDesEdit).text.toString(),
                        "labels" to findViewById<TextView>(R.id.videoTagText).text.toString().replace("/", ",")
                )
        ).compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe({ resource: Resource<String> ->
                    if (resource.isSuccess()) {
                        showToast("编辑成功")
                        RefreshNotify.refresh(MyDramaFragment::class.java)
                        finish()
                    } else showToast(resource.message)
                }, {
                    it.printStackTrace()
                })
        addSubscriber(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so the current cover stays.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 1 and 2 are the gallery and camera results started from the cover
            // picker.
            if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_IMAGE) {
                // Takes the first non-empty path. The local file is shown right away, but
                // userSelectCoverUrl changes only when the upload succeeds. Until then the old URL
                // (or null) is what createDrama sees.
                AppUtils.getImgPath(data!!).firstOrNull { it.isNotEmpty() }?.let {
                    uploadImg(it)
                    Glide.with(this)
                            .load(Uri.fromFile(File(it)))
                            .into(findViewById<ImageView>(R.id.videoThumbnailTv))
                    findViewById<TextView>(R.id.upPlaceholderText).visibility = View.GONE
                }
            }
        }
    }


    /**
     * The upload goes through a DialogSubscriber, which is registered with addSubscriber before
     * subscribing.
     */
    private fun uploadImg(it: String) {
        val flowable = UploadViewModel.uploadImage(it)
        val subscriber = object : DialogSubscriber<String>(this) {
            override fun onApiSuccess(content: String?, message: String) {
                // A null content leaves the previous URL in place.
                content?.let {
                    userSelectCoverUrl = it
                }
            }
        }
        addSubscriber(subscriber)
        flowable.subscribe(subscriber)
    }

    companion object {
        /**
         * Leaving dramaInfo null opens the screen in create mode, because initUI then reads a null
         * drama.
         */
        fun start(context: Context, dramaInfo: MyDrama? = null) {
            context.startActivity(Intent(context, CreateDramaActivity::class.java).apply {
                putExtra("dramaId", dramaInfo)
            })
        }
    }
}
