/*
 * Keeps one Row per model row, in model order. For each row, owner.loadElements appends the row's
 * views at the end of the panel. The closure then moves those views to the row's place among the
 * panel's children and rebuilds the layout's row constraints from the current row count. Each
 * row's views are bound to a lifetime nested in the grid's lifetime.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeMutableSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.AddRemove
import java.awt.Component
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

// Adds and removes the views of a row as the row comes and goes; each row's views live as long as the row
internal class MutableSpanGridViewControlBindClosure(
    private val owner: MutableSpanGridViewControl,
    private val grid: BeMutableSpanGrid,
    private val cellSpacing: String,
    private val rowConstraint: String,
    private val layout: MigLayout,
    private val panel: JPanel,
    private val lifetime: Lifetime
) : (AddRemove, Int, BeSpanRowElement) -> Unit {
    /**
     * The views are remembered, so removing a row takes exactly the components it added.
     */
    private class Row(val lifetime: LifetimeDefinition, val components: List<Component>)

    private val rows = mutableListOf<Row>()

    override fun invoke(kind: AddRemove, index: Int, row: BeSpanRowElement) {
        when (kind) {
            AddRemove.Add -> {
                val rowLifetime = lifetime.createNested()
                // The child count before loading marks where the new row's views begin.
                val first = panel.componentCount
                owner.loadElements(row, rowLifetime, panel)
                val added = panel.components.drop(first)
                // The container's order is the layout's order: move the new views to the row's place
                var position = rows.take(index).sumOf { it.components.size }
                for (component in added) {
                    // The constraints are read before removing the component, because removing it
                    // from the panel drops its entry from the layout.
                    val constraints = layout.getComponentConstraints(component)
                    panel.remove(component)
                    panel.add(component, constraints, position++)
                }
                rows.add(index, Row(rowLifetime, added))
            }
            AddRemove.Remove -> {
                val removed = rows.removeAt(index)
                removed.components.forEach(panel::remove)
                // The row's lifetime ends after its views are gone, which ends their
                // subscriptions.
                removed.lifetime.terminate()
            }
        }
        /**
         * There is one row constraint per model row, and an empty rowConstraint becomes "[]". For
         * example, 3 rows with spacing "5" give "[] 5 [] 5 []".
         */
        layout.rowConstraints = rows.joinToString(" $cellSpacing ") { rowConstraint.ifEmpty { "[]" } }
        panel.revalidate()
        panel.repaint()
    }
}
