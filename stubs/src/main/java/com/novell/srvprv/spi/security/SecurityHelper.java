/*
 * Stand-in for the maker's SecurityHelper (com.novell.srvprv.spi.security), written for this
 * project's build. Not the real code.
 */
package com.novell.srvprv.spi.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Manages the security context that sign-in caches in the session.
 */
public final class SecurityHelper
{
    /**
     * The session attribute that holds the security context, a Subject.
     */
    public static final String SECURITY_CONTEXT_KEY = SecurityHelper.class.getName()
        + ".context";

    /**
     * No instances.
     */
    private SecurityHelper()
    {
    }

    /**
     * Drops the security context of the request's session, so that it is not used with old
     * credentials.
     *
     * @param request
     *            the request
     */
    public static void removeSecurityContext(final HttpServletRequest request)
    {
        final HttpSession session = request.getSession(false);
        if (session != null)
        {
            session.removeAttribute(SECURITY_CONTEXT_KEY);
        }
    }
}
