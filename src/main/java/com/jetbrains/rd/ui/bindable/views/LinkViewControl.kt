/*
 * Builds the Swing component that shows a BeLink view model, and fires the model's action.click
 * signal when the link is activated. bind picks one of three variants. A wrapping HTML label is
 * used when wrapText is set, an ActionLink when prefix and postfix are both empty, and otherwise a
 * HyperlinkLabel. Each variant follows the model's tooltip and enabled properties for the given
 * lifetime. getAction and getRenderer expose the same model through an action wrapper and a
 * BeLinkRenderer. Markup pieces come from a companion string table that decodeString fills lazily
 * and caches by index.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI.CurrentTheme.Link.Foreground
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.screenPositionModel
import com.jetbrains.rd.ide.model.ScreenPoint
import com.jetbrains.rd.ui.ComponentActionWrapper
import com.jetbrains.rd.ui.fillWidthButDoNotOverflow
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeLinkRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.HyperlinkLabelInTree
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.RdMultiRenderer
import com.jetbrains.rd.ui.bindable.views.utils.getSimpleText
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import kotlin.text.trimIndent

class LinkViewControl(private val project: Project): ViewBinder<BeLink>, IRendererOwner<BeLink>, IActionOwner<BeLink> {
    /**
     * Each call returns a new renderer instance.
     */
    override fun getRenderer(viewModel: BeLink): RdMultiRenderer<HyperlinkLabelInTree, BeLink> = BeLinkRenderer()

    /**
     * wrapText is checked first, so a wrapping link always gets the HTML label, even when prefix
     * and postfix are empty.
     */
    override fun bind(viewModel: BeLink, lifetime: Lifetime): JComponent {
        // Only the low 32 bits survive toInt(); that value feeds the index and key derivation of
        // every decodeString call in this method.
        val stringKey = 86399291617595L
        // Prefix and postfix are read once here, so only the icon subscription below re-renders
        // text, and it uses these captured values.
        val prefix = viewModel.prefix.getSimpleText()
        val postfix = viewModel.postfix.getSimpleText()
        val content = viewModel.content
        val action = viewModel.action

        if (viewModel.wrapText) {
            return object : JBLabel() {
                // Activating the embedded link fires the model's action
                override fun createHyperlinkListener(): HyperlinkListener = HyperlinkListener { event ->
                    if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) action.click.fire(Unit)
                }
            }.apply {
                // Auto-wrapping lets the text break inside the width set by
                // fillWidthButDoNotOverflow; link clicks in this label go through the overridden
                // createHyperlinkListener.
                setAllowAutoWrapping(true)
                setCopyable(true)
                // The link's target comes from decodeString, but the listener fires the action on
                // any activation without reading the target.
                val body = HtmlBuilder()
                    .append("$prefix ")
                    .appendLink(decodeString(-1729468650 - 10752, -1729468650 - 17594, stringKey.toInt()), content)
                    .append(" $postfix")
                // The CSS chunk comes before the body so its link colour rules are in place for
                // the link that follows.
                text = HtmlBuilder()
                    .append(HtmlChunk.raw(getLinkCss()))
                    .append(body.wrapWith(decodeString(-1729468650 - 10757, -1729468650 - -6217, stringKey.toInt())))
                    .wrapWith(decodeString(-1729468650 - 10758, -1729468650 - 1100, stringKey.toInt()))
                    .toString()

                // Both subscriptions end with the lifetime, so the label stops tracking the model
                // once the binding is torn down.
                viewModel.tooltip.advise(lifetime) { toolTipText = it }
                viewModel.enabled.advise(lifetime) { isEnabled = it }
            }.fillWidthButDoNotOverflow(false)
        }
        if (prefix.isEmpty() && postfix.isEmpty()) {
            // The position property is looked up once and reused by every click.
            val clientPosition = viewModel.screenPositionModel.clientPosition
            val link = ActionLink(content) {
                // The handler checks enabled itself, so a disabled model ignores clicks even if
                // the component's own state lags behind.
                if (!viewModel.enabled.value) return@ActionLink
                // The screen position is stored before the signal fires, so click handlers can
                // read where the link was; if the source is not a Component, null is stored.
                clientPosition.set((it.source as? Component)?.getScreenPosition())
                viewModel.action.click.fire(Unit)
            }

            if (viewModel.isExternal){
                link.setExternalLinkIcon()
            }
            viewModel.tooltip.advise(lifetime) { link.toolTipText = it }
            viewModel.enabled.advise(lifetime) { link.isEnabled = it }

            return link
        }

        // The content sits between two decoded pieces inside the text given to
        // setTextWithHyperlink.
        val label = HyperlinkLabel()
        label.setTextWithHyperlink(prefix
            + decodeString(-1729468650 - 10755, 1729468650 + 25975, stringKey.toInt()) + content
            + decodeString(-1729468650 - 10756, 1729468650 + 21062, stringKey.toInt()) + postfix)
        if (viewModel.isExternal){
            label.setIcon(AllIcons.Ide.External_link_arrow)
            label.setIconAtRight(true)
        }
        viewModel.tooltip.advise(lifetime) { label.toolTipText = it }
        viewModel.enabled.advise(lifetime) { label.isEnabled = it }
        // An icon change rebuilds the text from the prefix, content and postfix captured at bind
        // time.
        viewModel.icon.advise(lifetime) { label.updateText(prefix, content, postfix, it) }

        // Unlike the ActionLink branch, this listener neither checks enabled nor records a screen
        // position.
        label.addHyperlinkListener {
            viewModel.action.click.fire(Unit)
        }

        return label
    }

    /**
     * Converts the component's own origin to screen coordinates; for example, a component whose
     * origin lies at (110, 220) on screen yields ScreenPoint(110, 220).
     */
    private fun Component.getScreenPosition(): ScreenPoint {
        val point = Point()
        SwingUtilities.convertPointToScreen(point, this)
        return ScreenPoint(point.x, point.y)
    }

    /**
     * Theme link colours are read on every call, so a theme change shows up at the next bind; the
     * colours are joined between decoded pieces and the common indentation is trimmed.
     */
    private fun getLinkCss(): String {
        val stringKey = 37873189398835L
        val linkColor: String = ColorUtil.toHex(Foreground.ENABLED)
        val visitedColor: String = ColorUtil.toHex(Foreground.VISITED)
        val hoverColor: String = ColorUtil.toHex(Foreground.HOVERED)
        val pressedColor: String = ColorUtil.toHex(Foreground.PRESSED)

        return (decodeString(-167769600 - 9451, 167769600 + 17365, stringKey.toInt()) + linkColor
            + decodeString(-167769600 - 9452, -167769600 - 24131, stringKey.toInt()) + visitedColor
            + decodeString(-167769600 - 9449, -167769600 - 32028, stringKey.toInt()) + hoverColor
            + decodeString(-167769600 - 9450, -167769600 - 27773, stringKey.toInt()) + pressedColor
            + decodeString(-167769600 - 9455, -167769600 - 5920, stringKey.toInt())).trimIndent()
    }

    /**
     * Each component the wrapper builds comes from bind with the same lifetime, so its
     * subscriptions end together with the others.
     */
    override fun getAction(lifetime: Lifetime, viewModel: BeLink): AnAction = ComponentActionWrapper { bind(viewModel, lifetime) }

    companion object {
        /**
         * Cycled by character position (i % 7) in unpack.
         */
        private val XOR_KEYS = intArrayOf(106, 110, 120, 19, 39, 103, 10)

        /**
         * 256 entries indexed by the low byte of an entry's first character, giving the shift
         * subtracted from both keys in decodeString.
         */
        private val SUBSTITUTION = intArrayOf(
            156, 250, 172, 211, 70, 244, 9, 215, 236, 17, 73, 174, 117, 100, 135, 180,
            81, 132, 170, 38, 120, 60, 119, 5, 110, 33, 137, 213, 0, 238, 134, 254,
            252, 92, 186, 206, 157, 114, 191, 219, 140, 104, 127, 3, 14, 54, 246, 229,
            22, 240, 205, 131, 234, 143, 112, 49, 99, 118, 173, 142, 85, 25, 163, 225,
            83, 1, 23, 19, 139, 171, 235, 218, 253, 35, 63, 103, 133, 48, 75, 165,
            147, 116, 72, 10, 123, 198, 169, 167, 162, 77, 243, 144, 47, 128, 183, 224,
            232, 150, 30, 18, 28, 255, 56, 168, 41, 237, 107, 2, 230, 8, 130, 203,
            193, 141, 129, 220, 29, 158, 249, 208, 55, 125, 44, 62, 196, 121, 185, 177,
            45, 176, 227, 90, 40, 32, 190, 66, 102, 78, 233, 36, 159, 12, 148, 242,
            179, 204, 154, 58, 166, 164, 37, 109, 46, 187, 50, 210, 122, 188, 108, 151,
            51, 231, 111, 6, 64, 124, 175, 97, 106, 194, 126, 87, 241, 248, 68, 80,
            88, 34, 136, 84, 199, 24, 95, 105, 27, 201, 149, 115, 52, 15, 202, 182,
            153, 93, 20, 239, 31, 98, 57, 146, 155, 209, 21, 96, 152, 160, 76, 251,
            222, 228, 91, 161, 207, 113, 26, 245, 69, 59, 43, 67, 145, 247, 101, 189,
            61, 74, 7, 212, 53, 195, 184, 16, 94, 11, 221, 42, 217, 181, 86, 4,
            82, 216, 65, 71, 192, 223, 226, 214, 178, 89, 200, 39, 138, 197, 13, 79
        )

        /**
         * Parallel 15-slot tables: encoded entries and their decoded cache share one index.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(15)
        private val decodedStrings: Array<String?> = arrayOfNulls(15)

        init {
            // The second call starts writing at the count returned by the first, so its entries
            // follow the first call's without overlap.
            val count = unpack("", 9, 120, 0)
            unpack("", 8, 6, count)
        }

        // Splits a packed blob into length-prefixed segments and unmasks each one into the string table
        private fun unpack(packed: String, firstLength: Int, mask: Int, start: Int): Int {
            var count = start
            if (packed.isEmpty()) return count
            var length = firstLength
            // Starting at -1 means the first segment begins at 0; each later segment starts one
            // past the character holding its length. For example, with firstLength 9 the segment
            // is 0–8, its length char is at 9, and the next segment starts at 10.
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    // Each character is xored with mask xor XOR_KEYS[i % 7]; for mask 120 at i = 0
                    // that is 120 xor 106 = 18.
                    chars[i] = (chars[i].code xor (mask xor XOR_KEYS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                encodedStrings[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) return count
                length = packed[position].code
            }
        }

        // Lazily decodes and caches an entry of the string table
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            // The low 16 bits of selector xor key xor a constant select the table slot.
            val index = (selector xor key xor 0xffffcc2e.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            // A slot with no encoded entry is not cached, so later calls repeat the lookup.
            val chars = encodedStrings.getOrNull(index)?.toCharArray() ?: return ""
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = seed xor key
            // evenKey comes from the low byte of seed xor key and oddKey from its second byte,
            // each minus the shift and wrapped into 0..255; for example, byte 16 with shift 40
            // gives -24 + 256 = 232.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 bits within a byte and then xored with the
                    // just-decoded character, so each output depends on the earlier ones of the
                    // same parity; for example, key 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so repeated calls with the same index return the same instance
            // without decoding again.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
