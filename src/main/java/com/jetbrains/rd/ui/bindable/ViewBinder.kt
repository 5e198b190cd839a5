package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** Makes the Swing view of a control model, kept in step with the model while [bind]'s lifetime lasts. */
interface ViewBinder<T : BeControl> {
  /**
   * Returns a new component. Its ties to the model end with lifetime.
   */
  fun bind(viewModel: T, lifetime: Lifetime): JComponent
}
