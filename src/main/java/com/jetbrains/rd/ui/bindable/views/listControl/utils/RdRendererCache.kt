package com.jetbrains.rd.ui.bindable.views.listControl.utils

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeButtonRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeLabelRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeRichTextRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeToggleButtonRenderer
import com.jetbrains.rd.util.reactive.valueOrDefault
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.reflect.KClass

// Renderers of the controls nested in one cell. A renderer may hand out its own component (as BeGridRenderer does),
// so every control of a cell gets its own renderer instance of its kind: the counter of a kind tells how many
// instances the cell being painted uses; resetCounter starts the next cell with the same instances.
class RdRendererCache(private val project: Project) {
  private val renderers = HashMap<KClass<*>, MutableList<ITreeGridRenderer<BeControl>>>()
  private val counters = HashMap<KClass<*>, Int>()

  fun getComponent(control: BeControl, component: JComponent?, settings: RdCellSettings): JComponent {
    val kind = control::class
    // For example, in a cell with two labels the first label uses instance 0 and the second
    // instance 1, which leaves the label counter at 2.
    val index = counters[kind] ?: 0
    // A control with no renderer keeps its place with an empty transparent panel that still shows
    // the tooltip. The counter is not advanced then.
    val renderer = rendererAt(control, index) ?: return JPanel().apply { isOpaque = false; toolTipText = control.tooltip.value }
    counters[kind] = index + 1
    // renderers' components are reused: one hidden in an earlier paint shows again
    return renderer.reset(component, control, settings).apply { isVisible = true }
  }

  // A control whose renderer takes input itself is editable while it is enabled and visible; a container when some part is.
  fun isEditable(model: BeControl?): Boolean {
    // Instance 0 is enough to ask with, and asking does not advance the counter.
    val renderer = model?.let { rendererAt(it, 0) } ?: return false
    // A container's editability comes from its parts, not from its own enabled or visible state.
    if (!renderer.isEditable()) return renderer.containsEditor(model)
    // An unset visibility counts as Visible.
    return model.enabled.value && model.visible.valueOrDefault(ControlVisibility.Visible) == ControlVisibility.Visible
  }

  fun resetCounter() {
    // Counts are cleared but instances are kept, so the next cell reuses them in the same order.
    counters.clear()
    // Nested renderers restart too, down through every level.
    renderers.values.forEach { list -> list.forEach { it.resetCounter() } }
  }

  private fun rendererAt(control: BeControl, index: Int): ITreeGridRenderer<BeControl>? {
    val instances = renderers.getOrPut(control::class) { mutableListOf() }
    // A new instance is made only when a cell needs more of this kind than any earlier cell did. A
    // failed creation adds nothing to the list.
    return instances.getOrNull(index) ?: createRenderer(control)?.also { instances.add(it) }
  }

  @Suppress("UNCHECKED_CAST")
  private fun createRenderer(control: BeControl): ITreeGridRenderer<BeControl>? {
    // A renderer registered in the view registry takes precedence over the built-in ones.
    ViewRegistry.getInstance(project).getRenderer(control)?.let { return it }
    val renderer: ITreeGridRenderer<*> = when (control) {
      is BeGrid -> BeGridRenderer(project)
      is BeButton -> BeButtonRenderer(project)
      is BeLabel -> BeLabelRenderer(project)
      is BeRichText -> BeRichTextRenderer(project)
      is BeToggleButton -> BeToggleButtonRenderer()
      else -> return null
    }
    // The cast holds because instances are kept per control class and are only handed controls of
    // that class.
    return renderer as ITreeGridRenderer<BeControl>
  }
}
