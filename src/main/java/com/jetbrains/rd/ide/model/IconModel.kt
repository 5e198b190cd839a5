package com.jetbrains.rd.ide.model

/** An icon as the protocol carries it; each kind of icon is a subclass. */
abstract class IconModel
