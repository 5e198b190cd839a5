/*
 * Renders button models as grid cells and editors, choosing a Swing component per button, filling
 * it from the model's content and selection state, and attaching the model to it under a key
 * produced by the companion's string decoder. The companion fills a six-slot table of packed
 * strings at class load, and decode turns a slot into text on first use and caches it.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.addMouseListener
import com.jetbrains.rd.ui.bindable.views.utils.labelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.labelText
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.reactive.fire
import javax.swing.JButton
import javax.swing.JComponent

/**
 * Every model is treated as editable, so the grid can hand each cell its own live editor.
 */
class BeButtonRenderer(private val project: Project) : RdMultiRenderer<JComponent, BeButton>() {

  override fun isEditable(): Boolean = true

  override fun containsEditor(model: BeButton) = true

  /**
   * Bordered styles get a colored component created with false, NO_BORDER label or rich-text
   * content gets one created with true, and any other NO_BORDER content falls back to a plain
   * JButton.
   */
  override fun getNewInstance(isEditor: Boolean, model: BeButton): JComponent {
    return when {
      model.style != BeButtonStyle.NO_BORDER -> BeComponents.getNewSCCInstance(false)
      model.content is BeLabel -> BeComponents.getNewSCCInstance(true)
      model.content is BeRichText -> BeComponents.getNewSCCInstance(true)
      else -> JButton()
    }
  }

  override fun reset(component: JComponent?, value: BeButton, settings: RdCellSettings): JComponent {
    val element = getElement(settings.isEditor, value)
    // The background follows selection and focus before any content is applied.
    element.background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)

    val content = value.content
    val iconHost = RdIconHost.getInstance(project)
    when (element) {
      is JButton -> {
        element.text = content.labelText
        // A negative shortcut index means no mnemonic, so the JButton's mnemonic is left as it
        // was.
        if (content.shortcutIndex.value >= 0) {
          element.mnemonic = content.labelShortcut
        }
        if (settings.isEditor) {
          // Only editors react to clicks, which fire the model's click signal.
          element.addActionListener { value.click.fire() }
        }
      }
    }

    when (element) {
      is SimpleColoredComponent -> {
        when (content) {
          is BeLabel -> BeLabelRenderer.resetLabel(element, content.labelText, content.icon.value, settings, iconHost, content.settings, content.tooltip.value)
          is BeRichText -> BeRichTextRenderer.resetRichText(element, content.text.valueOrNull, content.icon.value, settings, iconHost, content.settings, content.tooltip.value)
        }
        // A disabled model paints with the theme's disabled label color, which also depends on
        // selection.
        element.foreground = if (value.enabled.value)
          BeGridUI.getForeground(settings.isSelected, settings.hasFocus)
        else
          JBUI.CurrentTheme.Label.disabledForeground(settings.isSelected)
        // Opaque so that the background set above is painted.
        element.isOpaque = true
        if (settings.isEditor) {
          value.addMouseListener(element)
        }
      }
    }

    // Attaches the button model to the component so it can be read back from the rendered element.
    element.putClientProperty(decode(1372040760 - 3072, 1372040760 + 18682, 29393384132343L.toInt()), value)

    return element
  }

  companion object {
    /**
     * Seven-entry mask cycled by character position while unpacking.
     */
    private val unpackTable = intArrayOf(89, 67, 119, 7, 2, 49, 106)

    /**
     * Maps the low byte of a slot's first character to the offset subtracted from both decode
     * keys.
     */
    private val encryptingTable = intArrayOf(180,32,137,20,23,238,90,36,72,169,125,159,51,240,115,10,60,211,45,44,153,227,255,40,18,221,52,127,184,109,2,253,154,182,57,95,158,25,202,59,176,91,166,70,116,233,63,112,62,12,148,27,78,235,201,196,93,228,210,152,108,84,100,155,28,103,161,66,248,147,193,54,80,249,190,85,71,61,205,185,156,94,5,117,220,53,246,187,13,149,209,242,118,120,75,160,198,50,236,77,56,145,173,64,114,157,199,244,218,177,162,122,146,42,237,203,9,124,174,130,105,141,230,97,133,189,79,213,33,119,164,131,96,134,17,144,167,113,34,38,181,143,165,15,232,22,194,208,223,245,241,239,69,195,30,35,107,142,26,102,43,4,19,150,250,172,16,170,121,7,217,6,128,229,106,138,186,200,139,226,99,21,129,8,37,89,204,252,74,254,111,136,46,225,188,1,216,175,48,47,14,76,58,104,179,163,212,140,3,41,247,219,207,81,222,168,132,29,11,206,92,98,214,234,191,224,83,101,126,151,243,73,171,183,197,39,251,82,55,49,231,135,178,215,67,88,31,87,24,110,0,86,65,68,192,123)

    private val encryptedStrings = arrayOfNulls<String>(6)
    /**
     * Cache of decoded text, filled lazily per slot by decode.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    init {
      // The second call starts at the slot index returned by the first, so the two packed inputs
      // fill consecutive slots.
      val next = unpack("", 5, 73, 0)
      unpack("", 10, 38, next)
    }

    // Splits a packed string into segments, each after the first prefixed by its length char
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var pos = 0
      // After the first segment, each segment's length is the character just before it; each
      // character is XORed with key and the mask entry for its position.
      while (packed.isNotEmpty()) {
        val cs = packed.substring(pos, pos + length).toCharArray()
        for (j in cs.indices) {
          cs[j] = (cs[j].code xor (key xor unpackTable[j % 7])).toChar()
        }
        encryptedStrings[index++] = String(cs).intern()
        pos += length
        if (pos >= packed.length) return index
        length = packed[pos].code
        pos++
      }
      return index
    }

    private fun decode(selector: Int, seed: Int, salt: Int): String {
      // The 16-bit result must fall within the six slots.
      val index = (selector xor salt xor 0xffffeccb.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val cs = encryptedStrings[index]?.toCharArray() ?: return ""
        val offset = encryptingTable[cs[0].code and 0xff]
        val cipherKey = seed xor salt
        // The two keys come from the low and second bytes of seed xor salt minus the offset,
        // wrapped into 0..255; for a low byte of 5 and offset 9, evenKey becomes 252.
        var evenKey = (cipherKey and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((cipherKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (pos in cs.indices) {
          if (pos % 2 == 0) {
            cs[pos] = (cs[pos].code xor evenKey).toChar()
            // Each key is rotated right by three bits within a byte and mixed with the character
            // just decoded, so even and odd positions form two separate chains.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[pos].code) and 0xff
          } else {
            cs[pos] = (cs[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[pos].code) and 0xff
          }
        }
        decryptedStrings[index] = String(cs).intern()
      }
      // Non-null here because the slot was filled above or on an earlier call.
      return decryptedStrings[index]!!
    }
  }
}
