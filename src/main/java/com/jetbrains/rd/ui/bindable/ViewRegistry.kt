package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeMutableSpanGrid
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.ui.ComponentActionWrapper
import com.jetbrains.rd.ui.bindable.views.BehaviorControlBinder
import com.jetbrains.rd.ui.bindable.views.ButtonViewControl
import com.jetbrains.rd.ui.bindable.views.ComboBoxViewControl
import com.jetbrains.rd.ui.bindable.views.GridViewControl
import com.jetbrains.rd.ui.bindable.views.LabelViewControl
import com.jetbrains.rd.ui.bindable.views.LinkViewControl
import com.jetbrains.rd.ui.bindable.views.MutableSpanGridViewControl
import com.jetbrains.rd.ui.bindable.views.RichTextViewControl
import com.jetbrains.rd.ui.bindable.views.TextBoxViewControl
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import com.jetbrains.rd.ui.bindable.views.contextProviders.ControlComponentContextProvider
import com.jetbrains.rd.ui.bindable.views.ToggleButtonViewControl
import com.jetbrains.rd.ui.bindable.views.ToolbarViewControl
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.ui.bindable.views.utils.generateName
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

/** Per project: the view control of each kind of control model, and the views, actions and renderers made by them. */
class ViewRegistry(private val project: Project) {
  init {
    // Popups placed at a control find the control's shown component through it, while the project is open
    BeContextProvider.EP.registerExtension(ControlComponentContextProvider(), project)
  }

  /** A new view control for the model's kind (view controls keep per-view state), or null for an unknown kind. */
  fun getViewBinder(model: BeControl): ViewBinder<*>? = when (model) {
    is BeMutableSpanGrid -> MutableSpanGridViewControl(project)
    is BeGrid -> GridViewControl(project)
    is BeLink -> LinkViewControl(project)
    is BeTextBox -> TextBoxViewControl()
    is BeLabel -> LabelViewControl(project)
    is BeRichText -> RichTextViewControl(project)
    is BeButton -> ButtonViewControl()
    is BeToggleButton -> ToggleButtonViewControl()
    is BeComboBox -> ComboBoxViewControl()
    is BeToolbar -> ToolbarViewControl(project)
    else -> null
  }

  /** The model's view, with the behaviour listeners of the model installed on it. */
  @Suppress("UNCHECKED_CAST")
  fun getView(model: BeControl, lifetime: Lifetime): JComponent {
    // A new binder on each call, so every view gets its own binder state.
    val binder = getViewBinder(model) as ViewBinder<BeControl>?
    val view = if (binder != null) binder.bind(model, lifetime) else {
      // Unknown kinds still get a transparent panel with the default properties, so the parent
      // keeps a slot for them.
      LOG.warn("No view for ${model.javaClass.name}")
      JPanel().also { it.isOpaque = false; bindDefaultProperties(model, lifetime, it) }
    }
    // A name the binder already set is kept. Only unnamed views get a generated one.
    if (view.name == null) view.name = generateName(model)
    // Installed after binding and for every view, the fallback panel included.
    model.behavior.advise(lifetime, BehaviorControlBinder(view))
    return view
  }

  /** The model as an action: its view control's own action, or else its view wrapped as a toolbar component. */
  @Suppress("UNCHECKED_CAST")
  fun getAction(control: BeControl, lifetime: Lifetime): AnAction {
    val binder = getViewBinder(control)
    // Binders that own an action make the toolbar item themselves.
    if (binder is IActionOwner<*>) return (binder as IActionOwner<BeControl>).getAction(lifetime, control)
    // The lambda leaves building the view to the wrapper.
    return ComponentActionWrapper { getView(control, lifetime) }
  }

  /** The cell renderer of the model's view control, when that control paints cells. */
  @Suppress("UNCHECKED_CAST")
  fun getRenderer(model: BeControl): ITreeGridRenderer<BeControl>? {
    // Binders that don't paint cells give null.
    val binder = getViewBinder(model) as? IRendererOwner<BeControl> ?: return null
    return binder.getRenderer(model)
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(ViewRegistry::class.java)

    /**
     * One registry per project, taken from the project's services.
     */
    fun getInstance(project: Project): ViewRegistry = project.getService(ViewRegistry::class.java)
  }
}

/** The Swing view of [model] made by the project's [ViewRegistry]. */
fun getView(model: BeControl, lifetime: Lifetime, project: Project): JComponent =
  ViewRegistry.getInstance(project).getView(model, lifetime)

/**
 * Both functions would otherwise have the same JVM signature (BeControl, Lifetime, Project), so
 * the extension needs its own JVM name.
 */
@JvmName("getViewOf")
fun BeControl.getView(lifetime: Lifetime, project: Project): JComponent = getView(this, lifetime, project)
