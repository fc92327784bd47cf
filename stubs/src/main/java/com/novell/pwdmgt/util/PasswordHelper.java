/*
 * Stand-in for the maker's PasswordHelper (com.novell.pwdmgt.util), written for this project's
 * build. Not the real code: it works on the session that LoginService fills and on the in-memory
 * Directory.
 */
package com.novell.pwdmgt.util;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizationHelper;
import com.netiq.common.i18n.MsgKey0Arg;
import com.novell.common.auth.JAASHelper;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.core.SystemConfig;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.security.Principal;

import javax.naming.NameNotFoundException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * Helps the password services with the signed-in user.
 */
public final class PasswordHelper
{
    /**
     * The session attribute that holds the signed-in user's password.
     */
    public static final String CREDENTIALS_KEY = PasswordHelper.class.getName()
        + ".credentials";

    /**
     * The cookie that Access Manager (iChain) sets on requests it passes on.
     */
    public static final String ACCESS_MANAGER_COOKIE = "AccessManagerSession";

    /**
     * The audit log of password changes.
     */
    private static final Logger AUDIT = Logger.getLogger(PasswordHelper.class.getName()
        + ".audit");

    /**
     * No instances.
     */
    private PasswordHelper()
    {
    }

    /**
     * Gets the signed-in user.
     *
     * @param pContext
     *            the portal context
     * @return the user's DN
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     */
    public static String getUser(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException
    {
        final Principal user = JAASHelper.getUser(pContext.getHttpServletRequest()
            .getSession(false));
        if (JAASHelper.isUserGuest(user))
        {
            throw new EboUnrecoverableSystemException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.NOT_SIGNED_IN);
        }
        return user.getName();
    }

    /**
     * Gets the directory record of the signed-in user.
     *
     * @param pContext
     *            the portal context
     * @return the record
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws NameNotFoundException
     *             if the directory has no such user
     */
    public static JSONObject getUserRecord(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException, NameNotFoundException
    {
        return getUserRecord(getUser(pContext));
    }

    /**
     * Gets the directory record of a user.
     *
     * @param dn
     *            the user's DN
     * @return the record
     * @throws NameNotFoundException
     *             if the directory has no such user
     */
    public static JSONObject getUserRecord(final String dn) throws NameNotFoundException
    {
        final JSONObject record = Directory.getInstance().findUser(dn);
        if (record == null)
        {
            throw new NameNotFoundException(dn);
        }
        return record;
    }

    /**
     * Puts a new password into the session's credentials.
     *
     * @param pContext
     *            the portal context
     * @param password
     *            the new password
     * @throws VirtualDataException
     *             if no one is signed in
     */
    public static void setUserCredentials(final EbiPortalContext pContext,
        final String password) throws VirtualDataException
    {
        final HttpSession session = pContext.getHttpServletRequest().getSession(false);
        if (JAASHelper.isUserGuest(JAASHelper.getUser(session)))
        {
            throw new VirtualDataException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.NOT_SIGNED_IN);
        }
        session.setAttribute(CREDENTIALS_KEY, password);
    }

    /**
     * Stores a password for SSO, under the session attribute that the global property
     * com.novell.pwdmgmt.login.PREF_PSWD_KEY names.
     *
     * @param pContext
     *            the portal context
     * @param password
     *            the password
     */
    public static void setPwd(final EbiPortalContext pContext, final String password)
    {
        final String key = SystemConfig.getInstance().getGlobalProperty(
            "com.novell.pwdmgmt.login.PREF_PSWD_KEY");
        pContext.getHttpServletRequest().getSession(true).setAttribute(key, password);
        AUDIT.info("New password stored for SSO in the session attribute " + key);
    }

    /**
     * Writes an audit line of a password change.
     *
     * @param message
     *            the detail
     * @param userDN
     *            the user's DN
     * @param code
     *            the event code
     * @param key
     *            the key of the event's text, which takes the DN
     * @param success
     *            true if the password changed
     * @param bundle
     *            the bundle of the key
     * @param cause
     *            the cause of a failure, or null
     */
    public static void logPasswordChange(final String message, final String userDN,
        final int code, final MsgKey0Arg key, final boolean success, final BundleId bundle,
        final Throwable cause)
    {
        final String line = LocalizationHelper.getFormattedString(bundle, key, null, userDN)
            + " (event " + code + "): " + message;
        if (success)
        {
            AUDIT.info(line);
        }
        else
        {
            AUDIT.warn(line, cause);
        }
    }

    /**
     * @param request
     *            the request
     * @return true if the request carries the Access Manager cookie
     */
    public static boolean isAccessManagerCookiePresent(final HttpServletRequest request)
    {
        final Cookie[] cookies = request.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++)
        {
            if (cookies[i].getName().equals(ACCESS_MANAGER_COOKIE))
            {
                return true;
            }
        }
        return false;
    }
}
