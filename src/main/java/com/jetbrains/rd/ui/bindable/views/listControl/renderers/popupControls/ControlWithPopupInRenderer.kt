/*
 * Renders a control as a cell that opens a list popup of further controls when pressed while
 * editing. setValue or init checks whether the cell is enabled, editable and visible, and if so
 * attaches a press listener. That listener calls createAndShowPopup, which opens a JBPopup over
 * myList or closes the one already open. Choosing a row fires the chosen button or flips the
 * chosen toggle, then calls the subclass hook mySetItemChosen. The popup field and the click
 * counter are the shared state tying these steps together.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers.popupControls

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.jetbrains.ide.model.uiautomation.BeAbstractButton
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.RdCellRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import java.awt.Dimension
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/**
 * Subclasses must assign mySetItemChosen before any popup item can be chosen, or the chosen-item
 * callback throws on the uninitialized property.
 */
open class ControlWithPopupInRenderer constructor(project: Project, migLayout: MigLayout, private val container: BeControl) : JPanel(migLayout) {
  /**
   * Holds the open popup or null; it is cleared on close so that the next press builds a new
   * popup.
   */
  internal var popup : JBPopup? = null
  protected val myList: JBList<Any> = JBList()
  protected lateinit var mySetItemChosen : () -> Unit
  private val myCache = RdRendererCache(project)
  private val myCellRenderer = RdCellRenderer(project, false, arrayListOf(BeAlignment.Left))
  /**
   * Counts presses across all attached listeners; only odd counts open or close the popup, and
   * choosing an item resets it to zero.
   */
  private var myClickCount = 0

  private fun initPopup(values: List<BeControl>?) {
    // A null list leaves the previous model and renderer in place.
    if (values == null) return
    myList.model = JBList.createDefaultListModel(*values.toTypedArray())
    myCache.resetCounter()
    myList.cellRenderer = myCellRenderer
  }

  protected fun createAndShowPopup(comp : ControlWithPopupInRenderer) {
    if (!this.isEnabled) return
    // A second call while a popup is open acts as a toggle: it closes the popup and shows nothing
    // new.
    if (popup != null) {
      popup!!.cancel()
      popup = null
      return
    }

    popup = JBPopupFactory.getInstance().createListPopupBuilder(myList)
      .setItemChoosenCallback(object : Runnable {
        override fun run() {
          // Index -1 means no row is selected, so no control is triggered but the hook and counter
          // reset still run.
          if (myList.selectedIndex >= 0) {
            when (val control = myList.model.getElementAt(myList.selectedIndex) as BeControl) {
              is BeAbstractButton -> when (control) {
                is BeButton -> control.action.click.fire(Unit)
                is BeToggleButton -> control.isChecked.set(control.isChecked.value!!.not())
              }
            }
          }
          mySetItemChosen()
          myClickCount = 0
        }
      })
      .setCancelCallback(ControlWithPopupInRendererCreateAndShowPopupClosure2)
      .addListener(object : JBPopupListener {
        override fun onClosed(event: LightweightWindowEvent) {
          super.onClosed(event)
          // Clearing here as well as on toggle keeps a popup dismissed by focus loss or Escape
          // from being cancelled again later.
          popup = null
        }
      }).setMinSize(Dimension(comp.width, -1))
      .createPopup()

    // Anchors the popup just below the component's bottom-left corner; setMinSize above keeps it
    // at least as wide as the component.
    popup?.show(RelativePoint(comp, Point(0, comp.height)))
  }

  protected fun init(model: BeControl, editor: Boolean, clickCount: Int, values: List<BeControl>?) {
    isEnabled = model.enabled.value
    toolTipText = model.tooltip.value
    // Enabled state and tooltip are always copied, but listeners and the popup list are set up
    // only for an enabled, visible editor cell.
    if (!editor) return

    if (!isEnabled) return
    if (container.visible.valueOrNull != ControlVisibility.Visible) return

    initPopup(values)

    this.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent?) {
        // For example, the first press makes the count 1 and opens the popup, and the second makes
        // it 2 and returns early.
        myClickCount++
        if (myClickCount % 2 == 0) return
        createAndShowPopup(this@ControlWithPopupInRenderer)
      }
    })
  }

  protected open fun setValue(value: BeControl, settings: RdCellSettings) {
    removeAll()
    val editor = settings.isEditor
    val enabled = value.enabled.value

    // The cache builds the inner component for the control; its counter is reset right after each
    // lookup, as in initPopup.
    val component = myCache.getComponent(value, null, settings)
    myCache.resetCounter()

    if (editor) {
      if (enabled && container.visible.valueOrNull == ControlVisibility.Visible) {
        val mouseAdapter = object : MouseAdapter() {
          override fun mousePressed(e: MouseEvent?) {
            myClickCount++
            if (myClickCount % 2 == 0) return
            createAndShowPopup(this@ControlWithPopupInRenderer)
          }
        }

        // For a panel, the listener goes on each direct child instead of the panel itself, so
        // deeper descendants get none.
        if (component is JPanel) {
          for (comp in component.components) {
            comp.addMouseListener(mouseAdapter)
          }
        } else {
          component.addMouseListener(mouseAdapter)
        }

      }
    }
    // The layout constraint string comes from decodeString.
    add(component, decodeString(-1731265269, 1731268515, 23190259725335L.toInt()))
  }

  companion object {
    // Byte permutation selecting the initial key from the first character of an encoded string
    private val KEY_PERMUTATION = intArrayOf(
      133, 112, 121, 254, 165, 238, 50, 26, 191, 123,
      192, 34, 210, 187, 194, 144, 177, 116, 101, 42,
      179, 167, 106, 49, 74, 245, 223, 55, 231, 140,
      221, 54, 46, 1, 118, 232, 163, 44, 150, 234,
      174, 73, 243, 251, 135, 184, 83, 196, 247, 227,
      80, 222, 129, 205, 53, 32, 97, 28, 18, 203,
      176, 100, 180, 64, 249, 103, 87, 200, 40, 96,
      51, 160, 189, 145, 92, 235, 88, 37, 183, 41,
      84, 15, 240, 20, 7, 206, 197, 228, 72, 63,
      77, 85, 250, 47, 11, 114, 94, 154, 190, 209,
      182, 79, 166, 2, 22, 208, 48, 128, 95, 81,
      181, 59, 242, 157, 159, 219, 173, 151, 9, 211,
      19, 62, 156, 67, 229, 8, 23, 71, 43, 38,
      253, 4, 120, 168, 155, 175, 239, 68, 5, 215,
      226, 146, 124, 108, 33, 137, 104, 246, 30, 21,
      148, 134, 131, 110, 241, 107, 220, 76, 75, 86,
      60, 58, 52, 89, 65, 90, 138, 0, 225, 216,
      31, 237, 152, 6, 204, 39, 218, 57, 127, 13,
      199, 10, 217, 172, 202, 27, 125, 3, 56, 82,
      35, 158, 252, 193, 201, 195, 153, 141, 136, 17,
      119, 78, 142, 214, 61, 170, 162, 185, 14, 255,
      130, 171, 102, 12, 36, 207, 117, 244, 98, 178,
      99, 233, 147, 186, 24, 224, 45, 93, 29, 198,
      132, 213, 91, 113, 122, 109, 164, 66, 105, 126,
      70, 236, 139, 16, 212, 143, 248, 188, 69, 25,
      115, 161, 230, 111, 149, 169
    )

    /**
     * Built once when the companion is initialized; a slot left null later makes decodeString
     * return an empty string.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Caches decoded results by index, so each string is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(12)

    // Removes the per-block XOR mask from one length-prefixed chunk
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 81
          1 -> 1
          2 -> 94
          3 -> 5
          4 -> 73
          5 -> 74
          else -> 46
        }
        // The mask cycles with period 7, so characters 0 and 7 share a mask value.
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Splits the two encoded blocks into their chunks; each chunk is preceded by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(12)
      var count = 0
      var data = ""
      // Only the first chunk of each block uses this preset length; each later length is read from
      // the character just before its chunk.
      var chunkLength = 15
      var key = 89
      var position = 0
      while (true) {
        if (data.isNotEmpty()) strings[count++] = unmask(data.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          position++
          continue
        }
        // The second block uses key 20, so finishing it ends the loop; otherwise the state is
        // switched to the second block.
        if (key == 20) return strings
        data = ""
        chunkLength = 9
        key = 20
        position = 0
      }
    }

    // Decodes and caches the encoded string chosen by the given selector values
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Selector and salt must combine into an index below 12, or the array lookup throws.
      val index = (selector xor salt xor 0xffff8914.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]?.toCharArray() ?: return ""
        // The first encoded character picks a shift from the permutation table, so strings with
        // different first characters start with different keys.
        val shift = KEY_PERMUTATION[chars[0].code and 0xff]
        val mixed = seed xor salt
        // With a low byte of 10 and a shift of 30, the even key becomes -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes in the same way from bits 8 to 15 of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by three bits within a byte and then XORed with the
            // character just decoded, so every output character depends on the ones before it at
            // the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning lets repeated lookups share one string instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
