/*
 * Checks BeMarginsBuilder: margins built from pixel counts, from margin types and from
 * type-and-count pairs, their isEmpty rule, and the predefined margins. As the named arguments
 * show, top, right and bottom go into the second, third and fourth BeMargin slots.
 */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginItem
import com.jetbrains.ide.model.uiautomation.BeMarginType.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BeMarginsBuilderTest {
    private val none = BeMarginItem(None, 1)
    private fun px(n: Int) = BeMarginItem(OnePx, n)

    @Test
    fun marginFormsAndPredefinedMargins() = with(BeMarginsBuilder()) {
        assertEquals(BeMargin(px(1), px(2), px(3), px(4)), margin(1, 2, 3, 4))
        // In the pixel form, unnamed sides become zero-pixel items.
        assertEquals(BeMargin(px(0), px(7), px(0), px(0)), margin(top = 7))
        // In the type form, unnamed sides become None with count 1.
        assertEquals(BeMargin(none, BeMarginItem(Checkbox), none, BeMarginItem(OnePx)), margin(top = Checkbox, bottom = OnePx))
        assertEquals(BeMargin(px(5), none, none, none), margin(OnePx to 5))
        assertEquals(BeMargin(none, none, BeMarginItem(DefaultIntercellSpacing, 2), none), margin(None to 1, right = DefaultIntercellSpacing to 2))
        val spacing = BeMarginItem(DefaultIntercellSpacing)
        assertEquals(BeMargin(spacing, spacing, spacing, spacing), allSidesMargin(DefaultIntercellSpacing))

        assertTrue(allSidesMargin(None).isEmpty())
        // isEmpty looks at types only, so None with count 3 is still empty.
        assertTrue(margin(None to 3).isEmpty())
        assertFalse(margin(bottom = OnePx).isEmpty())
        assertFalse(margin(left = Checkbox).isEmpty())
        assertFalse(margin(0, 0, 0, 0).isEmpty()) // zero pixels are still a pixel margin

        // emptyMargin is a type-and-count pair, not a BeMargin.
        assertEquals(None to 1, emptyMargin)
        assertEquals(BeMargin(px(1), px(1), px(1), px(1)), treeLineMargin)
        assertEquals(BeMargin(px(5), px(5), px(5), px(5)), popupMargin)
        assertEquals(BeMargin(BeMarginItem(Checkbox), none, none, none), checkBoxSizeMargin)
        assertEquals(BeMargin(px(2), none, px(2), none), checkBoxInTreeMargin)
    }
}
