/*
 * Uploads local images as multipart parts through the injected rx service and returns each server
 * reply as a Resource<String>, using the schedulers from RxSchedulersTransformer.
 */
package com.android.jzbplayer.vm

import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.di.AppInjector

import io.reactivex.Flowable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 图片上传功能
 */
object UploadViewModel {
    /**
     * 上传图片
     */
    fun uploadImage(path: String): Flowable<Resource<String>> = File(path).let {
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        // The form field is "file", and the part's file name is lowercased.
        val part = MultipartBody.Part.createFormData("file", it.name.toLowerCase(), fileBody)
        AppInjector.playerServiceRx.upload(part).compose(RxSchedulersTransformer.schedulersFlowableTransformer())
    }

    /**
     * 依次上传多张图片，失败的结果被过滤掉
     */
    fun uploadMultiImg(paths: List<String>) = paths.map { uploadImage(it) }.let {
        // concat runs the uploads one after another in path order. Failed results become empty
        // strings and are filtered out. buffer(it.size) then gathers the successes into one list,
        // emitted on completion even if it is short; for example, 3 paths with one failure give a
        // 2-item list.
        Flowable.concat<Resource<String>>(it)
            .map { data -> if (data.isSuccess()) data.data!! else "" }.filter { it.isNotEmpty() }
            .buffer(it.size).compose(RxSchedulersTransformer.schedulersFlowableTransformer())
    }
}
