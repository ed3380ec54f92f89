/*
 * A profile editing screen that loads the current user into its views and lets the user change the
 * avatar, nickname, gender, birthday and signature. initData observes MyInfoViewModel.myInfo and
 * starts the load. The filled views double as the form state. A new avatar is uploaded right after
 * the image result arrives, and the returned URL is kept in avatar. The confirm button gathers the
 * views into a map for myInfoEdit and closes the screen on success.
 */
package com.android.jzbplayer.ui.my

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.commonlibs.qmui.QmuiHelper
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_CAMERA
import com.android.jzbplayer.constant.REQUEST_CODE_IMAGE
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vm.UploadViewModel
import com.android.jzbplayer.vo.Gender
import com.android.jzbplayer.vo.User
import com.bigkoo.pickerview.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MyInfoActivity : BasePlayerActivity() {

    /**
     * Built in initUI and shown by the birthday row, so initUI must run before initListener's
     * click can fire.
     */
    private lateinit var mTimePickerView: TimePickerView

    private val myInfoViewModel: MyInfoViewModel by lazy {
        ViewModelProviders.of(this, factory).get(MyInfoViewModel::class.java)
    }

    /**
     * Holds the last loaded profile; the views, not this field, are what edit() reads back.
     */
    private var userInfo: User? = null

    /**
     * Avatar URL to submit: the loaded image at first, replaced by each successful upload.
     */
    private var avatar: String? = null

    override fun getLayoutId(): Int {
        return R.layout.my_info_activity
    }

    override fun initUI() {
        qmuiTopBar?.setTitle("个人资料")

        // The picked date is written into the birthday text as yyyy-MM-dd, which edit() later
        // sends as is. Only three picker columns are enabled, and years run from 1960 to the
        // current year.
        mTimePickerView = TimePickerView.Builder(this) { date, v ->
            findViewById<TextView>(R.id.userBirthdayText)
                    .text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setRange(1960, Calendar.getInstance().get(Calendar.YEAR))
                .build()
    }

    override fun initListener() {

        findViewById<LinearLayout>(R.id.userAvatarLayout).setOnClickListener {
            // The sheet is dismissed before acting. Index 0 opens the camera and index 1 the
            // gallery, both with crop on and 1 by 1 values.
            QmuiHelper.showQmuiAction(this,
                    listener = DialogInterface.OnClickListener { di, i ->
                        di.dismiss()
                        when (i) {
                            0 -> AppUtils.launchCamera(this, true, 1, 1)
                            1 -> AppUtils.selectPicture(this, isCrop = true, x = 1, y = 1)
                        }
                    })
        }

        findViewById<LinearLayout>(R.id.userGenderLayout).setOnClickListener {
            val genders : Array<CharSequence> = arrayOf("男", "女")
            QMUIDialog.CheckableDialogBuilder(this)
                    .addItems(genders,
                            { dialog, which ->
                                findViewById<TextView>(R.id.userGenderText).text = genders[which]
                                // The view's tag carries the gender code edit() sends: the first
                                // item gives 1, the second gives 2.
                                findViewById<TextView>(R.id.userGenderText).tag = which + 1
                                dialog.dismiss()
                            })
                    .show()

        }

        findViewById<LinearLayout>(R.id.userBirthdayLayout).setOnClickListener {
            mTimePickerView.show()
        }

        findViewById<QMUIRoundButton>(R.id.confirmBtn)
                .setOnClickListener {

                    edit()
                }
    }

    override fun initData() {
        // Emissions without data are skipped. Each one with data refills every view, so a later
        // emission would overwrite anything the user had typed.
        myInfoViewModel.myInfo.observe(this, Observer {
            if (it?.data != null) {
                userInfo = it.data
                GlideUtils.avatar(findViewById<QMUIRadiusImageView>(R.id.userAvatar), userInfo!!.img)
                findViewById<EditText>(R.id.userNickText).setText(userInfo!!.name)
                findViewById<TextView>(R.id.userGenderText).text = Gender.getNameByValue(userInfo!!.gender)
                findViewById<TextView>(R.id.userBirthdayText).text = userInfo!!.birthday
                findViewById<TextView>(R.id.userPhoneText).text = userInfo!!.phone
                findViewById<EditText>(R.id.signEdit).setText(userInfo!!.signature)

                dismissProgressDialog()

                // Seeding the gender tag and avatar from the loaded user lets edit() resend the
                // current values when the user leaves them untouched.
                findViewById<TextView>(R.id.userGenderText).tag = userInfo!!.gender
                avatar = userInfo!!.img
            }
        })


        // Setting the trigger makes the view model call loadMyInfo(false) and feed the observer
        // above.
        myInfoViewModel.fetchMyInfo(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request codes 2 and 1 come from the camera and the picture picker
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_IMAGE)) {
            // A successful result is assumed to carry an Intent. The first non-empty path wins,
            // and if there is none, nothing is uploaded.
            val imgPath = AppUtils.getImgPath(data!!).firstOrNull {
                it.length>0
            }
            if (imgPath != null) {
                uploadImg(imgPath)
            }
        }
    }

    private fun uploadImg(imgPath: String) {

        val observable = UploadViewModel.uploadImage(imgPath)
        val subscriber = object : DialogSubscriber<String>(this) {
            // Only a successful response with non-null data updates the image and URL, so a failed
            // upload leaves the previous avatar in place for edit().
            override fun onApiSuccess(data: String?, msg: String) {
                if (data != null) {
                    GlideUtils.avatar(findViewById<QMUIRadiusImageView>(R.id.userAvatar), data)
                    avatar = data
                }
            }
        }
        // The subscriber is handed to the base activity before subscribing, so the upload starts
        // only after it is registered.
        addSubscriber(subscriber)
        observable.subscribe(subscriber)
    }

    /**
     * Each tap starts a new request with its own observer. The map's values are all strings, with
     * the gender code taken from the tag set above.
     */
    private fun edit(){
        // If no avatar was loaded or uploaded, an empty image is sent.
        myInfoViewModel.myInfoEdit(mapOf("img" to avatar.orEmpty(),
                "name" to findViewById<EditText>(R.id.userNickText).text.toString(),
                "gender" to findViewById<TextView>(R.id.userGenderText).tag.toString(),
                "birthday" to findViewById<TextView>(R.id.userBirthdayText).text.toString(),
                "signature" to findViewById<EditText>(R.id.signEdit).text.toString()))
                .observe(this, Observer {
        // Only SUCCESS closes the screen; any other status leaves it open with no message.
        if (it?.status== Status.SUCCESS){
            showToast("编辑成功")
            finish()
        }
        })
    }

    companion object {

        /**
         * No extras are passed; the screen gets its content from the fetch in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
