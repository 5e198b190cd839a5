/*
 * Binds a BeGrid view model to a Swing JPanel laid out by MigLayout, whose constraints depend on
 * the grid's orientation. The items are observed through viewNotNull and handed to
 * GridViewControlBindClosure together with the panel, margin, grid id and constraints;
 * loadElements takes one element and adds its child view to a parent panel with cell constraints
 * built from the element's sizing unit and alignment. Labels with a mnemonic go into labelCache so
 * later controls whose controlId matches get setLabelFor. String constants come from decode, which
 * fills a per-slot cache on first use.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeGridRenderer
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.ui.bindable.views.utils.generateName
import com.jetbrains.rd.ui.bindable.views.utils.getLabelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToString
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.ui.bindableUi.views.utils.contentHasFocusBorder
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class GridViewControl(private val project: Project) : ViewBinder<BeGrid>, IRendererOwner<BeGrid>, IActionOwner<BeGrid> {
  internal var myFocusBorderGap: String = ""
  private val BE_PREDEFINED_KEY = decode(-924567780 + -42159, -924567780 - 19638, 60413934583483L.toInt())
  private val HAS_BE_PREDEFINED_KEY =  decode(-924567780 + -42160, 924567780 + 15211, 60413934583483L.toInt())
  /**
   * Label key to label. bind clears it, so it covers one bind of this instance; a control is wired
   * only if its label was loaded before it.
   */
  internal val labelCache: MutableMap<String, JLabel> = mutableMapOf()

  /**
   * Creates a new BeGridRenderer on every call; nothing is cached.
   */
  override fun getRenderer(viewModel: BeGrid): ITreeGridRenderer<BeGrid> {
    return BeGridRenderer(project)
  }

  /**
   * The same constraints string goes to both the MigLayout and the item closure.
   */
  override fun bind(viewModel: BeGrid, lifetime: Lifetime): JComponent {
    labelCache.clear()
    val marginL: String = marginTypeToString(viewModel.intercellSpacing, BeMarginDirection.L)
    val isVertical = viewModel.orientation == GridOrientation.Vertical
    // The row part of the layout constraints is appended only for vertical grids; horizontal grids
    // get only the shared prefix.
    val rowConstrains: String =  if (isVertical) decode(-1101381210 - -65, 1101381210 - 886, 62316781890854L.toInt()) else ""
    val constraints = "${decode(-1101381210 - -58, 1101381210 + 2935, 62316781890854L.toInt())}${rowConstrains}"
    val panel: JPanel =  JPanel(MigLayout(constraints, "", ""))
    panel.name = generateName(viewModel)
    // Prefixes the view model's rdid with a decoded constant to make the grid id passed to the
    // item closure.
    val gridId = "${decode(-1101381210 - -59, 1101381210 + 6759, 62316781890854L.toInt())}${viewModel.rdid}"
    viewModel.items.viewNotNull(lifetime, GridViewControlBindClosure(this, panel, marginL, gridId, isVertical, constraints, viewModel))

    // Non-opaque, so whatever is painted behind the panel shows through.
    panel.isOpaque = false

    bindDefaultProperties(viewModel, lifetime, panel)
    // Stores the hierarchy id of the view model, computed against itself, as a client property on
    // the panel.
    panel.putClientProperty(decode(-1101381210 - -60, 1101381210 + 13070, 62316781890854L.toInt()), BeUtil.getHierarchyId(viewModel, viewModel))
    return panel
  }

  internal fun loadElements(element: BeGridElement, lifetime: Lifetime, grid: BeGrid, parent: JPanel) {
    val seed = 46950930211789L.toInt()
    val content = element.content
    // Makes sure the content has a BeSizingType extension under the decoded key;
    // GridViewControlLoadElementsClosure receives the element for the case where none exists yet.
    content.getOrCreateExtension(decode(1652268420 + 12676, -1652268420 - 13587, seed), BeSizingType::class, GridViewControlLoadElementsClosure(element))
    val viewControl = getView(content, lifetime, project)
    if (content is BeAbstractText) {
      val shortCutIndex = content.shortcutIndex.value
      if (shortCutIndex >= 0) {
        val labelKey = content.target.value
        val shortcut = getLabelShortcut(content)
        // The label is either the first child of a JPanel view or the view itself when it is a
        // JLabel; with neither, the mnemonic setup below is skipped.
        val label = (viewControl as? JPanel)?.components?.firstOrNull() as? JLabel ?: viewControl as? JLabel
        label?.apply {
          setDisplayedMnemonic(shortcut)
          displayedMnemonicIndex = shortCutIndex
          // The first label with a given target key wins; an empty key is never stored.
          if (labelKey.isNotEmpty() && !labelCache.containsKey(labelKey)) {
            labelCache.addUnique(lifetime, labelKey, this)
          }
        }
      }
    }
    // Runs for every element, text or not, so a control loaded after its label is attached to it
    // through setLabelFor.
    val labelFor = content.controlId.value
    if (labelCache.containsKey(labelFor)) {
      labelCache[labelFor]!!.setLabelFor(viewControl)
    }
    val isVertical = grid.orientation == GridOrientation.Vertical
    val sizingType = element.size.unit
    val alignment = element.alignment

    // For Fit, a vertical grid with Default, JustifiedDefault or Top takes the first branch; any
    // other Default, JustifiedDefault or Left, including Left in a vertical grid, takes the
    // second. For example, Fit with Top in a horizontal grid yields an empty width constraint.
    val widthConstraint = when (sizingType) {
      BeSizingType.Fill -> decode(1652268420 + 12674, 1652268420 - 639, seed)
      BeSizingType.Fit -> {
        if (isVertical && (alignment == BeAlignment.Default || alignment == BeAlignment.JustifiedDefault || alignment == BeAlignment.Top)) decode(1652268420 + 12673, -1652268420 - -1630, seed)
        else if (alignment == BeAlignment.Default || alignment == BeAlignment.JustifiedDefault || alignment == BeAlignment.Left) decode(1652268420 + 12672, -1652268420 - 8440, seed)
        else ""
      }
    }

    val alignmentConstraint = when (alignment) {
      // Default adds a constraint only when the grid is vertical or the element fills; Left,
      // below, only when horizontal or filling.
      BeAlignment.Default -> if (isVertical || sizingType == BeSizingType.Fill) decode(1652268420 + 12671, -1652268420 - 12227, seed) else ""
      BeAlignment.JustifiedDefault -> decode(1652268420 + 12670, 1652268420 + 8306, seed)
      BeAlignment.Top, BeAlignment.Bottom, BeAlignment.Fit -> ""
      BeAlignment.Left -> if (!isVertical || sizingType == BeSizingType.Fill) decode(1652268420 + 12669, 1652268420 + 2613, seed) else ""
      BeAlignment.Center -> decode(1652268420 + 12668, -1652268420 - -3380, seed)
      BeAlignment.Right -> decode(1652268420 + 12699, -1652268420 - 16587, seed)
      BeAlignment.Stretched ->  ""
      // The Fill alignment constraint is left out when the content has a focus border.
      BeAlignment.Fill -> if (!contentHasFocusBorder(content)) decode(1652268420 + 12698, -1652268420 - 20369, seed) else ""
    }
    // Strips commas and spaces at either end, which is what is left at the edge when one of the
    // two pieces is empty.
    val constraints = "${widthConstraint}${alignmentConstraint}".trim(',', ' ')
    parent.add(viewControl, constraints)
  }

  /**
   * Gathers the registry action for each item's content in item order; with no items the list is
   * empty.
   */
  override fun getAction(lifetime: Lifetime, viewModel: BeGrid): AnAction {
    val registry = ViewRegistry.getInstance(project)
    val actions = viewModel.items.valueOrEmpty().map { registry.getAction(it.content, lifetime) }
    return GridViewControlGetActionClosure(actions, actions)
  }

  private companion object {
    private val CHUNK_KEY = intArrayOf(31, 6, 47, 68, 33, 15, 91)

    private val SUBSTITUTION = intArrayOf(
      167, 80, 46, 145, 2, 27, 67, 209, 6, 82,
      86, 12, 24, 254, 37, 190, 158, 241, 8, 192,
      40, 131, 42, 122, 216, 109, 183, 204, 220, 115,
      17, 247, 198, 147, 83, 210, 177, 10, 50, 11,
      227, 178, 140, 193, 133, 74, 151, 161, 116, 98,
      163, 26, 107, 168, 41, 92, 249, 30, 95, 240,
      229, 99, 194, 23, 162, 244, 20, 5, 108, 36,
      31, 58, 0, 117, 138, 104, 219, 49, 196, 63,
      251, 14, 13, 126, 103, 68, 88, 246, 48, 236,
      160, 149, 43, 120, 60, 87, 76, 186, 65, 78,
      200, 129, 206, 144, 84, 4, 188, 150, 64, 218,
      54, 124, 90, 202, 189, 215, 123, 106, 212, 136,
      114, 235, 237, 121, 59, 223, 34, 171, 205, 173,
      139, 166, 28, 185, 217, 231, 203, 191, 47, 239,
      226, 93, 127, 94, 230, 165, 81, 32, 111, 3,
      172, 70, 208, 9, 61, 51, 25, 91, 112, 56,
      132, 197, 97, 252, 181, 101, 233, 72, 170, 100,
      105, 184, 102, 22, 224, 164, 238, 16, 119, 187,
      146, 57, 96, 118, 69, 45, 75, 85, 228, 214,
      153, 128, 18, 73, 155, 15, 39, 221, 169, 159,
      211, 225, 130, 135, 232, 1, 134, 137, 248, 55,
      195, 79, 148, 175, 44, 7, 77, 250, 182, 53,
      152, 52, 154, 29, 141, 66, 179, 242, 207, 180,
      156, 174, 201, 33, 176, 255, 157, 19, 38, 89,
      113, 253, 142, 125, 110, 234, 222, 199, 21, 243,
      143, 213, 71, 245, 35, 62
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(22)
      var count = 0
      // Each segment holds length-prefixed chunks, XOR-ed with the segment key
      for ((data, segmentKey, firstLength) in listOf(Triple("", 52, 9), Triple("", 9, 28))) {
        // Chunk lengths after the first are read from the character that follows each chunk, and
        // that character is skipped before the next chunk.
        var position = 0
        var chunkLength = firstLength
        while (data.isNotEmpty()) {
          val chars = data.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // The index restarts at zero for each chunk, so CHUNK_KEY cycles over its seven
            // entries within every chunk.
            chars[index] = (chars[index].code xor (segmentKey xor CHUNK_KEY[index % 7])).toChar()
          }
          // count carries over between segments, so strings of the second segment fill the slots
          // after the first's.
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= data.length) break
          chunkLength = data[position].code
          position++
        }
      }
      encodedStrings = strings
      // Stays empty until decode fills one slot per first lookup.
      decodedStrings = arrayOfNulls(22)
    }

    // Decrypts a stored string constant on first use and caches it
    private fun decode(index: Int, key: Int, seed: Int): String {
      // Folds index and seed into a 16-bit slot number into the cache and source tables.
      val slot = (index xor seed xor 0xffffacc2.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // A null source slot yields an empty string and nothing is cached, so later calls look it up
      // again.
      val chars = encodedStrings.getOrNull(slot)?.toCharArray() ?: return ""
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // Two 8-bit keys come from key xor seed: the low byte drives even positions and the next
      // byte odd ones, each minus a SUBSTITUTION offset chosen by the first char's low byte and
      // wrapped into 0..255. For example, a low byte of 10 with offset 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three and mixes in the just-decoded char, so each key
          // depends on all earlier output at its parity; for example, key 1 rotates to 32 before
          // the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caches the interned result, so later calls with the same slot return it without decoding
      // again.
      decodedStrings[slot] = result
      return result
    }
  }
}
