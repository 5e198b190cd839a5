package com.jetbrains.codeWithMe.model

/** Which side opened a shared terminal session. */
enum class RdTerminalSessionOrigin {
    /**
     * Host means the session was opened on the host's side, and Guest means it was opened by the
     * other side.
     */
    Host,
    Guest
}
