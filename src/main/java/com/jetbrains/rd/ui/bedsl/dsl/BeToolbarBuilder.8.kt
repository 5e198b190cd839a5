package com.jetbrains.rd.ui.bedsl.dsl

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

// Linkage helpers that fetch cached call sites and invoke them to produce exceptions or int arrays.
class BeToolbarBuilder {
    companion object {
        private fun linkedException110(argument: Any?, first: Long, second: Long): RuntimeException {
            var site: CallSite?
            return try {
		var linked = Linkage.cells[111]
		if (linked == null) {
		    try {
			linked = Linkage.keep(111, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[112]
		if (linked == null) {
		    try {
			linked = Linkage.keep(112, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[113]
		if (linked == null) {
		    try {
			linked = Linkage.keep(113, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[114]
		if (linked == null) {
		    try {
			linked = Linkage.keep(114, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[115]
		if (linked == null) {
		    try {
			linked = Linkage.keep(115, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", intArrayType()), null)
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
		var linked = Linkage.cells[116]
		if (linked == null) {
		    try {
			linked = Linkage.keep(116, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[117]
		if (linked == null) {
		    try {
			linked = Linkage.keep(117, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[118]
		if (linked == null) {
		    try {
			linked = Linkage.keep(118, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[119]
		if (linked == null) {
		    try {
			linked = Linkage.keep(119, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[120]
		if (linked == null) {
		    try {
			linked = Linkage.keep(120, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
		var linked = Linkage.cells[121]
		if (linked == null) {
		    try {
			linked = Linkage.keep(121, Linkage.site(callSiteHandle(), MethodHandles.lookup(), "ü", exceptionType()), null)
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
            companion object {
                @JvmStatic
                val cells: AtomicReferenceArray<Linkage?> = AtomicReferenceArray<Linkage?>(122)

                @JvmStatic
                fun keep(cell: Int, value: Any?, error: LinkageError?): Linkage {
                    Linkage.cells.compareAndSet(cell, null, Linkage(value, error))
                    return (Linkage.cells[cell]!!)
                }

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
                        throw error
                    }
                    catch (thrown: Throwable) {
                        throw BootstrapMethodError(thrown)
                    }
                }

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

                @JvmStatic
                fun failure(thrown: ReflectiveOperationException): LinkageError {
                    return when {
                        (thrown.cause is LinkageError) -> (thrown.cause as LinkageError)
                        else -> {
                            var incompatibleClassChangeError = IncompatibleClassChangeError(thrown.message)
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
                            incompatibleClassChangeError.initCause(thrown.cause ?: (thrown as Throwable))
                            incompatibleClassChangeError
                        }
                    }
                }

                // Rethrows any throwable unchanged, checked or not.
                @Suppress("UNCHECKED_CAST")
                @Throws
                @JvmStatic
                fun <T : Throwable> pass(thrown: Throwable): RuntimeException {
                    throw (thrown as T)
                }
            }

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
