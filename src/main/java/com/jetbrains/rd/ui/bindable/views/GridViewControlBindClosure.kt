/*
 * Rebuilds a grid's panel from scratch each time it gets a list of elements. It clears the panel
 * and the owner's label cache, builds a MigLayout spec with one cell per element, and has the
 * owner load each element's view under the given lifetime.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

// Lays out the grid's current elements: one cell each along the grid, spaced by the grid's spacing
internal class GridViewControlBindClosure(
    private val owner: GridViewControl,
    private val panel: JPanel,
    private val spacing: String,
    private val gridId: String,
    private val isVertical: Boolean,
    private val constraints: String,
    private val grid: BeGrid
) : (Lifetime, List<BeGridElement>) -> Unit {
    override fun invoke(lifetime: Lifetime, items: List<BeGridElement>) {
        panel.removeAll()
        // The cache's entries belong to the views just removed.
        owner.labelCache.clear()
        // For example, sizes Fill, Fit, Fill with spacing "5" give "[grow] 5 [] 5 [grow]", so only
        // Fill cells take extra space.
        val cells = items.joinToString(" $spacing ") { if (it.size.unit == BeSizingType.Fill) "[grow]" else "[]" }
        // A vertical grid puts the spec into the row constraints, and a horizontal one into the
        // column constraints.
        panel.layout = if (isVertical) MigLayout(constraints, "", cells) else MigLayout(constraints, cells, "")
        LOG.debug("$gridId: ${items.size} elements")
        for (element in items) {
            owner.loadElements(element, lifetime, grid, panel)
        }
        panel.revalidate()
        panel.repaint()
        // The views bound to this list of elements go with it
        lifetime.onTermination {
            panel.removeAll()
            panel.revalidate()
        }
    }

    private companion object {
        /**
         * Log messages go under GridViewControl's logger.
         */
        val LOG: Logger = Logger.getInstance(GridViewControl::class.java)
    }
}
