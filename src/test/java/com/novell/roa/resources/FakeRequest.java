/*
 * Builds an HttpServletRequest as a dynamic proxy that answers getLocale with a fixed locale and
 * getSession with a lazily created HttpSession proxy; every other method returns null. The session
 * proxy routes its calls back into this handler, so the session and its attribute map live in this
 * object's fields. getSession() or getSession(true) creates the session on first use,
 * getSession(false) returns null until one exists, and invalidate drops it so the next creating
 * call starts over with an empty map.
 */
package com.novell.roa.resources;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Test helper: an HttpServletRequest with a locale and a session, for the calls that no route
 * reaches. Other methods answer null.
 */
final class FakeRequest
    implements InvocationHandler
{
    private final Locale m_locale;

    /**
     * Set only when a session is created, and replaced by a new empty map each time one is.
     */
    private Map<String, Object> m_attributes;

    private HttpSession m_session;

    private FakeRequest(final Locale locale)
    {
        m_locale = locale;
    }

    static HttpServletRequest create(final Locale locale)
    {
        return (HttpServletRequest)Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, new FakeRequest(locale));
    }

    public Object invoke(final Object proxy, final Method method, final Object[] args)
    {
        if (method.getName().equals("getLocale"))
        {
            return m_locale;
        }
        if (method.getName().equals("getSession"))
        {
            // A null args array means the no-argument getSession(), which creates a session like
            // getSession(true); getSession(false) with no session falls through and returns null.
            if (m_session == null && (args == null || Boolean.TRUE.equals(args[0])))
            {
                m_attributes = new HashMap<String, Object>();
                m_session = (HttpSession)Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
                    new Class<?>[] { HttpSession.class }, new InvocationHandler()
                    {
                        public Object invoke(final Object session, final Method call, final Object[] a)
                        {
                            // Delegates to the outer handler, so setAttribute and getAttribute
                            // share the request's map.
                            return session(call.getName(), a);
                        }
                    });
            }
            return m_session;
        }
        return null;
    }

    private Object session(final String name, final Object[] args)
    {
        if (name.equals("getAttribute"))
        {
            return m_attributes.get(args[0]);
        }
        if (name.equals("setAttribute"))
        {
            // A later setAttribute with the same name overwrites the earlier value.
            m_attributes.put((String)args[0], args[1]);
        }
        else if (name.equals("removeAttribute"))
        {
            m_attributes.remove(args[0]);
        }
        else if (name.equals("invalidate"))
        {
            // Only the reference is dropped; the next creating getSession replaces the map as
            // well.
            m_session = null;
        }
        return null;
    }
}
