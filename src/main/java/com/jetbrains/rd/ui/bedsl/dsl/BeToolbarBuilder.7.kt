package com.jetbrains.rd.ui.bedsl.dsl

import java.lang.annotation.Annotation
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandles

class BeToolbarBuilder {

    companion object {

        // Each site links its call site on first use, caches it by index and invokes its target.
        private fun site42(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(43)
            if (linked == null) {
                try {
                    linked = Linkage.keep(43, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00c8", this.type3()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(43, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site43(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(44)
            if (linked == null) {
                try {
                    linked = Linkage.keep(44, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(44, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site44(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(45)
            if (linked == null) {
                try {
                    linked = Linkage.keep(45, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(45, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site45(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(46)
            if (linked == null) {
                try {
                    linked = Linkage.keep(46, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(46, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site46(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(47)
            if (linked == null) {
                try {
                    linked = Linkage.keep(47, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(47, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site47(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(48)
            if (linked == null) {
                try {
                    linked = Linkage.keep(48, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(48, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site48(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(49)
            if (linked == null) {
                try {
                    linked = Linkage.keep(49, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(49, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site49(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(50)
            if (linked == null) {
                try {
                    linked = Linkage.keep(50, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(50, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site50(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(51)
            if (linked == null) {
                try {
                    linked = Linkage.keep(51, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type1()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(51, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site51(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(52)
            if (linked == null) {
                try {
                    linked = Linkage.keep(52, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(52, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site52(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(53)
            if (linked == null) {
                try {
                    linked = Linkage.keep(53, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(53, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site53(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(54)
            if (linked == null) {
                try {
                    linked = Linkage.keep(54, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(54, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site54(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(55)
            if (linked == null) {
                try {
                    linked = Linkage.keep(55, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(55, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site55(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(56)
            if (linked == null) {
                try {
                    linked = Linkage.keep(56, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type1()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(56, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site56(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(57)
            if (linked == null) {
                try {
                    linked = Linkage.keep(57, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00c8", this.type3()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(57, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site57(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(58)
            if (linked == null) {
                try {
                    linked = Linkage.keep(58, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(58, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site58(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(59)
            if (linked == null) {
                try {
                    linked = Linkage.keep(59, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(59, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site59(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(60)
            if (linked == null) {
                try {
                    linked = Linkage.keep(60, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(60, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site60(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(61)
            if (linked == null) {
                try {
                    linked = Linkage.keep(61, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(61, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site61(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(62)
            if (linked == null) {
                try {
                    linked = Linkage.keep(62, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(62, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site62(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(63)
            if (linked == null) {
                try {
                    linked = Linkage.keep(63, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(63, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site63(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(64)
            if (linked == null) {
                try {
                    linked = Linkage.keep(64, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00c8", this.type3()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(64, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site64(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(65)
            if (linked == null) {
                try {
                    linked = Linkage.keep(65, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(65, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site65(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(66)
            if (linked == null) {
                try {
                    linked = Linkage.keep(66, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(66, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site66(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(67)
            if (linked == null) {
                try {
                    linked = Linkage.keep(67, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(67, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site67(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(68)
            if (linked == null) {
                try {
                    linked = Linkage.keep(68, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(68, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site68(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(69)
            if (linked == null) {
                try {
                    linked = Linkage.keep(69, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(69, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site69(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(70)
            if (linked == null) {
                try {
                    linked = Linkage.keep(70, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(70, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site70(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(71)
            if (linked == null) {
                try {
                    linked = Linkage.keep(71, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(71, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site71(first: Long, second: Long): IntArray {
            var linked: Linkage? = Linkage.cells.get(72)
            if (linked == null) {
                try {
                    linked = Linkage.keep(72, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type1()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(72, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(first, second) as IntArray)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site72(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(73)
            if (linked == null) {
                try {
                    linked = Linkage.keep(73, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(73, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site73(target: Any, first: Long, second: Long): Array<Annotation> {
            var linked: Linkage? = Linkage.cells.get(74)
            if (linked == null) {
                try {
                    linked = Linkage.keep(74, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00c8", this.type3()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(74, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as Array<Annotation>)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site74(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(75)
            if (linked == null) {
                try {
                    linked = Linkage.keep(75, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(75, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

        private fun site75(target: Any, first: Long, second: Long): RuntimeException {
            var linked: Linkage? = Linkage.cells.get(76)
            if (linked == null) {
                try {
                    linked = Linkage.keep(76, Linkage.site(this.handle0(), MethodHandles.lookup(), "\u00fc", this.type2()), null)
                } catch (error: LinkageError) {
                    linked = Linkage.keep(76, null, error)
                }
            }
            try {
                return ((linked.get() as CallSite).target.invokeExact(target, first, second) as RuntimeException)
            } catch (thrown: Throwable) {
                throw Linkage.pass(thrown)
            }
        }

    }

}
