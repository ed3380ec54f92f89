/*
 * Intercepts methods annotated with CheckLogin and lets them run only when no View is among the
 * arguments or the user is logged in; otherwise it skips the call and starts login from that
 * View's context.
 */
package com.android.jzbplayer.aop.aspect

import android.view.View

import com.android.jzbplayer.utils.UserHelper

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * 检测登录切面
 *
 */
@Aspect
class CheckLoginAspect {

    @Pointcut("execution(@com.android.jzbplayer.aop.annotation.CheckLogin * *(..))")
    fun methodAnnotated() {

    }

    /**
     * 1.用户已经登录，原地不动，让程序继续跑
     * 2.用户未登录，就阻断程序，跳转登录
     * 参数中没有View时直接继续执行
     */
    @Around("methodAnnotated()")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        var view: View? = null
        // If several arguments are Views, the last one wins.
        for (obj in joinPoint.args) {
            if (obj is View) {
                view = obj
            }
        }

        if (null != view) {
            if (!UserHelper.isLogin) {
                // With a null context nothing is started, and the call is still skipped.
                view.context?.let { UserHelper.startLogin(it) }
            } else {
                joinPoint.proceed()
            }
        } else {
            joinPoint.proceed()
        }
    }
}
