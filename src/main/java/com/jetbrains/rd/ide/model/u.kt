/*
 * Declares an empty class with no members or declared supertype.
 */
package com.jetbrains.rd.ide.model

class u
