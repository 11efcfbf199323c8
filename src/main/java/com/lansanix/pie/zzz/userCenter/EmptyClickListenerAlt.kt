/*
 * A singleton left-button listener for TwoButtonDialog whose click does nothing at all.
 */
package com.lansanix.pie.zzz.userCenter

import com.lansanix.pie.ui.widget.TwoButtonDialog

internal object EmptyClickListenerAlt : TwoButtonDialog.LeftClickListener {

    override fun onClick() {
    }
}
