package com.jetbrains.rdclient.ui.bindableUi.views.utils

import com.jetbrains.ide.model.uiautomation.BeAbstractButton
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTextBox

/** Whether the control's view paints a focus ring around itself (and so brings its own insets). */
fun contentHasFocusBorder(content: BeControl): Boolean =
  content is BeTextBox || content is BeComboBox || content is BeAbstractButton

/** The MigLayout dock side of an alignment; the rest of the cell (center) for the stretching ones. */
fun BeAlignment.toDock(): String = when (this) {
  // The edge alignments dock to the matching side of the cell.
  BeAlignment.Left -> "west"
  BeAlignment.Right -> "east"
  BeAlignment.Top -> "north"
  BeAlignment.Bottom -> "south"
  // Every non-edge alignment, stretching or not, takes the centre, which is the space left over.
  BeAlignment.Default, BeAlignment.JustifiedDefault, BeAlignment.Center,
  BeAlignment.Fit, BeAlignment.Fill, BeAlignment.Stretched -> "center"
}
