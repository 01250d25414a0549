/*
 * Checks that ProxyFactory.createProxy routes interface calls to the given handler, here returning
 * the method's name, and returns null when no handler is given.
 */
package app.proxy;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import org.junit.Test;

public class ProxyFactoryTest {

    @Test
    public void proxyCallsTheHandlerAndNoHandlerGivesNull() throws Exception {
        Callable proxy = (Callable) ProxyFactory.createProxy(Callable.class, (p, method, args) -> method.getName());
        assertEquals("call", proxy.call());
        assertNull(ProxyFactory.createProxy(Callable.class, null));
    }
}
