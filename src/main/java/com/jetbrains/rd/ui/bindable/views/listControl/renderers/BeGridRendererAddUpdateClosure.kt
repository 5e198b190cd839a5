package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

// On every change of a grid's items: repaint, and follow the new items (nested grids through the same renderer)
// for as long as they are the grid's items.
internal class BeGridRendererAddUpdateClosure(
  private val renderer: BeGridRenderer,
  lifetime: Lifetime,
  private val update: () -> Unit
) : (List<BeGridElement>) -> Unit {
  private val itemLifetimes = SequentialLifetimes(lifetime)

  override fun invoke(items: List<BeGridElement>) {
    // Ends the previous items' subscriptions, so items that left the grid no longer trigger
    // repaints.
    val lt = itemLifetimes.next()
    for (item in items) {
      val content = item.content
      if (content is BeGrid) {
        // A nested grid is followed through the same renderer, within the same item lifetime.
        renderer.addUpdate(content, lt, update)
      } else {
        content.enabled.advise(lt) { update() }
        content.visible.advise(lt) { update() }
      }
    }
    // The grid is repainted once after subscribing, because the item list itself has changed.
    update()
  }
}
