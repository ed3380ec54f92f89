package com.android.jzbplayer.aop.annotation

/**
 * 防止重复点击，value 为间隔毫秒
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000)
