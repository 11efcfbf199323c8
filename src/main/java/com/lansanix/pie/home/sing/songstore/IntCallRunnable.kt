/*
 * Shows a toast for a string resource id when run, so it can be posted to the UI thread.
 */
package com.lansanix.pie.home.sing.songstore

import com.lansanix.pie.util.ToastUtils

internal class IntCallRunnable(private val resId: Int) : Runnable {

    override fun run() {
        ToastUtils.showToast(resId)
    }

}
