// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * No NEUTRAL constant, unlike the library's enum.
 */
public enum DialogAction { POSITIVE, NEGATIVE }
