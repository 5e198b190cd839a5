// Example host: does the host IDE platform's part for this library and nothing more. It creates the stand-in
// project, builds a small model (a grid holding a link and a span grid), gets its view through the real
// ViewRegistry, shows it in a window and clicks the link, printing that the model's action fired.
package example

import com.intellij.openapi.project.Project
import com.intellij.ui.components.ActionLink
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeMutableSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanElement
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.Container
import javax.swing.JFrame
import javax.swing.SwingUtilities

/**
 * The click handler is advised on this lifetime, so it stays attached until the lifetime is
 * terminated at the end of main.
 */
fun main() {
    val project = Project("example")
    val lifetime = LifetimeDefinition()
    val fit = BeUnitSize(BeSizingType.Fit)
    val link = BeLink("Open the details")
    link.action.click.advise(lifetime) { println("link clicked: the model's action fired") }
    val spanGrid = BeMutableSpanGrid(listOf(fit, fit))
    spanGrid.items.add(BeSpanRowElement(fit, listOf(BeSpanElement(BeGridElement(BeLabel("Name:"), fit)),
                                                    BeSpanElement(BeGridElement(BeLabel("value"), fit)))))
    val grid = BeGrid(items = listOf(BeGridElement(link, fit), BeGridElement(spanGrid, fit)))

    // Swing components are created, shown and clicked on the event dispatch thread. main waits
    // here until that is done before it ends the lifetime.
    SwingUtilities.invokeAndWait {
        val frame = JFrame("Example")
        frame.contentPane.add(ViewRegistry.getInstance(project).getView(grid, lifetime))
        frame.pack()
        frame.isVisible = true
        println("shown: ${frame.contentPane.componentCount} view(s), ${frame.width}x${frame.height}")
        // This does nothing when the view holds no ActionLink.
        findLink(frame.contentPane)?.doClick()
        frame.dispose()
    }
    // This runs after the window is disposed. It ends the advise above and the lifetime the view
    // was built with.
    lifetime.terminate()
}

/**
 * This is a depth-first search in component order. It returns the first ActionLink found, or null
 * if there is none.
 */
private fun findLink(c: Container): ActionLink? =
    c.components.firstNotNullOfOrNull { it as? ActionLink ?: (it as? Container)?.let(::findLink) }
