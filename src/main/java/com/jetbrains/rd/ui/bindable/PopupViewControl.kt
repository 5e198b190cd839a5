package com.jetbrains.rd.ui.bindable

/** Shows a popup model's content as a popup. */
interface PopupViewControl {
  /**
   * The popup is built around the content and shown once the content has loaded.
   */
  fun loadAndShowPopup()
}
