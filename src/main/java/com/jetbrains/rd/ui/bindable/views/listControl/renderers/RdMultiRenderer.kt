package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.WeakHashMap
import javax.swing.JComponent

// Renderer whose component kind depends on the model: each model keeps its own painting component; an editor
// always gets a fresh one, since editing components get listeners bound to the model.
abstract class RdMultiRenderer<C : JComponent, T : BeControl> : ITreeGridRenderer<T> {
  /**
   * Weak keys let a model that is no longer referenced elsewhere drop its component with it.
   */
  private val rendererInstances = WeakHashMap<T, C>()

  abstract fun getNewInstance(isEditor: Boolean, model: T): C

  /**
   * A non-editor component is made once per model and shared by all later paints of that model.
   */
  fun getElement(isEditor: Boolean, model: T): C =
    if (isEditor) getNewInstance(true, model) else rendererInstances.getOrPut(model) { getNewInstance(false, model) }

  /**
   * Subclasses that call super keep these repaints and add their own properties.
   */
  override fun addUpdate(element: T, lifetime: Lifetime, update: () -> Unit) {
    element.enabled.advise(lifetime) { update() }
    element.visible.advise(lifetime) { update() }
    element.tooltip.advise(lifetime) { update() }
  }
}
