package com.jetbrains.rd.ui.bindable.views.listControl.renderers.popupControls

// The control's popup may always be cancelled: closing it chooses nothing.
internal object ControlWithPopupInRendererCreateAndShowPopupClosure2 : () -> Boolean {
  /**
   * Returns true on every request.
   */
  override fun invoke(): Boolean = true
}
