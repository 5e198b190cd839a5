/*
 * Builds toolbar buttons that add, clone, remove and move entries in a tree grid's element
 * collection, and buttons that wrap IDE actions. The public builder methods append their buttons
 * to the toolbar's left items. A caller first stores a TreeGridActionData on the toolbar through
 * forTreeGrid. Each buttonWithAction call then reads that data back by key, chooses a click
 * handler for its enum action, and takes the label and behavior from annotations on the enum
 * constant. It also ties the button's enabled state to the grid selection for the data's lifetime.
 * The private companion decodes key and label strings into a cache, and keeps a shared array of
 * cells holding call sites linked on first use, together with any error raised while linking them.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.ide.model.uiautomation.BeAbstractButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeToolbar
import com.jetbrains.rd.ide.model.u
import com.jetbrains.rd.ui.bedsl.dsl.util.CommonBehavior
import com.jetbrains.rd.ui.bedsl.dsl.util.Description
import com.jetbrains.rd.ui.bedsl.extensions.getExtended
import com.jetbrains.rd.ui.bedsl.extensions.putExtended
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import java.lang.annotation.Annotation
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Wraps one BeToolbar, and every public method changes that same toolbar, so the data stored by
 * forTreeGrid and the items added are shared by anything else holding the toolbar.
 */
class BeToolbarBuilder(private val toolbar: BeToolbar) {

    /** Lets the table buttons act on a tree grid: puts [data] on the toolbar under the key buttonWithAction reads. */
    fun <T> forTreeGrid(data: TreeGridActionData<T>): BeToolbarBuilder = apply {
        // The key comes from decrypt with fixed numbers, and buttonWithAction for BeTableAddAction
        // passes the same three numbers, so it reads this entry. Call this before the
        // buttonWithAction calls that need the data, because those return the toolbar without
        // adding a button when no data is found.
        toolbar.putExtended(decrypt(-711579030 - 25759, 711579030 + 37277, 103973279913629L.toInt()), data)
    }

    /**
     * Builds an ADD, ADD_AFTER_SELECTED or CLONE button for the grid data stored by forTreeGrid.
     * getNewElement receives the index of the current selection and produces the element to
     * insert. canExecute receives the selection's index and decides whether the button is enabled.
     */
    fun <T> buttonWithAction(
        action: BeTableAddAction,
        getNewElement: (lastRowIndex: Int) -> T,
        canExecute: (index: Int) -> Boolean,
        id: String,
        style: BeButtonStyle,
        customTooltip: String
    ): BeToolbar {
        // Shared third argument for both decrypt calls below. Only the first two numbers differ
        // between the data key and the fallback description.
        val stringKey = 103973279913629L.toInt()
        val data = toolbar.getExtended<TreeGridActionData<T>>(
            decrypt(-711579030 - 25759, 711579030 + 37277, stringKey)
        )

        // Without tree grid data nothing is built, and the toolbar is returned unchanged.
        if (data != null) {
            // Only CLONE also re-checks canExecute when the collection changes. The add buttons
            // re-check only when the selection changes.
            val disableWhenEmpty = action == BeTableAddAction.CLONE
            // Starts enabled. initActions overwrites it on selection changes, and flowInto below
            // copies each new value onto the button.
            val enabledProperty = Property<Boolean>(true)

            // Chosen once, here: ADD and ADD_AFTER_SELECTED use onCreate, CLONE uses onCopy, and
            // any other constant gives a click that does nothing.
            val onClick = initOnClick(data, action, getNewElement)

            // The subscriptions live for data.lifetime, so they end with the grid data and not
            // with this builder.
            initActions(
                data,
                canExecute,
                disableWhenEmpty,
                enabledProperty
            )

            // The default tooltip and the behavior come from annotations on the enum constant
            val annotations = BeTableAddAction::class.java.getField(action.name).annotations
            // getField works because each enum constant is a public static field with the
            // constant's name. The first Description annotation wins, and the decoded fallback is
            // used when the constant has none.
            val description = annotations.filterIsInstance<Description>().firstOrNull()?.description
                ?: decrypt(-711579030 - 25763, 711579030 + 14944, stringKey)

            // A non-empty customTooltip replaces the description entirely, while an empty one
            // keeps the description.
            val labelText = labelWithShortcut(if (customTooltip.isEmpty()) description else customTooltip)

            // Reads the same field's annotations again, this time for CommonBehavior, and falls
            // back to NONE when the constant has none.
            val behaviorAnnotations = BeTableAddAction::class.java.getField(action.name).annotations
            val behavior = behaviorAnnotations.filterIsInstance<CommonBehavior>().firstOrNull()?.behavior
                ?: BeCommonBehavior.NONE

            // The button is tied to the grid data's lifetime and runs the handler chosen by
            // initOnClick.
            val button = predefinedBehaviorButton(
                labelText,
                data.lifetime,
                behavior,
                style,
                id,
                onClick,
            )
            // Only icon-style buttons get a tooltip, and it is set to the label's text.
            if (style == BeButtonStyle.ICON) button.tooltip.value = labelText.text
            // For data.lifetime, each later value of enabledProperty is pushed into
            // button.enabled.
            enabledProperty.flowInto(data.lifetime, button.enabled)
            // Appends to the left items and returns the toolbar, not this builder.
            return addItem(button)
        }

        // Reached only when forTreeGrid was not called on this toolbar, or its data cannot be
        // found under the key.
        return toolbar
    }

  // Behavior declared by the CommonBehavior annotation on the enum constant, NONE if absent
  private inline fun <reified E : Enum<E>> shortcut(action: Enum<E>): BeCommonBehavior {
    // Relies on the enum constant being a field named action.name. Reified E gives access to E's
    // Class at each call site, since the function is inlined there.
    val field = E::class.java.getField(action.name)
    return field.getAnnotation(CommonBehavior::class.java)?.behavior ?: BeCommonBehavior.NONE
  }

  /**
   * Appends to leftItems and returns the toolbar itself, so calls chained after addItem or
   * buttonWithAction continue on the toolbar, not on this builder.
   */
  fun addItem(control: BeControl) = toolbar.apply {
    leftItems.add(control)
  }

  /**
   * Builds a REMOVE, MOVE_UP or MOVE_DOWN button. The defaults give an icon-style button with no
   * id, no extra callback and an action that can always run. Unlike the add overload, canExecute
   * is re-checked on every collection change as well as on selection changes.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T> buttonWithAction(action: BeTableAction, onExecute: (Int) -> Unit = {},
                           canExecute: (Int) -> Boolean = { true },
                           id: String = "", style: BeButtonStyle = BeButtonStyle.ICON, customTooltip: String = ""): BeToolbar {
    // Reads the grid data under the key decoded from these numbers. Without it nothing is added,
    // and the toolbar comes back unchanged.
    val data = toolbar.getExtended<TreeGridActionData<T>>(decrypt(-1929295726, 1929302328, 1929305046))
               ?: return toolbar
    val enabledProperty = Property(true)

    // REMOVE maps to onRemove, MOVE_UP to onMove with -1, and MOVE_DOWN to onMove with +1.
    // onExecute runs with the old index before the collection changes.
    val onClick = initOnClick(data, action, onExecute)
    // The first Description on the constant's field supplies the text, and the decoded fallback is
    // used when there is none.
    val description = BeTableAction::class.java.getField(action.name).getAnnotation(Description::class.java)?.description
                  ?: decrypt(-1929295728, -1929291806, 1929305046)
    // As in the add overload, a non-empty customTooltip replaces the description.
    val label = labelWithShortcut(if (customTooltip.isEmpty()) description else customTooltip)
    // The behavior comes from the constant's CommonBehavior annotation, or NONE when it has none.
    val button = predefinedBehaviorButton(label, data.lifetime, BeTableAction::class.java.getField(action.name).getAnnotation(
      CommonBehavior::class.java)?.behavior ?: BeCommonBehavior.NONE, style, id, onClick)
    if (style == BeButtonStyle.ICON) {
      button.tooltip.value = label.text
    }
    // Here the binding is made before initActions starts writing enabledProperty, the reverse of
    // the order in the add overload.
    enabledProperty.flowInto(data.lifetime, button.enabled)
    // disableWhenEmpty is always true here, so any collection change re-checks canExecute for the
    // current selection.
    initActions(data, canExecute, true, enabledProperty)
    return addItem(button)
  }

  /**
   * Takes the same label, behavior, tooltip and enabled-binding steps as buttonWithAction, generic
   * over the enum type E, but returns the button without adding it to the toolbar. onClick is
   * noinline because it is handed to predefinedBehaviorButton as a value, which an inlined lambda
   * parameter cannot be.
   */
  private inline fun <T, reified E : Enum<E>> getButton(
    action: Enum<E>,
    id: String,
    style: BeButtonStyle,
    customTooltip: String,
    data: TreeGridActionData<T>,
    noinline onClick: () -> Unit = {},
    enabledProperty: Property<Boolean>
  ): BeAbstractButton {
    // Reads the Description annotation from E's field named after the constant. The first one
    // found wins.
    val description = E::class.java.getField(action.name).annotations
      .filterIsInstance<Description>().firstOrNull()?.description
      // fallback text for actions without a description
      ?: decrypt(-1055768850 - -21954, -1055768850 - -19668, 98330036996086L.toInt())

    // An empty customTooltip keeps the description, and a non-empty one replaces it.
    val label = labelWithShortcut(if (customTooltip.isEmpty()) description else customTooltip)
    // Looks up the field's annotations a second time, for CommonBehavior, and falls back to NONE.
    val behavior = E::class.java.getField(action.name).annotations
      .filterIsInstance<CommonBehavior>().firstOrNull()?.behavior ?: BeCommonBehavior.NONE
    val button = predefinedBehaviorButton(label, data.lifetime, behavior, style, id, onClick)

    if (style == BeButtonStyle.ICON) {
      button.tooltip.value = label.text
    }
    // The caller owns enabledProperty. This only binds it to the button for the data's lifetime.
    enabledProperty.flowInto(data.lifetime, button.enabled)

    return button
  }

  /**
   * Keeps enabledProperty equal to canExecute applied to the selection's index in the collection.
   * The index comes from indexOf, so canExecute must handle whatever indexOf returns for a null
   * selection or one missing from the collection.
   */
  private fun <T> initActions(
    data: TreeGridActionData<T>,
    canExecute: (Int) -> Boolean = { true },
    disableWhenEmpty: Boolean,
    enabledProperty: Property<Boolean>
  ) {
    // Runs on selection changes under data.lifetime. The handler ignores the lifetime argument and
    // uses only the new value.
    data.selectedElement.view(data.lifetime) { _, it ->
      enabledProperty.value = canExecute(data.collection.indexOf(it))
    }
    // Without this flag, the button is not re-checked when elements are added, removed or moved
    // while the selection stays the same.
    if (!disableWhenEmpty) return
    // Reads the current selection again on each collection change, because its index can shift
    // even when the selected element stays the same.
    data.collection.change.advise(data.lifetime) {
      enabledProperty.value = canExecute(data.collection.indexOf(data.selectedElement.value))
    }
  }

  /**
   * Clears the selection, asks getNewElement for an element, appends it at the end of the
   * collection and selects it. If getNewElement returns null, the selection stays cleared and
   * nothing is added. Example: with [a, b, c] and b selected, getNewElement(1) is called; if it
   * returns d, the collection becomes [a, b, c, d] and d is selected.
   */
  private fun <T> onCreate(data: TreeGridActionData<T>, getNewElement: (index: Int) -> T?) {
    val selectedElement = data.selectedElement.value
    data.selectedElement.value = null
    // This is computed after the selection is cleared but from the saved element, so it is the old
    // selection's index. With nothing selected, getNewElement gets what indexOf gives for a
    // missing element.
    val index = data.collection.indexOf(selectedElement)
    val createdElement = getNewElement(index) ?: return
    data.collection.add(createdElement)
    data.selectedElement.value = createdElement
  }

    // ---------------------------------------------
    // TableGrid helpers
    // ---------------------------------------------
    private fun <T> onCopy(data: TreeGridActionData<T>, getNewElement: (index: Int) -> T?) {
        // Keeps the selected element before clearing it, so the selection can be restored to the
        // copy afterwards.
        val selectedElement = data.selectedElement.value
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        // Unlike onCreate, copying needs a selection that is in the collection. Otherwise nothing
        // is added and the selection stays cleared.
        if (index < 0) return
        val newElement = getNewElement(index) ?: return
        // Inserts directly after the source. Example: with [a, b, c] and b at index 1 selected,
        // the copy x goes to index 2, giving [a, b, x, c], and x becomes selected.
        data.collection.add(index + 1, newElement)
        data.selectedElement.value = newElement
    }

    /**
     * movePosition comes from initOnClick as -1 or +1. With no selection, the method returns
     * before anything is cleared.
     */
    private fun <T> onMove(data: TreeGridActionData<T>, movePosition: Int, onExecute: (index: Int) -> Unit = {}) {
        val selectedElement = data.selectedElement.value ?: return
        // Cleared before the bounds checks, so a refused move leaves nothing selected.
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        val newPosition = index + movePosition
        // Example: with [a, b, c], b at index 1 and -1 gives 0, which passes; a at index 0 with -1
        // gives -1, which is refused here.
        if (newPosition < 0) return
        // Example: with [a, b, c], c at index 2 and +1 gives 3, which is not below size 3, so the
        // move is refused.
        if (newPosition >= data.collection.size) return

        // onExecute sees the index from before the move, while the collection is still unchanged.
        onExecute(index)
        // Remove, then insert at the new position. Moving b by -1 in [a, b, c] gives [a, c] and
        // then [b, a, c].
        data.collection.remove(selectedElement)
        data.collection.add(newPosition, selectedElement)
        // Restores the moved element as the selection, so the selection view and any canExecute
        // checks run again for its new index.
        data.selectedElement.value = selectedElement
    }

    /**
     * The selection is cleared first, and onExecute runs with the old index before the element
     * leaves the collection.
     */
    private fun <T> onRemove(data: TreeGridActionData<T>, onExecute: (index: Int) -> Unit = {}) {
        val selectedElement = data.selectedElement.value
        data.selectedElement.value = null
        val index = data.collection.indexOf(selectedElement)
        // A selection that is null or not in the collection removes nothing, and the selection
        // stays cleared.
        if (index < 0) return
        onExecute(index)
        // Example: removing b at index 1 from [a, b, c] leaves [a, c] and selects c, now at index
        // 1. Removing c at index 2 leaves [a, b], and since size 2 is not above 2, b is selected.
        // Removing the only element selects null.
        data.collection.remove(selectedElement)
        // Select the element that took the removed one's place, or the last one if the removed element was last
        data.selectedElement.value = if (data.collection.size > index) data.collection[index] else data.collection.lastOrNull()
    }

    /**
     * Chooses the click handler once, when the button is built. Constants other than ADD,
     * ADD_AFTER_SELECTED and CLONE keep the empty handler.
     */
    private fun <T> initOnClick(
        data: TreeGridActionData<T>,
        action: BeTableAddAction,
        getNewElement: (index: Int) -> T?
    ): () -> Unit {
        var onClick: () -> Unit = {}
        // ADD and ADD_AFTER_SELECTED share onCreate, which appends at the end of the collection.
        if (action == BeTableAddAction.ADD || action == BeTableAddAction.ADD_AFTER_SELECTED) {
            onClick = { onCreate(data, getNewElement) }
        }

        if (action == BeTableAddAction.CLONE) {
            onClick = { onCopy(data, getNewElement) }
        }

        // onClick is not reassigned after this point, so the returned lambda runs the handler
        // chosen above.
        return { onClick() }
    }

    /**
     * Same pattern for the table actions: REMOVE and the two moves get handlers, and any other
     * constant gets a click that does nothing.
     */
    private fun <T> initOnClick(
        data: TreeGridActionData<T>,
        action: BeTableAction,
        onExecute: (index: Int) -> Unit
    ): () -> Unit {
        var onClick: () -> Unit = {}
        if (action == BeTableAction.REMOVE) {
            onClick = { onRemove(data, onExecute) }
        }
        if (action == BeTableAction.MOVE_UP || action == BeTableAction.MOVE_DOWN) {
            // MOVE_UP lowers the index by one and MOVE_DOWN raises it by one. For example, index 2
            // becomes 1 or 3.
            val movePosition = if (action == BeTableAction.MOVE_UP) -1 else 1
            onClick = { onMove(data, movePosition, onExecute) }
        }

        return { onClick() }
    }

    // ---------------------------------------------
    // Action helpers
    // ---------------------------------------------
    fun actionButton(action: AnAction, lifetime: Lifetime) = addItem(com.jetbrains.rd.ui.bedsl.actionButton(action, lifetime))
    /**
     * Both overloads call the package-level actionButton by its full name, because an unqualified
     * call inside this class would resolve to these members. Each one appends the result to the
     * left items.
     */
    fun actionButton(actionId: String, lifetime: Lifetime) = addItem(com.jetbrains.rd.ui.bedsl.actionButton(actionId, lifetime))

  /**
   * Private, so decrypt and every linking function below can be reached only from
   * BeToolbarBuilder, including the functions declared without private.
   */
  private companion object {
    // Encoded entries indexed by slot. decrypt reads one entry per slot.
    private var strings: Array<String> = emptyArray()

    // Sized from strings, which is declared first and so is already set when this runs. Any slot
    // present in strings therefore also fits in cache.
    private var cache: Array<String?> = arrayOfNulls(strings.size)

    // Decodes the encoded entry for the given id once and keeps the interned result in the cache.
    private fun decrypt(id: Int, first: Int, second: Int): String {
      // The slot is the low 16 bits of id xor second xor a fixed mask, so it lies in 0 to 65535,
      // and first does not affect it. Example: id 0 and second 0 give 0xffff9350 masked to 0x9350.
      // A slot with no entry returns an empty string and caches nothing.
      val slot = ((id xor second) xor 0xffff9350.toInt()) and 0xFFFF
      // A slot that was decoded once is served from the cache, and later calls skip decoding.
      if (cache.getOrNull(slot) == null) {
        val chars = strings.getOrNull(slot)?.toCharArray() ?: return ""
        // The low byte of the first encoded char picks the starting key from this table, which has
        // 256 outcomes: cases 0 to 254 plus else. The entry must hold at least one char, since
        // chars[0] is read here.
        val key = when (chars[0].code and 255) {
          0 -> 95
          1 -> 92
          2 -> 148
          3 -> 188
          4 -> 193
          5 -> 210
          6 -> 176
          7 -> 73
          8 -> 150
          9 -> 209
          10 -> 207
          11 -> 34
          12 -> 15
          13 -> 31
          14 -> 253
          15 -> 164
          16 -> 217
          17 -> 62
          18 -> 189
          19 -> 10
          20 -> 225
          21 -> 85
          22 -> 146
          23 -> 233
          24 -> 118
          25 -> 12
          26 -> 223
          27 -> 142
          28 -> 80
          29 -> 53
          30 -> 184
          31 -> 2
          32 -> 122
          33 -> 101
          34 -> 21
          35 -> 229
          36 -> 232
          37 -> 240
          38 -> 159
          39 -> 50
          40 -> 98
          41 -> 203
          42 -> 47
          43 -> 44
          44 -> 117
          45 -> 231
          46 -> 197
          47 -> 37
          48 -> 191
          49 -> 163
          50 -> 71
          51 -> 153
          52 -> 121
          53 -> 93
          54 -> 208
          55 -> 255
          56 -> 166
          57 -> 110
          58 -> 9
          59 -> 218
          60 -> 249
          61 -> 94
          62 -> 5
          63 -> 16
          64 -> 75
          65 -> 154
          66 -> 114
          67 -> 42
          68 -> 247
          69 -> 8
          70 -> 60
          71 -> 161
          72 -> 185
          73 -> 125
          74 -> 181
          75 -> 13
          76 -> 186
          77 -> 74
          78 -> 201
          79 -> 252
          80 -> 30
          81 -> 160
          82 -> 177
          83 -> 204
          84 -> 35
          85 -> 27
          86 -> 220
          87 -> 106
          88 -> 32
          89 -> 39
          90 -> 69
          91 -> 141
          92 -> 18
          93 -> 61
          94 -> 112
          95 -> 108
          96 -> 250
          97 -> 111
          98 -> 115
          99 -> 157
          100 -> 143
          101 -> 87
          102 -> 145
          103 -> 3
          104 -> 200
          105 -> 19
          106 -> 226
          107 -> 55
          108 -> 91
          109 -> 70
          110 -> 254
          111 -> 137
          112 -> 213
          113 -> 103
          114 -> 230
          115 -> 58
          116 -> 238
          117 -> 192
          118 -> 77
          119 -> 139
          120 -> 156
          121 -> 89
          122 -> 59
          123 -> 245
          124 -> 25
          125 -> 84
          126 -> 187
          127 -> 128
          128 -> 214
          129 -> 20
          130 -> 202
          131 -> 236
          132 -> 224
          133 -> 149
          134 -> 72
          135 -> 120
          136 -> 79
          137 -> 169
          138 -> 239
          139 -> 97
          140 -> 52
          141 -> 244
          142 -> 140
          143 -> 167
          144 -> 26
          145 -> 40
          146 -> 198
          147 -> 158
          148 -> 182
          149 -> 81
          150 -> 179
          151 -> 113
          152 -> 38
          153 -> 151
          154 -> 66
          155 -> 99
          156 -> 49
          157 -> 144
          158 -> 36
          159 -> 65
          160 -> 171
          161 -> 215
          162 -> 194
          163 -> 130
          164 -> 173
          165 -> 241
          166 -> 67
          167 -> 131
          168 -> 116
          169 -> 96
          170 -> 100
          171 -> 147
          172 -> 222
          173 -> 86
          174 -> 180
          175 -> 205
          176 -> 242
          177 -> 76
          178 -> 134
          179 -> 54
          180 -> 216
          181 -> 51
          182 -> 243
          183 -> 234
          184 -> 6
          185 -> 246
          186 -> 132
          187 -> 152
          188 -> 124
          189 -> 248
          190 -> 170
          191 -> 48
          192 -> 4
          193 -> 235
          194 -> 133
          195 -> 174
          196 -> 43
          197 -> 119
          198 -> 11
          199 -> 126
          200 -> 221
          201 -> 88
          202 -> 212
          203 -> 178
          204 -> 23
          205 -> 138
          206 -> 57
          207 -> 129
          208 -> 237
          209 -> 41
          210 -> 1
          211 -> 155
          212 -> 168
          213 -> 46
          214 -> 90
          215 -> 199
          216 -> 102
          217 -> 104
          218 -> 211
          219 -> 135
          220 -> 190
          221 -> 136
          222 -> 33
          223 -> 251
          224 -> 63
          225 -> 162
          226 -> 107
          227 -> 83
          228 -> 29
          229 -> 0
          230 -> 22
          231 -> 14
          232 -> 78
          233 -> 165
          234 -> 68
          235 -> 105
          236 -> 56
          237 -> 28
          238 -> 175
          239 -> 196
          240 -> 24
          241 -> 206
          242 -> 227
          243 -> 7
          244 -> 64
          245 -> 17
          246 -> 183
          247 -> 123
          248 -> 195
          249 -> 219
          250 -> 109
          251 -> 45
          252 -> 127
          253 -> 228
          254 -> 172
          else -> 82
        }
        // Only the low 16 bits of first xor second matter: the low byte seeds k1 and the next byte
        // seeds k2.
        val mixed = first xor second
        // Subtracting the key and adding 256 when the result is negative keeps k1 in 0 to 255.
        // Example: a low byte of 10 with key 95 gives -85, which becomes 171.
        var k1 = (mixed and 255) - key
        if (k1 < 0) {
          k1 += 256
        }
        // Same for bits 8 to 15. Example: the 16-bit value 0x1234 gives 0x12, which is 18; with
        // key 95 that is -77, which becomes 179.
        var k2 = ((mixed and 65535) ushr 8) - key
        if (k2 < 0) {
          k2 += 256
        }
        // Even positions use k1 and odd positions use k2, so the two keys alternate char by char.
        // The first char is decoded too, after it has picked the key.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor k1).toChar()
            // After each char the key is rotated right by 3 within 8 bits and mixed with the
            // decoded char, so each output char depends on the earlier ones of the same parity.
            // Example: k1 of 171, binary 10101011, rotates to 01110101, which is 117, before the
            // xor.
            k1 = (((k1 ushr 3) or (k1 shl 5)) xor chars[i].code) and 255
          } else {
            chars[i] = (chars[i].code xor k2).toChar()
            k2 = (((k2 ushr 3) or (k2 shl 5)) xor chars[i].code) and 255
          }
        }
        // Interned, so equal decoded strings share one instance. The cache write makes later calls
        // for this slot return without decoding.
        cache[slot] = String(chars).intern()
      }
      // Non-null here, because the slot was either already cached or was just filled.
      return cache[slot]!!
    }

    // The cast to T is unchecked and erased, so the throwable is thrown as it is, whatever its
    // type.
    private fun <T : Throwable> rethrow(throwable: Throwable): Nothing = throw throwable as T

    // Each link function binds its call site through u.a once and keeps it in its own cell.
    private fun linkIntArray(first: Long, second: Long): IntArray {
      // Uses cell 0. On the first call it links a site of type (long, long) to IntArray through
      // bootstrapHandle. A LinkageError from linking, including one from a failed bootstrap
      // lookup, is stored in the cell instead, so every later call throws that same error from
      // cell.get().
      val cell = Linkage.cells.get(0) ?: run {
        try {
          Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", intArrayType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(0, null, error)
        }
      }
      try {
        // invokeExact needs the argument and result types to match the linked type exactly, and
        // Linkage.site has already checked the target's type against intArrayType. Anything thrown
        // here is passed on unchanged.
        return (cell.get() as CallSite).target.invokeExact(first, second) as IntArray
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Cell 1 holds a MethodHandle, not a call site: the static method a on class u, looked up with
    // the (Lookup, String, MethodType) to CallSite shape. A failed lookup is turned into a
    // LinkageError by Linkage.failure and cached, so later calls throw it again.
    private fun bootstrapHandle(): MethodHandle {
      val cell = Linkage.cells.get(1) ?: run {
        try {
          Linkage.keep(1, MethodHandles.lookup().findStatic(u::class.java, "a", bootstrapType()), null)
        } catch (e: ReflectiveOperationException) {
          Linkage.keep(1, null, Linkage.failure(e))
        } catch (error: LinkageError) {
          Linkage.keep(1, null, error)
        }
      }
      // Throws the cached error if the lookup failed. Otherwise it returns the handle shared by
      // every linking function.
      return cell.get() as MethodHandle
    }

    // The shape a bootstrap method takes: a lookup, a name and a call type in, and a CallSite out.
    private fun bootstrapType(): MethodType = MethodType.methodType(CallSite::class.java, arrayOf(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

    // (long, long) to IntArray, used by the cells whose target takes only two longs.
    private fun intArrayType(): MethodType = MethodType.methodType(IntArray::class.java, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE))

    // Cell 2, typed (Object, long, long) to RuntimeException and linked under the same single-char
    // name as cell 0.
    private fun linkRuntimeException1(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(2) ?: run {
        try {
          Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(2, null, error)
        }
      }
      try {
        // A null result fails the non-null cast, and that failure is passed on like any other
        // throwable.
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // (Object, long, long) to RuntimeException, shared by every exception-returning site.
    private fun runtimeExceptionType(): MethodType = MethodType.methodType(RuntimeException::class.java, arrayOf(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

    // Cell 3. It takes the same steps as linkRuntimeException1 with its own cell, so each keeps a
    // separate linked site.
    private fun linkRuntimeException2(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(3) ?: run {
        try {
          Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(3, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Cell 4, exception-typed, with the same steps as the previous two.
    private fun linkRuntimeException3(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(4) ?: run {
        try {
          Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(4, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Cell 5, exception-typed. A non-null result is required by the cast.
    private fun linkRuntimeException4(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(5) ?: run {
        try {
          Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(5, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Cell 6 links an (Object, long, long) to Annotation array site under a different single-char
    // name than the exception and int array sites.
    private fun linkAnnotations(owner: Any?, first: Long, second: Long): Array<Annotation> {
      val cell = Linkage.cells.get(6) ?: run {
        try {
          Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00C8", annotationsType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(6, null, error)
        }
      }
      try {
        // The result is cast to a non-null Annotation array. Any failure, including the cast, is
        // passed on unchanged.
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as Array<Annotation>
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // (Object, long, long) to an Annotation array, shared by the annotation sites.
    private fun annotationsType(): MethodType = MethodType.methodType(Array<Annotation>::class.java, arrayOf(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

    // Cell 7, exception-typed. The cell index is not the function's number plus one, unlike the
    // sites from exceptionSite8 onward.
    private fun linkRuntimeException5(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(7) ?: run {
        try {
          Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(7, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Cell 8, exception-typed, the last of the linkRuntimeException functions.
    private fun linkRuntimeException6(owner: Any?, first: Long, second: Long): RuntimeException {
      val cell = Linkage.cells.get(8) ?: run {
        try {
          Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00FC", runtimeExceptionType()), null)
        } catch (error: LinkageError) {
          Linkage.keep(8, null, error)
        }
      }
      try {
        return (cell.get() as CallSite).target.invokeExact(owner, first, second) as RuntimeException
      } catch (throwable: Throwable) {
        throw Linkage.pass(throwable)
      }
    }

    // Each site links its call site on first use and caches it, or the linkage error, in its slot.
        fun exceptionSite8(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            // Cell 9. From here on, each numbered site uses the cell one above its number.
            // Declared without private, and it returns a nullable RuntimeException, so a null from
            // the target passes through instead of failing the cast.
            val cell = Linkage.cells.get(9) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    // bootstrapHandle is called inside this try, so a cached lookup failure also
                    // ends up stored in cell 9.
                    Linkage.keep(9, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(9, null, linkage)
                }
            }
            // cell.get() runs inside the try, so a cached linkage error is rethrown through
            // Linkage.pass unchanged.
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 10, exception-typed, with nullable results like exceptionSite8.
        fun exceptionSite9(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(10) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(10, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(10, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 11, exception-typed.
        fun exceptionSite10(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(11) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(11, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(11, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 12, exception-typed.
        fun exceptionSite11(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(12) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(12, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(12, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 13 links an Annotation array site under the annotation name. A null result is
        // returned as null.
        fun annotationsSite12(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(13) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsType()
                    Linkage.keep(13, Linkage.site(site, linking, "\u00c8", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(13, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as Array<Annotation>?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 14, exception-typed.
        fun exceptionSite13(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(14) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(14, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(14, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 15, exception-typed.
        fun exceptionSite14(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(15) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(15, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(15, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 16, exception-typed.
        fun exceptionSite15(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(16) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(16, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(16, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 17, exception-typed.
        fun exceptionSite16(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(17) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(17, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(17, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 18, exception-typed.
        fun exceptionSite17(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(18) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(18, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(18, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 19, exception-typed.
        fun exceptionSite18(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(19) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(19, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(19, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 20, exception-typed.
        fun exceptionSite19(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(20) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(20, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(20, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 21 links a (long, long) site with no receiver argument. A null IntArray is returned
        // as null.
        fun intArraySite20(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(21) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayType()
                    Linkage.keep(21, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(21, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(handleBits, metadataBits) as IntArray?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 22, exception-typed.
        fun exceptionSite21(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(22) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(22, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(22, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 23, exception-typed.
        fun exceptionSite22(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(23) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(23, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(23, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 24, exception-typed.
        fun exceptionSite23(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(24) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(24, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(24, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 25, an int array site taking only the two longs.
        fun intArraySite24(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(25) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayType()
                    Linkage.keep(25, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(25, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(handleBits, metadataBits) as IntArray?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 26, an Annotation array site with a nullable result.
        fun annotationsSite25(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(26) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsType()
                    Linkage.keep(26, Linkage.site(site, linking, "\u00c8", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(26, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as Array<Annotation>?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 27, exception-typed.
        fun exceptionSite26(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(27) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(27, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(27, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 28, exception-typed.
        fun exceptionSite27(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(28) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(28, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(28, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 29, exception-typed.
        fun exceptionSite28(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(29) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(29, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(29, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 30, exception-typed.
        fun exceptionSite29(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(30) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(30, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(30, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 31, exception-typed.
        fun exceptionSite30(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(31) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(31, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(31, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 32, an int array site.
        fun intArraySite31(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(32) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayType()
                    Linkage.keep(32, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(32, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(handleBits, metadataBits) as IntArray?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 33, exception-typed.
        fun exceptionSite32(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(33) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(33, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(33, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 34, exception-typed.
        fun exceptionSite33(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(34) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(34, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(34, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 35, exception-typed.
        fun exceptionSite34(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(35) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(35, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(35, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 36, an Annotation array site.
        fun annotationsSite35(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(36) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsType()
                    Linkage.keep(36, Linkage.site(site, linking, "\u00c8", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(36, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as Array<Annotation>?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 37, exception-typed.
        fun exceptionSite36(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(37) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(37, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(37, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 38, exception-typed.
        fun exceptionSite37(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(38) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(38, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(38, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 39, exception-typed.
        fun exceptionSite38(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(39) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(39, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(39, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 40, exception-typed.
        fun exceptionSite39(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(40) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(40, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(40, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 41, exception-typed.
        fun exceptionSite40(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(41) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(41, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(41, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Cell 42, exception-typed, the last of the nullable-result sites.
        fun exceptionSite41(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(42) ?: run {
                try {
                    val site = bootstrapHandle()
                    val linking = MethodHandles.lookup()
                    val callType = runtimeExceptionType()
                    Linkage.keep(42, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(42, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        // Each site links its call site on first use, caches it by index and invokes its target.
        private fun site42(target: Any, first: Long, second: Long): Array<Annotation> {
            // Cell 43, an Annotation array site. From here the receiver parameter is a non-null
            // Any and the result is cast as non-null, so a null from the target fails the cast.
            var linked: Linkage? = Linkage.cells.get(43)
            if (linked == null) {
                try {
                    // If another thread stored the cell first, keep returns that entry instead of
                    // the one built here.
                    linked = Linkage.keep(43, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00c8", this.annotationsType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(43, null, error)
                }
            }
            try {
                // keep never returns null, so linked is non-null here whichever branch ran.
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 44, exception-typed, with a non-null receiver and a non-null result.
        private fun site43(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(44)
            if (linked == null) {
                try {
                    linked = Linkage.keep(44, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(44, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 45, exception-typed.
        private fun site44(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(45)
            if (linked == null) {
                try {
                    linked = Linkage.keep(45, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(45, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 46, exception-typed.
        private fun site45(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(46)
            if (linked == null) {
                try {
                    linked = Linkage.keep(46, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(46, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 47, exception-typed.
        private fun site46(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(47)
            if (linked == null) {
                try {
                    linked = Linkage.keep(47, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(47, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 48, exception-typed.
        private fun site47(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(48)
            if (linked == null) {
                try {
                    linked = Linkage.keep(48, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(48, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 49, exception-typed.
        private fun site48(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(49)
            if (linked == null) {
                try {
                    linked = Linkage.keep(49, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(49, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 50, exception-typed.
        private fun site49(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(50)
            if (linked == null) {
                try {
                    linked = Linkage.keep(50, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(50, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 51, an int array site taking only the two longs. A null result fails the cast.
        private fun site50(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(51)
            if (linked == null) {
                try {
                    linked = Linkage.keep(51, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.intArrayType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(51, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 52, exception-typed.
        private fun site51(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(52)
            if (linked == null) {
                try {
                    linked = Linkage.keep(52, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(52, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 53, exception-typed.
        private fun site52(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(53)
            if (linked == null) {
                try {
                    linked = Linkage.keep(53, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(53, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 54, exception-typed.
        private fun site53(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(54)
            if (linked == null) {
                try {
                    linked = Linkage.keep(54, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(54, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 55, exception-typed.
        private fun site54(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(55)
            if (linked == null) {
                try {
                    linked = Linkage.keep(55, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(55, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 56, an int array site.
        private fun site55(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(56)
            if (linked == null) {
                try {
                    linked = Linkage.keep(56, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.intArrayType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(56, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 57, an Annotation array site.
        private fun site56(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(57)
            if (linked == null) {
                try {
                    linked = Linkage.keep(57, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00c8", this.annotationsType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(57, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 58, exception-typed.
        private fun site57(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(58)
            if (linked == null) {
                try {
                    linked = Linkage.keep(58, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(58, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 59, exception-typed.
        private fun site58(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(59)
            if (linked == null) {
                try {
                    linked = Linkage.keep(59, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(59, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 60, exception-typed.
        private fun site59(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(60)
            if (linked == null) {
                try {
                    linked = Linkage.keep(60, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(60, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 61, exception-typed.
        private fun site60(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(61)
            if (linked == null) {
                try {
                    linked = Linkage.keep(61, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(61, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 62, exception-typed.
        private fun site61(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(62)
            if (linked == null) {
                try {
                    linked = Linkage.keep(62, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(62, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 63, exception-typed.
        private fun site62(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(63)
            if (linked == null) {
                try {
                    linked = Linkage.keep(63, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(63, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 64, an Annotation array site.
        private fun site63(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(64)
            if (linked == null) {
                try {
                    linked = Linkage.keep(64, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00c8", this.annotationsType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(64, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 65, exception-typed.
        private fun site64(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(65)
            if (linked == null) {
                try {
                    linked = Linkage.keep(65, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(65, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 66, exception-typed.
        private fun site65(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(66)
            if (linked == null) {
                try {
                    linked = Linkage.keep(66, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(66, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 67, exception-typed.
        private fun site66(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(67)
            if (linked == null) {
                try {
                    linked = Linkage.keep(67, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(67, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 68, exception-typed.
        private fun site67(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(68)
            if (linked == null) {
                try {
                    linked = Linkage.keep(68, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(68, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 69, exception-typed.
        private fun site68(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(69)
            if (linked == null) {
                try {
                    linked = Linkage.keep(69, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(69, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 70, exception-typed.
        private fun site69(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(70)
            if (linked == null) {
                try {
                    linked = Linkage.keep(70, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(70, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 71, exception-typed.
        private fun site70(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(71)
            if (linked == null) {
                try {
                    linked = Linkage.keep(71, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(71, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 72, an int array site.
        private fun site71(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(72)
            if (linked == null) {
                try {
                    linked = Linkage.keep(72, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.intArrayType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(72, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 73, exception-typed.
        private fun site72(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(73)
            if (linked == null) {
                try {
                    linked = Linkage.keep(73, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(73, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 74, an Annotation array site.
        private fun site73(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(74)
            if (linked == null) {
                try {
                    linked = Linkage.keep(74, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00c8", this.annotationsType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(74, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 75, exception-typed.
        private fun site74(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(75)
            if (linked == null) {
                try {
                    linked = Linkage.keep(75, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(75, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        // Cell 76, exception-typed, the last cell before the 111 to 121 range.
        private fun site75(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(76)
            if (linked == null) {
                try {
                    linked = Linkage.keep(76, Linkage.site(this.bootstrapHandle(), MethodHandles.lookup(), "\u00fc", this.runtimeExceptionType()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(76, null, error)
                }
            }
            try {
                return ((linked!!.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }


// Linkage helpers that fetch cached call sites and invoke them to produce exceptions or int arrays.
        private fun linkedException110(argument: Any?, first: Long, second: Long): RuntimeException {
            // site is assigned only inside the try. The cell lookup, linking and call all run
            // under one try, so any throwable, linking errors included, reaches Linkage.pass.
            var site: CallSite?
            return try {
		// Cell 111. The receiver may be null here, unlike the site42 to site75 group.
		var linked = Linkage.cells[111]
		if (linked == null) {
		    try {
			linked = Linkage.keep(111, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(111, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException111(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 112, exception-typed.
		var linked = Linkage.cells[112]
		if (linked == null) {
		    try {
			linked = Linkage.keep(112, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(112, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException112(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 113, exception-typed.
		var linked = Linkage.cells[113]
		if (linked == null) {
		    try {
			linked = Linkage.keep(113, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(113, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException113(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 114, exception-typed.
		var linked = Linkage.cells[114]
		if (linked == null) {
		    try {
			linked = Linkage.keep(114, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(114, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedIntArray114(first: Long, second: Long): IntArray {
            var site: CallSite?
            return try {
		// Cell 115 links a (long, long) to IntArray site with no receiver.
		var linked = Linkage.cells[115]
		if (linked == null) {
		    try {
			linked = Linkage.keep(115, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", intArrayType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(115, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(first, second) as IntArray
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException115(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 116, exception-typed.
		var linked = Linkage.cells[116]
		if (linked == null) {
		    try {
			linked = Linkage.keep(116, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(116, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException116(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 117, exception-typed.
		var linked = Linkage.cells[117]
		if (linked == null) {
		    try {
			linked = Linkage.keep(117, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(117, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException117(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 118, exception-typed.
		var linked = Linkage.cells[118]
		if (linked == null) {
		    try {
			linked = Linkage.keep(118, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(118, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException118(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 119, exception-typed.
		var linked = Linkage.cells[119]
		if (linked == null) {
		    try {
			linked = Linkage.keep(119, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(119, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException119(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 120, exception-typed.
		var linked = Linkage.cells[120]
		if (linked == null) {
		    try {
			linked = Linkage.keep(120, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(120, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        private fun linkedException120(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		// Cell 121, the last index the 122-slot array allows.
		var linked = Linkage.cells[121]
		if (linked == null) {
		    try {
			linked = Linkage.keep(121, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "ü", runtimeExceptionType()), null)
		    } catch (error: LinkageError) {
			linked = Linkage.keep(121, null, error)
		    }
		}
		site = (linked!!.get() as CallSite)
		site.target.invokeExact(argument, first, second) as RuntimeException
	    } catch (thrown: Throwable) {
		throw Linkage.pass<kotlin.Throwable>(thrown)
	    }
        }



        // Caches, per cell, either a bootstrapped call site or the error raised while linking it.
        private class Linkage constructor(
            @JvmField
            val `value`: Any?,
            @JvmField
            val error: LinkageError?
        ) {
            /**
             * Each index in cells is used by a single linking function. Sharing one would hand the
             * second function the first one's site, and its invokeExact would then fail if the
             * types differ.
             */
            companion object {
                /**
                 * 122 slots, indexed 0 to 121. A slot stays null until its first use and is never
                 * replaced afterwards, because keep writes only into a null slot.
                 */
                @JvmStatic
                val cells: AtomicReferenceArray<Linkage?> = AtomicReferenceArray<Linkage?>(122)

                /**
                 * compareAndSet writes only while the slot is still null. When two threads link at
                 * once, the first stored result wins, both callers get it, and the other result is
                 * dropped.
                 */
                @JvmStatic
                fun keep(cell: Int, value: Any?, error: LinkageError?): Linkage {
                    Linkage.cells.compareAndSet(cell, null, Linkage(value, error))
                    // Reads the slot back instead of returning the new object, so the caller gets
                    // the winning entry.
                    return (Linkage.cells[cell]!!)
                }

                /**
                 * Calls the bootstrap with (lookup, name, type), where arguments[2] must be the
                 * requested MethodType. A result that is not a CallSite, or whose target type
                 * differs from that MethodType, raises an exception that the catch below wraps.
                 */
                @JvmStatic
                fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any {
                    return try {
                        val made = bootstrap.invokeWithArguments(*arguments)
                        if (!(made is CallSite)) {
                            throw ClassCastException()
                        }
                        if (!made.target.type().equals((arguments[2]))) {
                            throw WrongMethodTypeException()
                        }
                        made
                    }
                    catch (error: Error) {
                        // Errors pass through unchanged, LinkageError included.
                        throw error
                    }
                    catch (thrown: Throwable) {
                        // BootstrapMethodError is a LinkageError, so the callers' catch blocks
                        // store it in the cell.
                        throw BootstrapMethodError(thrown)
                    }
                }

                /**
                 * Requires a bootstrap with at least two parameters, the first a Lookup. It calls
                 * the bootstrap with all arguments and passes the result through an identity
                 * handle for the Class in arguments[2], so a result of another type fails there.
                 * Errors pass unchanged, and other throwables are wrapped in BootstrapMethodError.
                 */
                @JvmStatic
                fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
                    try {
                        val bootstrapType = bootstrap.type()
                        if (bootstrapType.parameterCount() < 2) {
                            throw BootstrapMethodError()
                        }
                        val hasRequiredParameterShape = bootstrapType.parameterType(0).equals((MethodHandles.Lookup::class.java))
                        if (!hasRequiredParameterShape) {
                            throw BootstrapMethodError()
                        }
                        return MethodHandles
                                .identity((arguments[2] as Class<*>))
                                .invoke(bootstrap.invokeWithArguments(*arguments))
                    }
                    catch (error: Error) {
                        throw error
                    }
                    catch (thrown: Throwable) {
                        throw BootstrapMethodError(thrown)
                    }
                }

                /**
                 * Maps a reflective failure to a LinkageError. A LinkageError cause is returned
                 * itself. Otherwise the message goes into a matching error, and
                 * IncompatibleClassChangeError is used when no specific type applies. Example: a
                 * NoSuchMethodException with no cause becomes a NoSuchMethodError with the same
                 * message and the exception itself as its cause.
                 */
                @JvmStatic
                fun failure(thrown: ReflectiveOperationException): LinkageError {
                    return when {
                        (thrown.cause is LinkageError) -> (thrown.cause as LinkageError)
                        else -> {
                            var incompatibleClassChangeError = IncompatibleClassChangeError(thrown.message)
                            // The three exception types are separate classes, so at most one of
                            // these replacements applies.
                            val illegalAccess = thrown is IllegalAccessException
                            if (illegalAccess) {
                                incompatibleClassChangeError = IllegalAccessError(thrown.message)
                            }
                            if (thrown is NoSuchMethodException) {
                                incompatibleClassChangeError = NoSuchMethodError(thrown.message)
                            }
                            if (thrown is NoSuchFieldException) {
                                incompatibleClassChangeError = NoSuchFieldError(thrown.message)
                            }
                            // The cause is the original's cause when it has one, and otherwise the
                            // original itself.
                            incompatibleClassChangeError.initCause(thrown.cause ?: (thrown as Throwable))
                            incompatibleClassChangeError
                        }
                    }
                }

                // Rethrows any throwable unchanged, checked or not.
                @Suppress("UNCHECKED_CAST")
                @Throws
                @JvmStatic
                fun <T : Throwable> pass(thrown: T): RuntimeException {
                    // Declared to return RuntimeException only so callers can write throw
                    // Linkage.pass(t). It never returns, and t leaves unchanged because the cast
                    // to T is erased.
                    throw (thrown as T)
                }
            }

            /**
             * Every use of a cell goes through here. A cell that stored an error throws that same
             * error object on each call, and otherwise the stored call site or method handle is
             * returned.
             */
            fun `get`(): Any? {
                val error = error
                if (error != null) {
                    throw error
                }

                return `value`
            }
        }
  }
}
