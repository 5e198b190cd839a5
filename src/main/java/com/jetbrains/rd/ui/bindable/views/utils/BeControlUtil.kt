package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** Keeps the component's enabled state, visibility and tooltip equal to the control's. */
fun bindDefaultProperties(control: BeControl, lifetime: Lifetime, component: JComponent) {
  control.enabled.advise(lifetime) { component.isEnabled = it }
  // Any visibility but Visible hides the component.
  control.visible.advise(lifetime) { component.isVisible = it == ControlVisibility.Visible }
  control.tooltip.advise(lifetime) { component.toolTipText = it }
}

/** The Swing name of a control's component: its controlId, or its kind and protocol id when it has none. */
fun generateName(control: BeControl): String =
  control.controlId.value.ifEmpty { "${control.javaClass.simpleName}#${control.rdid}" }

/** A left click on [component] presses the button while the button is enabled. */
fun BeButton.addMouseListener(component: JComponent) {
  component.addMouseListener(object : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
      // Only the left button presses the button. Enabled is checked at click time, not when the
      // listener was added.
      if (e.button == MouseEvent.BUTTON1 && enabled.value) click.fire()
    }
  })
}
