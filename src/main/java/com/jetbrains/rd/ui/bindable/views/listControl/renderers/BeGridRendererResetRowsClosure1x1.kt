package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType

// MigLayout row/column constraint of one grid element: a filling element takes the spare room, a fitting one its size.
internal object BeGridRendererResetRowsClosure1x1 : (BeGridElement) -> CharSequence {
  /**
   * For example, elements Fill, Fit, Fill give "[grow,fill]", "[]", "[grow,fill]"; concatenated,
   * they read "[grow,fill][][grow,fill]".
   */
  override fun invoke(element: BeGridElement): CharSequence = when (element.size.unit) {
    BeSizingType.Fill -> "[grow,fill]"
    BeSizingType.Fit -> "[]"
  }
}
