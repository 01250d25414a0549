/*
 * Creates a dynamic proxy for one interface, loaded through this class's class loader, whose every
 * call goes to the given handler.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;

public abstract class ProxyFactory {

    public static Object createProxy(final Class proxyClass, final InvocationHandler handler) {
        // A null handler yields null instead of a proxy.
        if (handler == null) return null;
        return proxyClass.cast(
                java.lang.reflect.Proxy.newProxyInstance(
                        ProxyFactory.class.getClassLoader(),
                        new Class[]{proxyClass},
                        handler
                )
        );
    }
}
