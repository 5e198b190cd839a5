package com.jetbrains.rd.ui.bindable.views.listControl

// A view binder whose models can also be painted in tree, table and list cells.
interface IRendererOwner<T> {
  /**
   * The renderer is asked for per model, so different models may get different renderers.
   */
  fun getRenderer(viewModel: T): ITreeGridRenderer<T>
}
