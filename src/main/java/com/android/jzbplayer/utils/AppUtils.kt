/*
 * Wraps PictureSelector to open the gallery or camera for images and the gallery for video, each
 * tagged with its own request code; the chosen media return through the activity's result
 * callback, where getImgPath turns them into file paths. Also copies text to the clipboard, saves
 * a remote image as an Rx stream that downloads it with Glide and copies it into AppConfig's save
 * directory, and routes banner links to screens by URL prefix.
 */
package com.android.jzbplayer.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.constant.REQUEST_CODE_CAMERA
import com.android.jzbplayer.constant.REQUEST_CODE_IMAGE
import com.android.jzbplayer.constant.REQUEST_CODE_VIDEO
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.ui.my.activity.ActivityDetailActivity
import com.android.jzbplayer.ui.up.upuser.UpUserDetailActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

object AppUtils{
    /**
     * count caps how many images can be picked; mSelectedList marks earlier picks as already
     * selected; x and y set the crop aspect ratio, used only when isCrop is true.
     */
    fun selectPicture(
            activity: Activity,
            count: Int = 1,
            isCrop: Boolean = false,
            x: Int = 0,
            y: Int = 0,
            mSelectedList: List<LocalMedia>? = null
    ) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(count)
                .isGif(true)
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .selectionMedia(mSelectedList)
                .withAspectRatio(x, y)
                .enableCrop(isCrop)// 是否裁剪 true or false
                .forResult(REQUEST_CODE_IMAGE)
    }

    /**
     * Free-style cropping is enabled, so when cropping the user can change the x:y ratio; the
     * result arrives with REQUEST_CODE_CAMERA.
     */
    fun launchCamera(
            activity: Activity,
            isCrop: Boolean = false,
            x: Int = 0,
            y: Int = 0
    ) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(isCrop)// 是否裁剪 true or false
                .compress(true)
                .rotateEnabled(true)
                .withAspectRatio(x, y)
                .freeStyleCropEnabled(true)
                .forResult(REQUEST_CODE_CAMERA)
    }

    /**
     * seconds caps both the length of a recorded clip and the length of a selectable video; only
     * one video can be chosen.
     */
    fun selectVideo(activity: Activity, seconds: Int = 0) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .previewVideo(true)
                .isCamera(true)
                .maxSelectNum(1)
                .recordVideoSecond(seconds)// 录制视频秒数
                .videoMaxSecond(seconds)
                .videoQuality(1)// 视频录制质量 0 or 1
                .forResult(REQUEST_CODE_VIDEO)
    }

    /**
     * Reads the list of picked media that PictureSelector stores in the result Intent.
     */
    fun getImgPath(data: Intent): List<String> {
        return getImgPath(PictureSelector.obtainMultipleResult(data))
    }

    /**
     * Returns one path for each item, in input order, and an empty list for null or empty input.
     * Preference is original for GIFs, then compressed, then cropped, then original; for example,
     * a JPEG that was both cropped and compressed yields compressPath.
     */
    fun getImgPath(selectList: List<LocalMedia>?): List<String>{
        val imgPaths = mutableListOf<String>()
        if (selectList == null || selectList.isEmpty())return imgPaths
        for (item in selectList.indices) {
            val localMedia = selectList[item]
            //gif 始终使用原图路径
            if (PictureMimeType.isGif(localMedia.pictureType)) {
                imgPaths.add(localMedia.path)
            } else if (localMedia.isCompressed) {
                imgPaths.add(localMedia.compressPath)
            } else if (localMedia.isCut) {
                imgPaths.add(localMedia.cutPath)
            } else {
                imgPaths.add(localMedia.path)
            }
        }
        return imgPaths
    }

    /**
     * Replaces the whole clipboard content with text, then confirms with a short toast.
     */
    fun copyText(context: Context, text: String){
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.text = text
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Blocking Glide download and file copy both run on the io scheduler; the final transformer
     * sets the schedulers that subscribers see.
     */
    @SuppressLint("CheckResult")
    fun saveImage(context: Context, imgUrl: String): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<File> ->
            val file = Glide.with(context)
                    .downloadOnly()
                    .load(imgUrl)
                    .submit(
                            SIZE_ORIGINAL,
                            SIZE_ORIGINAL
                    )
                    .get()
            // An exception from the blocking Glide get() inside create reaches subscribers as an
            // error instead of a file.
            emitter.onNext(file)
            emitter.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { file: File ->
                    Observable.create<String> { emitter: ObservableEmitter<String> ->
                        val options = BitmapFactory.Options()
                        // With inJustDecodeBounds only the header is read: no bitmap is allocated,
                        // but outMimeType is filled in.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(file.path, options)
                        val mimeType = options.outMimeType

                        LogKw.e("图片类型1：$mimeType")
                        // Only GIFs keep their own extension; every other type, a PNG for example,
                        // is stored unchanged under a .jpg name.
                        val saveFileName = if (PictureMimeType.isGif(mimeType)) {
                            UUID.randomUUID().toString() + ".gif"
                        }else{
                            UUID.randomUUID().toString() + ".jpg"
                        }
                        val saveFile = File(AppConfig.IMAGE_SAVE_PATH, saveFileName)

                        try {
                            FileInputStream(file).use {input: FileInputStream ->
                                FileOutputStream(saveFile).use {
                                    val buf = ByteArray(1024)
                                    var len: Int
                                    // Copies 1 KB at a time until read returns -1 at end of file;
                                    // both streams are closed by use even when a write fails.
                                    while (input.read(buf).also { read -> len = read } > 0) {
                                        it.write(buf, 0, len)
                                    }
                                }
                            }
                            emitter.onNext(saveFile.absolutePath)
                            emitter.onComplete()
                            // Asks the media scanner to index the new file so gallery apps can
                            // show it; this runs after the path has already been emitted.
                            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emitter.onError(e)
                        }
                    }
                }
                .compose(RxSchedulersTransformer.schedulersObservableTransformer())

    }

    fun intentToBannerDetail(context: Context, url: String?, webTitle: String? = null){
        if (url != null && url.startsWith("http")) {
            WebPageActivity.start(context, webTitle?: "", url)
        }else if(url != null && url.startsWith("video://")){
            VideoDetailActivity.start(context, url.removePrefix("video://"))
        }else if(url != null && url.startsWith("drama://")){
            VideoDetailActivity.start(context, dramaId = url.removePrefix("drama://"))
        }else if(url != null && url.startsWith("user://")){
            UpUserDetailActivity.start(context, url.removePrefix("user://"))
        }else if(url != null && url.startsWith("activity://")){
            ActivityDetailActivity.start(context, url.removePrefix("activity://"))
        }
    }
}
