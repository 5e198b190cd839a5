package com.jetbrains.rd.ui.bedsl.util

import com.jetbrains.ide.model.uiautomation.BeControl

/**
 * Ids are joined with '/': control "c" under parent "p" gives "p/c".
 */
object BeUtil {
    /** A control's own id: its control id, or its protocol id while it has none. */
    fun getId(control: BeControl): String = control.controlId.value.ifEmpty { control.rdid.toString() }

    /** The id of [control] as seen from [parent]: the parent's id and the control's, or the control's alone for itself. */
    fun getHierarchyId(control: BeControl, parent: BeControl): String =
        if (control === parent) getId(control) else "${getId(parent)}/${getId(control)}"
}
