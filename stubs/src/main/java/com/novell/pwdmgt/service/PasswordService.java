/*
 * Stand-in for the maker's PasswordService (com.novell.pwdmgt.service), written for this
 * project's build. Not the real code: it changes passwords in the in-memory Directory under its
 * password policy.
 */
package com.novell.pwdmgt.service;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.api.HintException;
import com.novell.pwdmgt.api.PasswordException;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.security.nmas.mgmt.NMASPwdMgr;
import com.sssw.fw.directory.api.EboDirectoryConnectionException;
import com.sssw.fw.directory.api.EboInvalidCredentialsException;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.codehaus.jettison.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Changes the signed-in user's password and tells the password settings.
 */
public class PasswordService
{
    /**
     * Gets the password settings of the signed-in user: showSyncStatus, rules, hintInUse and
     * hint. Rules, hint use and hint come from the overridable methods of this class.
     *
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale of the rules
     * @return the settings
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws IOException
     *             as the methods it calls, like the others
     */
    public Map<String, String> getConfiguration(final EbiPortalContext pContext,
        final Locale locale) throws NamingException, EboUnrecoverableSystemException,
        IOException, NMASPwdException, SAXException, HintException, TransformerException,
        EboDataException
    {
        final String userDN = PasswordHelper.getUser(pContext);
        final Map<String, String> configuration = new HashMap<String, String>();
        configuration.put("showSyncStatus", String.valueOf(Directory.getInstance()
            .getPolicy().optBoolean("showSyncStatus")));
        configuration.put("rules", getUserPasswordRules(pContext, locale));
        configuration.put("hintInUse", String.valueOf(isHintInUse(userDN)));
        configuration.put("hint", getUserHint(userDN));
        return configuration;
    }

    /**
     * Changes the signed-in user's password, which ends its expired state.
     *
     * @param pContext
     *            the portal context
     * @param oldPassword
     *            the old password
     * @param newPassword
     *            the new password
     * @param retypeNewPassword
     *            the new password again
     * @throws EboInvalidCredentialsException
     *             if the old password is wrong
     * @throws PasswordException
     *             if the new password is empty, differs from the retyped one or is too short
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in; the others are not thrown here
     */
    public void saveUserPassword(final EbiPortalContext pContext, final String oldPassword,
        final String newPassword, final String retypeNewPassword) throws NamingException,
        EboUnrecoverableSystemException, EboDataException, SAXException, IOException,
        TransformerException, NMASChallengeResponseException, XPathExpressionException,
        PasswordException, NMASPwdException, EboDirectoryConnectionException,
        EboInvalidCredentialsException, EboSecurityException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        if (oldPassword == null || !oldPassword.equals(user.optString("password")))
        {
            throw new EboInvalidCredentialsException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_OLD_INNCORECT);
        }
        if (newPassword == null || newPassword.length() == 0)
        {
            throw new PasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_EMPTY);
        }
        if (!newPassword.equals(retypeNewPassword))
        {
            throw new PasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_MISMATCH);
        }
        final int minLength = Directory.getInstance().getPolicy().optInt("minLength");
        if (newPassword.length() < minLength)
        {
            throw new PasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_TOO_SHORT, Integer.valueOf(minLength));
        }
        new NMASPwdMgr().setPwd(user.optString("dn"), newPassword);
    }

    /**
     * @param pContext
     *            the portal context
     * @return true if the signed-in user has a universal password
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws NamingException
     *             not thrown here
     */
    public boolean isUniversalPasswordAvailable(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException, NamingException
    {
        return isUniversalPasswordAvailable(PasswordHelper.getUser(pContext), new NMASPwdMgr());
    }

    /**
     * @param userDN
     *            the user's DN
     * @param nMASPwdMgr
     *            the password store
     * @return true if the user has a universal password
     */
    public boolean isUniversalPasswordAvailable(final String userDN,
        final NMASPwdMgr nMASPwdMgr)
    {
        final String password = nMASPwdMgr.getPwd(userDN);
        return password != null && password.length() > 0;
    }

    /**
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale
     * @return the signed-in user's password rules as text
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws IOException
     *             as getUserPasswordRules(String, Locale), like the others
     */
    public String getUserPasswordRules(final EbiPortalContext pContext, final Locale locale)
        throws IOException, EboUnrecoverableSystemException, NMASPwdException, SAXException,
        NamingException
    {
        return getUserPasswordRules(PasswordHelper.getUser(pContext), locale);
    }

    /**
     * @param userDN
     *            the user's DN
     * @param locale
     *            the locale
     * @return the user's password rules as text
     * @throws NamingException
     *             if the directory has no such user
     * @throws IOException
     *             not thrown here, nor the others
     */
    public String getUserPasswordRules(final String userDN, final Locale locale)
        throws IOException, EboUnrecoverableSystemException, NMASPwdException, SAXException,
        NamingException
    {
        PasswordHelper.getUserRecord(userDN);
        return LocalizationHelper.getFormattedString(PasswordChangeRsrc.BUNDLE_ID,
            PasswordChangeRsrc.PASSWORD_RULES, locale, Integer.valueOf(Directory
                .getInstance().getPolicy().optInt("minLength")));
    }

    /**
     * @param userDN
     *            the user's DN
     * @return true if the user's password policy uses a hint
     * @throws NamingException
     *             if the directory has no such user
     * @throws IOException
     *             not thrown here, nor the others
     */
    public boolean isHintInUse(final String userDN) throws NamingException,
        EboUnrecoverableSystemException, SAXException, HintException, IOException,
        TransformerException, EboDataException
    {
        PasswordHelper.getUserRecord(userDN);
        return Directory.getInstance().getPolicy().optBoolean("hintInUse");
    }

    /**
     * @param userDN
     *            the user's DN
     * @return the user's hint, or ""
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     */
    public String getUserHint(final String userDN) throws NamingException,
        EboUnrecoverableSystemException
    {
        return PasswordHelper.getUserRecord(userDN).optString("hint");
    }
}
