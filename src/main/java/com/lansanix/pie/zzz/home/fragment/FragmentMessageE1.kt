/*
 * Singleton confirm listener for a one-button dialog; confirming does nothing.
 */
package com.lansanix.pie.zzz.home.fragment

import com.lansanix.pie.ui.widget.OneButtonDialog

internal object FragmentMessageE1 : OneButtonDialog.ClickListener {
    override fun onConfirm() {

    }
}
