/*
 * Calls an interface's default method body on a proxy instance. InvokerFactory chooses the
 * implementation once, when the companion is initialized, by checking whether java.util.Optional
 * can be loaded. The base class reports no default methods and throws
 * UnsupportedOperationException from invokeDefault. The legacy variant keeps both of those
 * behaviours.
 */
package proxy.defaults

import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The private constructor restricts subclasses to the nested variants below.
 */
abstract class DefaultMethodInvoker private constructor() {

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    open fun invokeDefault(method: Method, declaringClass: Class<*>, proxy: Any, vararg args: Array<Any?>): Any {
        throw UnsupportedOperationException()
    }

    open fun isDefaultMethod(method: Method): Boolean {
        return false
    }

    internal class LegacyDefaultMethodInvoker : DefaultMethodInvoker()

    internal class ModernDefaultMethodInvoker : DefaultMethodInvoker() {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Builds a Lookup through its non-public (Class, int) constructor so that it has the
         * declaring interface's access. unreflectSpecial then gets the interface's own method body
         * rather than a virtual dispatch that would reach the proxy again. The proxy is bound as
         * receiver before invoking with args.
         */
        override fun invokeDefault(method: Method, declaringClass: Class<*>, proxy: Any, vararg args: Array<Any?>): Any {
            try {
                // cache this (?)
                return MethodHandles.Lookup::class.java
                        .getDeclaredConstructor(Class::class.java, Int::class.javaPrimitiveType)
                        .apply {
                            isAccessible = true
                        }
                        .newInstance(declaringClass, -1)
                        .unreflectSpecial(method, declaringClass)
                        .bindTo(proxy)
                        .invokeWithArguments(args)
            } catch (t: Throwable) {
                throw t
            }
        }

        override fun isDefaultMethod(method: Method): Boolean {
            return method.isDefault
        }
    }

    internal companion object InvokerFactory {
        /**
         * Evaluated once, so every caller shares the same invoker for the life of the class.
         */
        val invoker: DefaultMethodInvoker = selectInvoker()

        private fun selectInvoker(): DefaultMethodInvoker {
            return try {
                // java.util.Optional only exists on runtimes that also support default methods
                Class.forName("java.util.Optional")
                DefaultMethodInvoker.ModernDefaultMethodInvoker()
            } catch (e: ClassNotFoundException) {
                DefaultMethodInvoker.LegacyDefaultMethodInvoker()
            }
        }

    }
}
