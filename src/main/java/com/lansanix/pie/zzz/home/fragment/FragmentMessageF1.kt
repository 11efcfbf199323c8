/*
 * Singleton left-button listener for a two-button dialog; clicking does nothing.
 */
package com.lansanix.pie.zzz.home.fragment

import com.lansanix.pie.ui.widget.TwoButtonDialog

internal object FragmentMessageF1 : TwoButtonDialog.LeftClickListener {
    override fun onClick() {

    }
}
