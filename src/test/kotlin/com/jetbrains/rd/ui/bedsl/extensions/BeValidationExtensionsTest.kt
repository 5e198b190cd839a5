/*
 * Checks withValidationRule on a text box and a combo box. A rule is either a predicate plus a
 * message, or a function returning a message or null. It is checked at once and on each text
 * change, writes validationResult or null, and stops when its lifetime ends.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BeValidationExtensionsTest {
    private val lt = LifetimeDefinition()

    @Test
    fun textBoxRuleFollowsTheText() {
        val box = BeTextBox("ok")
        assertSame(box, box.withValidationRule(lt, { s: String -> s.isNotBlank() }, "empty", true))
        assertNull(box.validationResult.value)
        box.text.value = " "
        // The result holds the state, the message, null and the flag given to the rule.
        assertEquals(BeValidationResult(ValidationStates.validationError, "empty", null, true), box.validationResult.value)
        box.text.value = "x"
        assertNull(box.validationResult.value)
        // a later rule on the same control is checked too, after the first
        box.withValidationRule(lt, { s: String -> if (s.length > 8) "long" else null }, false)
        box.text.value = "a-very-long-user-name"
        assertEquals("long", box.validationResult.value?.message)
        box.text.value = ""
        // The empty text fails the first rule and passes the length rule, so "empty" is reported.
        assertEquals("empty", box.validationResult.value?.message)
    }

    @Test
    fun comboBoxRuleChecksAtOnceAndStopsWithItsLifetime() {
        val combo = BeComboBox(listOf("b", "c"))
        combo.withValidationRule(lt, { s: String -> if (s == "b") "no b" else null }, false, ValidationStates.validationWarning)
        // The combo's text starts as "b", so the warning is set before any change.
        assertEquals(BeValidationResult(ValidationStates.validationWarning, "no b", null, false), combo.validationResult.value)
        combo.text.value = "c"
        assertNull(combo.validationResult.value)
        lt.terminate()
        combo.text.value = "b"
        assertNull(combo.validationResult.value)
    }
}
