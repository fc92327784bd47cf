/*
 * Stand-in for the maker's JAASHelper (com.novell.common.auth), written for this project's build.
 * Not the real code: it reads the principal that LoginService puts in the session.
 */
package com.novell.common.auth;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;

import javax.servlet.http.HttpSession;

/**
 * Tells who is signed in.
 */
public final class JAASHelper
{
    /**
     * The session attribute that holds the signed-in user's principal.
     */
    public static final String USER_KEY = JAASHelper.class.getName() + ".user";

    /**
     * The principal of no one signed in.
     */
    private static final Principal GUEST = new UserPrincipal("guest");

    /**
     * No instances.
     */
    private JAASHelper()
    {
    }

    /**
     * Gets the signed-in user of a session.
     *
     * @param session
     *            the session, or null
     * @return the user's principal, whose name is the DN, or the guest principal
     */
    public static Principal getUser(final HttpSession session)
    {
        final Object user = session == null ? null : session.getAttribute(USER_KEY);
        return user == null ? GUEST : (Principal)user;
    }

    /**
     * @param user
     *            a principal from getUser
     * @return true if it is the guest principal
     */
    public static boolean isUserGuest(final Principal user)
    {
        return user == GUEST;
    }
}
