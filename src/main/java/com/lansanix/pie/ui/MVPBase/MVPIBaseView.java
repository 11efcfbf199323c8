/*
 * Empty marker type that only bounds the view parameter of the MVP base classes.
 */
package com.lansanix.pie.ui.MVPBase;

public interface MVPIBaseView {
}
