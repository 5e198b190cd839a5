/*
 * Fills a buttons demo tab by acting as a function over a VerticalGridBuilder that adds seven rows
 * in a fixed sequence. Five row builders receive this closure, giving them its tab and lifetime,
 * while the second and third are passed as they stand.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.util.lifetime.Lifetime

internal class DemoButtonsTabContentClosure(internal val tab: DemoButtonsTab, internal val lifetime: Lifetime) : (VerticalGridBuilder) -> Unit {
    override fun invoke(verticalGrid: VerticalGridBuilder) {
        // Inside with, this refers to the grid, so the qualified this@DemoButtonsTabContentClosure
        // is needed to hand the closure, not the grid, to row builders.
        with(verticalGrid) {
            row(DemoButtonsTabContentClosure1x1(this@DemoButtonsTabContentClosure))
            row(DemoButtonsTabContentClosure1x2)
            row(DemoButtonsTabContentClosure1x3)
            row(DemoButtonsTabContentClosure1x4(this@DemoButtonsTabContentClosure))
            row(DemoButtonsTabContentClosure1x5(this@DemoButtonsTabContentClosure))
            row(DemoButtonsTabContentClosure1x6(this@DemoButtonsTabContentClosure))
            row(DemoButtonsTabContentClosure1x7(this@DemoButtonsTabContentClosure))
        }
    }
}
