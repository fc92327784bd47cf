/*
 * Stand-in for the maker's HintService (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code: the hint is kept in the signed-in user's record in the in-memory
 * Directory.
 */
package com.novell.pwdmgt.service;

import com.novell.pwdmgt.api.HintException;
import com.novell.pwdmgt.resource.HintChangeRsrc;
import com.novell.pwdmgt.util.PasswordHelper;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.util.Locale;

import javax.naming.NamingException;

import org.codehaus.jettison.json.JSONObject;

/**
 * Reads and saves the signed-in user's password hint.
 */
public class HintService
{
    /**
     * @param pContext
     *            the portal context
     * @return true if the password policy uses a hint
     */
    public boolean isHintInUse(final EbiPortalContext pContext)
    {
        return Directory.getInstance().getPolicy().optBoolean("hintInUse");
    }

    /**
     * @param pContext
     *            the portal context
     * @return true if the stored hint holds the password
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     */
    public boolean isHintInvalid(final EbiPortalContext pContext) throws NamingException,
        EboUnrecoverableSystemException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        return containsPassword(user.optString("hint"), user.optString("password"));
    }

    /**
     * Saves the signed-in user's hint.
     *
     * @param pContext
     *            the portal context
     * @param hint
     *            the hint
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws HintException
     *             if the hint is empty or holds the password
     */
    public void savePasswordHint(final EbiPortalContext pContext, final String hint)
        throws NamingException, EboUnrecoverableSystemException, HintException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        if (hint == null || hint.trim().length() == 0)
        {
            throw new HintException(HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINT_EMPTY);
        }
        if (containsPassword(hint, user.optString("password")))
        {
            throw new HintException(HintChangeRsrc.BUNDLE_ID,
                HintChangeRsrc.HINT_CONTAINS_PASSWORD);
        }
        Directory.set(user, "hint", hint);
    }

    /**
     * @param user
     *            a user's record
     * @return true if the user has a hint that does not hold the password
     */
    static boolean hasValidHint(final JSONObject user)
    {
        final String hint = user.optString("hint");
        return hint.trim().length() > 0 && !containsPassword(hint, user.optString("password"));
    }

    /**
     * @param hint
     *            a hint
     * @param password
     *            a password
     * @return true if the hint holds the password, ignoring case
     */
    static boolean containsPassword(final String hint, final String password)
    {
        return password.length() > 0
            && hint.toLowerCase(Locale.ROOT).contains(password.toLowerCase(Locale.ROOT));
    }
}
