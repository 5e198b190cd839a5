package com.jetbrains.rd.ui.icons

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.IconIdModel
import com.jetbrains.rd.ide.model.IconModel
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon
import javax.swing.ImageIcon

/** Turns the icon models the protocol carries into Swing icons. */
class RdIconHost {
  /**
   * Delegates to the companion, so the hosts of all projects share one cache.
   */
  fun toIcon(model: IconModel?): Icon? = iconOf(model)

  /**
   * Entries are keyed by resource path and are never removed.
   */
  companion object {
    // Loaded once for every project: the same resource gives the same image
    private val icons = ConcurrentHashMap<String, Icon>()

    // There is one host per project, held as a project service.
    fun getInstance(project: Project): RdIconHost = project.getService(RdIconHost::class.java)

    /** The icon of [model]: for an icon id, the image resource of that path; null for none or an unknown one. */
    fun iconOf(model: IconModel?): Icon? = when (model) {
      is IconIdModel -> icons[model.id] ?: RdIconHost::class.java.getResource(model.id)?.let { url ->
        icons.getOrPut(model.id) { ImageIcon(url) }
      }
      else -> null
    }
  }
}
