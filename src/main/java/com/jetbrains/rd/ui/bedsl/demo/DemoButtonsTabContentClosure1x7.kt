/*
 * Builds the label that shows the parent tab's click count: it subscribes to the tab's clicks for
 * the parent's lifetime and rewrites the label on each value.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.withOpacity

/** The click count, kept up to date; faded while nothing was clicked. */
internal class DemoButtonsTabContentClosure1x7(private val parent: DemoButtonsTabContentClosure) : () -> BeControl {
    override fun invoke(): BeControl {
        val counter: BeLabel = label("")
        parent.tab.clicks.advise(parent.lifetime) {
            counter.text.value = "Clicks: $it"
            // Zero clicks gives 0.5, so the label fades; any other count makes it fully opaque.
            counter.withOpacity(if (it == 0) 0.5f else 1f)
        }
        return counter
    }
}
