/*
 * Keeps one shared stack of open activities. add pushes onto it and pop removes from it; the other
 * methods use it to close screens in bulk: by class, down to a class, a count from the top, or
 * all. The stack lives in the companion object and only the first add creates it. So popActivity,
 * popToActivity, popToCurrentActivity and removeAll throw if called before any add. The bulk
 * methods call finish but never remove entries themselves.
 */
package com.garvito.teacher.utils

import android.app.Activity
import com.garvito.teacher.base.BaseActivity
import java.util.Stack

class ActivityManager private constructor() {
    private val TAG = "ActivityManagerss "

    /**
     * The activity must be non-null, since the !! throws before anything is pushed.
     */
    fun add(activity: Activity?) {//将当前Activity推入栈中
        if (stack == null) {
            stack = Stack()
        }
        println("${TAG}add  ${activity!!.localClassName}")
        stack!!.add(activity)
    }

    fun peek(): Activity? {//获取栈顶Activity
        stack?.let {
            if (it.isNotEmpty()) {
                return it.peek()
            } else {
                return null
            }
        }
        return null
    }

    /**
     * Matches by runtime class, not identity, scanning from the top. With two instances of one
     * class, the newer entry is removed whichever one was passed.
     */
    fun pop(activity: Activity) {//从栈中移除与指定Activity同类的最上层Activity
        stack?.let {
            if (it.isNotEmpty()) {
                for (i in stack!!.indices.reversed()) {
                    val currentActivity = stack!!.get(i)
                    if (currentActivity.javaClass == activity.javaClass) {
                        stack!!.removeElementAt(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Iterating a Stack runs from the bottom, so the oldest matching activity is finished, not the
     * newest.
     */
    fun popActivity(activity: Class<out BaseActivity>) {//结束指定类名的Activity
        stack!!.let {
            for (itAct: Activity in it) {
                if (itAct.javaClass == activity) {
                    itAct.finish()
                    break
                }
            }
        }
    }

    /**
     * Finishes from the top down to and including the first match; if nothing matches, every
     * activity in the stack is finished.
     */
    fun popToActivity(activity: Class<out BaseActivity>) {//结束到指定类名的Activity
        stack!!.let {
            for (i in stack!!.indices.reversed()) {
                val itAct: Activity = it.get(i)
                if (itAct.javaClass == activity) {
                    itAct.finish()
                    break
                } else {
                    itAct.finish()
                }
            }
        }
    }

    /**
     * Same walk as popToActivity, but the matching activity stays open; with no match, everything
     * is finished.
     */
    fun popToCurrentActivity(activity: Class<out BaseActivity>) {//结束到指定类名的Activity
        stack!!.let {
            for (i in stack!!.indices.reversed()) {
                val itAct: Activity = it.get(i)
                if (itAct.javaClass == activity) {
                    break
                } else {
                    itAct.finish()
                }
            }
        }
    }


    /**
     * Finishes the top num entries. With 5 entries and num 2, indices 4 and 3 pass (0 and 1 are
     * below 2) and index 2 breaks. A num of zero or less finishes nothing.
     */
    fun popActivity(num: Int) {//结束倒数num个Activity
        stack!!.let {
            for (i in stack!!.indices.reversed()) {
                if (stack!!.size - i - 1 < num) {
                    it.get(i).finish()
                } else {
                    break
                }
            }
        }
    }

    /**
     * 移除所有activity
     */
    fun removeAll() {
        for (activity in stack!!) {
            activity.finish()
        }
    }

    private object CreateInstance {
        val manager = ActivityManager()
    }

    companion object {
        private var stack: Stack<Activity>? = null

        fun getInstance() = CreateInstance.manager
    }

}
