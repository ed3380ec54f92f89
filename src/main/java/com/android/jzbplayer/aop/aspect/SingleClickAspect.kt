/*
 * Around advice for every method annotated SingleClick. It takes the last View argument, and skips
 * the call when the same view was clicked less than the annotation's interval ago; otherwise it
 * records the view and time and proceeds.
 */
package com.android.jzbplayer.aop.aspect

import android.os.SystemClock
import android.view.View

import com.android.jzbplayer.aop.annotation.SingleClick

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MethodSignature
import java.lang.ref.WeakReference

/**
 * 防重复点击切面：同一个View在间隔内的再次点击被丢弃
 */
@Aspect
class SingleClickAspect {
    private var lastClickTime = 0L
    /**
     * The weak reference lets the last clicked view be garbage-collected.
     */
    private var lastView = WeakReference<View?>(null)

    @Pointcut("execution(@com.android.jzbplayer.aop.annotation.SingleClick * *(..))")
    fun methodAnnotated() {

    }

    @Around("methodAnnotated()")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        val view = joinPoint.args.lastOrNull { it is View } as View?
        val interval = (joinPoint.signature as MethodSignature).method.getAnnotation(SingleClick::class.java).value
        // elapsedRealtime is unaffected by changes to the wall clock.
        val now = SystemClock.elapsedRealtime()
        // With the default 1000, a second click on the same view after 400 ms is dropped, and one
        // after 1200 ms proceeds.
        if (view === lastView.get() && now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        lastView = WeakReference(view)
        joinPoint.proceed()
    }
}
