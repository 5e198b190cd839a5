package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/** The demo tab of buttons: a column of rows showing the button kinds of the DSL. */
class DemoButtonsTab {
    /** How many times the demo buttons were clicked. */
    val clicks = Property(0)

    /**
     * clicks is held by the tab, so content made again for another lifetime shows the same count.
     */
    fun content(lifetime: Lifetime): BeGrid = verticalGrid(DemoButtonsTabContentClosure(this, lifetime))
}
