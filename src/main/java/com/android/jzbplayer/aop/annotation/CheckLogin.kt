/*
 * Marker for functions, kept at runtime so reflection can read it.
 */
package com.android.jzbplayer.aop.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CheckLogin
