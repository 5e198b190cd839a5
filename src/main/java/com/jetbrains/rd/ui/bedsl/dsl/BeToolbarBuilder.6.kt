package com.jetbrains.rd.ui.bedsl.dsl

import java.lang.annotation.Annotation
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandles

class BeToolbarBuilder {
    // Each site links its call site on first use and caches it, or the linkage error, in its slot.
    private companion object {
        fun exceptionSite8(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(9) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
                    Linkage.keep(9, Linkage.site(site, linking, "\u00fc", callType), null)
                } catch (linkage: LinkageError) {
                    Linkage.keep(9, null, linkage)
                }
            }
            return try {
                (cell.get() as CallSite).target.invokeExact(receiver, handleBits, metadataBits) as RuntimeException?
            } catch (throwable: Throwable) {
                throw Linkage.pass(throwable)
            }
        }

        fun exceptionSite9(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(10) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite10(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(11) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite11(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(12) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun annotationsSite12(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(13) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsCallType()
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

        fun exceptionSite13(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(14) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite14(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(15) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite15(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(16) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite16(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(17) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite17(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(18) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite18(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(19) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite19(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(20) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun intArraySite20(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(21) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayCallType()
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

        fun exceptionSite21(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(22) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite22(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(23) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite23(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(24) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun intArraySite24(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(25) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayCallType()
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

        fun annotationsSite25(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(26) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsCallType()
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

        fun exceptionSite26(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(27) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite27(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(28) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite28(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(29) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite29(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(30) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite30(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(31) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun intArraySite31(handleBits: Long, metadataBits: Long): IntArray? {
            val cell = Linkage.cells.get(32) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = intArrayCallType()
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

        fun exceptionSite32(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(33) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite33(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(34) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite34(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(35) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun annotationsSite35(receiver: Any?, handleBits: Long, metadataBits: Long): Array<Annotation>? {
            val cell = Linkage.cells.get(36) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = annotationsCallType()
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

        fun exceptionSite36(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(37) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite37(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(38) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite38(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(39) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite39(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(40) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite40(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(41) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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

        fun exceptionSite41(receiver: Any?, handleBits: Long, metadataBits: Long): RuntimeException? {
            val cell = Linkage.cells.get(42) ?: run {
                try {
                    val site = linkHandle()
                    val linking = MethodHandles.lookup()
                    val callType = exceptionCallType()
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
    }
}
