package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.util.lifetime.Lifetime

// A view binder whose models can also be shown as an action (in a toolbar or a menu).
interface IActionOwner<T> {
  /**
   * Called for each model, with the lifetime the returned action is used in.
   */
  fun getAction(lifetime: Lifetime, viewModel: T): AnAction
}
