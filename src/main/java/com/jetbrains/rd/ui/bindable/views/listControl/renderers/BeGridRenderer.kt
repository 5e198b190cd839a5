/*
 * Builds a MigLayout Swing panel that shows a BeGrid's items in one row or one column, with each
 * item's component taken from a shared RdRendererCache. Each reset call clears the panel, derives
 * the row or column constraints from the item sizes and intercell spacing, and then adds every
 * item through addComponent. A second reset overload shows one control with a given alignment
 * instead. The layout constraint text comes from decryptString, which decodes entries of a
 * companion table on first use and caches them per slot.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeMarginType
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rd.ui.bindable.views.listControl.BeTree
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToPx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdclient.ui.bindableUi.views.utils.toDock
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import net.miginfocom.swing.MigLayout

/**
 * The panel is its own renderer component: both reset overloads refill it and return this, so one
 * instance is reused for every cell. isBackgroundVisible decides whether the BeGridUI selection
 * background is applied, and tree only affects the preferred width.
 */
class BeGridRenderer(private val project: Project, private val isBackgroundVisible: Boolean = false, private val tree: JTree? = null) : JPanel(MigLayout(decryptString(-1181596050 - 25641, 1181596050 + 45922, 121430428739969L.toInt()))), ITreeGridRenderer<BeGrid> {
    /**
     * Creates and reuses the child components for controls; isCellEditable and containsEditor also
     * ask it whether a control is editable.
     */
    private val myCache : RdRendererCache = RdRendererCache(project)

    init {
        border = JBUI.Borders.empty(0, 0, 0, 0)
    }

    override fun resetCounter() {
        myCache.resetCounter()
    }


    /**
     * Registers a closure holding this renderer, the lifetime and update as an advisor on the
     * grid's item list, so the subscription ends with lifetime.
     */
    override fun addUpdate(element: BeGrid, lifetime: Lifetime, update: () -> Unit) {
        element.items.advise(lifetime, BeGridRendererAddUpdateClosure(this, lifetime, update))
    }


    override fun reset(component: JComponent?, value: BeGrid, settings: RdCellSettings): JComponent {

        // Drops the children left from the previous value, because the same panel is refilled for
        // each cell.
        removeAll()

        // Horizontal grids lay out items as columns, and all other orientations lay them out as
        // rows.
        val isHorizontal = value.orientation == GridOrientation.Horizontal

        val layout = MigLayout(decryptString(749982540 + 1449, 749982540 + 818, 5966459556647L.toInt()))

        // The default intercell spacing is mapped to None before conversion, so only an explicitly
        // set spacing adds a gap between items.
        val px = marginTypeToPx(
            value.intercellSpacing.let{ if (it != BeMarginType.DefaultIntercellSpacing) it else BeMarginType.None },
            BeMarginDirection.R
        )

        // Produces one transformed part per item, joined by the pixel gap; for example, a px of 4
        // and three items give three parts separated by " 4 ". A null or empty item list gives an
        // empty string.
        val rows = value.items.valueOrEmpty().joinToString(" $px ", transform = BeGridRendererResetRowsClosure1x1)

        if (isHorizontal)
            layout.setColumnConstraints(rows)
        else layout.setRowConstraints(rows)

        setLayout(layout)

        // Items are added in list order, so each child matches the constraint at the same index.
        // Items that are not visible are still added with isVisible false, which keeps the child
        // count equal to the item count.
        value.items.valueOrNull?.forEachIndexed {index, element ->

            val content = myCache.getComponent(element.content, component, settings)

            val visible = element.content.visible.valueOrDefault(ControlVisibility.Visible)

            if (visible == ControlVisibility.Visible)
                addComponent(content, isHorizontal, element.size)
            else {
                content.isVisible = false
                addComponent(content, isHorizontal, element.size)
            }
        }

        // Unless the background is kept visible, the panel takes the BeGridUI background for the
        // current selection and focus state.
        if (!isBackgroundVisible)
            setBackground(BeGridUI.getBackground(settings.isSelected, settings.hasFocus))

        return this
    }

    /**
     * Shows one cached control with the given alignment. It uses addComponent's default horizontal
     * orientation and passes no size.
     */
    fun reset(control: BeControl, settings: RdCellSettings, table: JComponent?, alignment: BeAlignment) : JComponent {
        removeAll()
        val jComponent = myCache.getComponent(control, table, settings)

        addComponent(jComponent, alignment = alignment)

        isOpaque = true

        // An opaque child's background always wins. Otherwise the BeGridUI background is used when
        // the cell is selected or when isBackgroundVisible is false, and the child's own
        // background is used in every other case.
        if (jComponent.isOpaque) {
            background = jComponent.background
        } else {
            if (!isBackgroundVisible || settings.isSelected) setBackground(
                BeGridUI.getBackground(
                    settings.isSelected,
                    settings.hasFocus
                )
            ) else background = jComponent.background
        }

        return this
    }

    fun isCellEditable(model: BeControl?) : Boolean = myCache.isEditable(model)

    /**
     * Returns true at the first item that is visible, enabled and reported editable by the cache;
     * a null or empty list gives false. The checks short-circuit, so enabled is read only for
     * visible items and the cache is asked only about enabled ones.
     */
    override fun containsEditor(model: BeGrid): Boolean {
        val items = model.items.valueOrNull ?: return false
        if (items.isEmpty()) return false

        for (item in items) {
            val visible = item.content.visible.valueOrDefault(ControlVisibility.Visible) == ControlVisibility.Visible
            val enabled = if (visible) item.content.enabled.value else false
            val editable = if (enabled) myCache.isEditable(item.content) else false

            if (!editable) continue
            return true
        }
        return false
    }

    /**
     * The grid itself is never edited; containsEditor answers for its items.
     */
    override fun isEditable(): Boolean = false

    /**
     * Builds the constraint string in order of precedence: Stretched alignment first, then a
     * missing size, then Fill sizing, then any other size. Only the first two append the
     * alignment's dock, and vertical layouts get an extra suffix.
     */
    private fun addComponent(jComponent: JComponent, isHorizontal: Boolean = true, size: BeUnitSize? = null, alignment: BeAlignment = BeAlignment.Left) {
        // Centers the child vertically for layouts that read alignmentY.
        jComponent.alignmentY = 0.5f
        val dock = when  {
            alignment == BeAlignment.Stretched -> decryptString(892455630 - 57516, 892455630 - 62498, 48916274930168L.toInt()) + alignment.toDock()
            size == null -> decryptString(892455630 - 57513, -892324560 - 51103, 48916274930168L.toInt()) + alignment.toDock()
            size.unit == BeSizingType.Fill -> decryptString(892455630 - 57514, 892455630 - 54509, 48916274930168L.toInt())
            else -> decryptString(892455630 - 57515, -892324560 - 61825, 48916274930168L.toInt())
        }

        val constraints = decryptString(892455630 - 57517, 892455630 - 53852, 48916274930168L.toInt()) + dock + if (!isHorizontal) decryptString(892455630 - 57518, 892455630 - 52029, 48916274930168L.toInt()) else ""

        add(jComponent, constraints)
    }

    /**
     * Uses the first child's tooltip and falls back to the panel's own when there is no child or
     * the child has no tooltip.
     */
    override fun getToolTipText(): String? {
        val component = components.firstOrNull() as? JComponent
        return component?.toolTipText ?: super.getToolTipText()
    }

    /**
     * In a BeTree shown as a list, the row takes the tree's full width; the height still comes
     * from the layout.
     */
    override fun getPreferredSize(): Dimension {
        val preferredSize = super.getPreferredSize()
        return if (tree is BeTree && tree.showAsList) Dimension(tree.width, preferredSize.height) else preferredSize
    }

    companion object {
        // Per-position masks applied while unpacking the string table
        private val UNPACK_MASKS = intArrayOf(65, 29, 74, 95, 9, 26, 17)

        // Key offsets selected by the first character of an encrypted entry
        private val KEY_TABLE = intArrayOf(
            19, 240, 190, 30, 225, 161, 105, 144, 27, 163, 140, 71, 216, 215, 88, 9,
            24, 147, 25, 26, 195, 32, 199, 44, 116, 245, 188, 67, 254, 45, 111, 108,
            239, 227, 131, 222, 1, 4, 10, 236, 210, 177, 184, 5, 230, 212, 6, 92,
            171, 29, 146, 255, 141, 174, 237, 249, 85, 167, 60, 252, 56, 187, 202, 49,
            173, 84, 79, 226, 193, 189, 110, 220, 50, 179, 75, 93, 186, 180, 149, 235,
            43, 21, 83, 214, 159, 165, 253, 124, 28, 183, 109, 241, 158, 14, 103, 63,
            36, 166, 137, 51, 128, 224, 74, 39, 213, 185, 156, 169, 204, 154, 135, 160,
            17, 20, 152, 243, 228, 47, 40, 38, 139, 77, 34, 42, 145, 99, 181, 170,
            98, 231, 133, 82, 205, 22, 251, 91, 175, 72, 96, 0, 136, 200, 248, 153,
            86, 66, 52, 55, 232, 123, 229, 250, 48, 221, 148, 65, 122, 117, 31, 107,
            182, 53, 238, 102, 143, 150, 138, 132, 118, 68, 8, 76, 196, 191, 206, 211,
            61, 70, 233, 178, 176, 134, 94, 151, 46, 247, 121, 90, 64, 2, 114, 3,
            142, 119, 246, 101, 129, 168, 69, 23, 78, 219, 197, 244, 35, 57, 201, 104,
            15, 203, 234, 80, 194, 130, 95, 157, 172, 209, 41, 155, 37, 223, 87, 97,
            242, 62, 59, 217, 112, 115, 198, 127, 164, 33, 120, 12, 192, 16, 11, 100,
            18, 7, 162, 126, 58, 73, 113, 207, 54, 106, 81, 218, 125, 208, 13, 89
        )

        /**
         * Holds the encoded entries by slot and is filled once in init. decryptedStrings caches
         * the decoded text per slot and is filled on demand.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the length-prefixed string blobs into the encrypted table
        init {
            // Each blob is cut into segments: the first is 7 chars long, and each later length is
            // read from the char that follows the previous segment. Every char is XORed with the
            // blob key combined with a mask that cycles through UNPACK_MASKS by position.
            val table = arrayOfNulls<String>(20)
            var count = 0
            for ((blob, key) in arrayOf("" to 78, "" to 10)) {
                var position = -1
                var length = 7
                while (blob.isNotEmpty()) {
                    position++
                    val chars = blob.substring(position, position + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
                    }
                    table[count++] = String(chars).intern()
                    position += length
                    if (position >= blob.length) break
                    length = blob[position].code
                }
            }
            encryptedStrings = table
            decryptedStrings = arrayOfNulls(20)
        }

        // Decodes a table entry on first use and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot is derived from index, key and a constant and kept to 16 bits; it must be
            // below 20 to index the tables.
            val slot = (index xor key xor 0xbd7) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]?.toCharArray() ?: return ""
                // The first encoded char selects an offset from KEY_TABLE. The low byte of seed
                // XOR key drives the even positions and the next byte drives the odd positions,
                // each reduced by the offset and wrapped back into 0..255.
                val offset = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) oddKey += 256
                // Each decoded char feeds its stream's key: the key is rotated right by 3 within 8
                // bits and XORed with that char. Decoding therefore has to run in order from the
                // first char.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Caches the result, so later calls for the same slot skip decoding.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
