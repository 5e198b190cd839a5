/*
 * Checks the demo's buttons tab and three of its function objects. The tab's rows are read from
 * its content list. Clicking its buttons or firing a shortcut changes the shared clicks property,
 * which drives the reset button's enabled state and the counter's opacity. The function objects
 * are Kotlin singletons reached by reflection and called through their function types.
 */
package com.jetbrains.rd.ui.bedsl.demo

import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class DemoTest {
    /**
     * Reads the static INSTANCE field of the named class; the cast to F is unchecked, so a wrong
     * type only shows when the result is called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <F> instance(name: String): F =
        Class.forName("com.jetbrains.rd.ui.bedsl.demo.$name").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) as F

    @Test
    fun buttonsTabBuildsItsSevenRows() {
        val tab = DemoButtonsTab()
        val rows = tab.content(LifetimeDefinition()).items.valueOrNull!!.map { it.content }
        assertEquals(listOf(BeButton::class, BeLabel::class, BeLabel::class, BeButton::class, BeButton::class, BeButton::class, BeLabel::class),
            rows.map { it::class })
        // Destructuring takes rows 0 to 4, skipping row 1; drop(5) then yields rows 5 and 6 as
        // about and counter.
        val (click, _, mnemonic, add, reset) = rows
        val (about, counter) = rows.drop(5)
        assertEquals(200, mnemonic.maxSize.valueOrNull)
        assertEquals(0, ((mnemonic as BeLabel).shortcutIndex.value))
        assertEquals(BeCommonBehavior.ADD, (add.behavior.single() as BePredefinedShortcutListener).shortcut)
        assertFalse(about.enabled.value) // no such host action registered
        // With zero clicks, reset is disabled and the counter is half transparent.
        assertEquals(listOf(false, 0.5f), listOf(reset.enabled.value, counter.opacity.value))

        (click as BeButton).click.fire()
        // The shortcut's fired signal counts like a click, which brings the total to 2.
        add.behavior.single().fired.fire()
        assertEquals(2, tab.clicks.value)
        assertEquals(listOf(true, 1f), listOf(reset.enabled.value, counter.opacity.value))
        assertTrue((counter as BeLabel).text.value.endsWith("2"))
        (reset as BeButton).click.fire()
        assertEquals(listOf(0, false, 0.5f), listOf(tab.clicks.value, reset.enabled.value, counter.opacity.value))
    }

    @Test
    fun sizeTransparencyAndReloadFunctions() {
        val size = instance<(BeControl, Boolean) -> BeControl>("SizeFunc")
        val transparent = instance<(BeControl, Boolean) -> BeControl>("TransparentFunc")
        val control = label("x")
        assertSame(control, size(control, false))
        assertSame(control, transparent(control, false))
        assertEquals(null to 1f, control.maxSize.valueOrNull to control.opacity.value)
        assertSame(control, size(control, true))
        assertSame(control, transparent(control, true))
        assertEquals(100 to 0f, control.maxSize.valueOrNull to control.opacity.value)
        val reload = instance<() -> BeControl>("ReloadContentGrid")
        assertNotSame(reload(), reload())
        assertTrue(reload() is BeLabel)
    }
}
