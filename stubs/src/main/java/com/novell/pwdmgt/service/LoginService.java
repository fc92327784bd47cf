/*
 * Stand-in for the maker's LoginService (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code: it signs users in against the in-memory Directory and keeps the
 * signed-in user in the HTTP session.
 */
package com.novell.pwdmgt.service;

import com.novell.afw.portlet.exception.EboPortletDefinitionException;
import com.novell.afw.portlet.exception.EboPortletRegistrationException;
import com.novell.common.auth.JAASHelper;
import com.novell.pwdmgt.api.LoginFailedException;
import com.novell.pwdmgt.api.MultipleAccountsFoundException;
import com.novell.pwdmgt.api.UsingGraceLoginException;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.srvprv.spi.security.SecurityHelper;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.security.auth.UserPrincipal;

import java.io.IOException;
import java.security.Principal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.codehaus.jettison.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Signs users in and tells their grace-login state.
 */
public class LoginService
{
    /**
     * Signs a user in: finds the user by DN or by cn value, checks the password and, where the
     * password has expired, uses up one grace login. The principal goes into a new session.
     *
     * @param request
     *            the request
     * @param response
     *            the response
     * @param user
     *            a DN or a cn value
     * @param password
     *            the password
     * @return the principal, whose name is the DN
     * @throws LoginException
     *             not thrown here
     * @throws MultipleAccountsFoundException
     *             if the name matches more than one user
     * @throws UsingGraceLoginException
     *             not thrown here
     * @throws LoginFailedException
     *             if no user matches, the password is wrong, or it has expired with no grace
     *             login left
     */
    public Principal loginUser(final HttpServletRequest request,
        final HttpServletResponse response, final String user, final String password)
        throws LoginException, MultipleAccountsFoundException, UsingGraceLoginException,
        LoginFailedException
    {
        final List<JSONObject> found = Directory.getInstance().findUsers(user);
        if (found.size() > 1)
        {
            throw new MultipleAccountsFoundException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.MULTIPLE_ACCOUNTS, user);
        }
        if (found.isEmpty() || !found.get(0).optString("password").equals(password))
        {
            throw new LoginFailedException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.LOGIN_FAILED);
        }
        final JSONObject record = found.get(0);
        if (record.optBoolean("passwordExpired"))
        {
            final int left = record.optInt("graceLoginsRemaining");
            if (left <= 0)
            {
                throw new LoginFailedException(PasswordChangeRsrc.BUNDLE_ID,
                    PasswordChangeRsrc.PASSWORD_EXPIRED);
            }
            Directory.set(record, "graceLoginsRemaining", Integer.valueOf(left - 1));
        }
        final HttpSession old = request.getSession(false);
        if (old != null)
        {
            old.invalidate();
        }
        final HttpSession session = request.getSession(true);
        final Principal principal = new UserPrincipal(record.optString("dn"));
        session.setAttribute(JAASHelper.USER_KEY, principal);
        session.setAttribute("isAdmin", String.valueOf(record.optBoolean("admin")));
        session.setAttribute(PasswordHelper.CREDENTIALS_KEY, password);
        session.setAttribute(SecurityHelper.SECURITY_CONTEXT_KEY, new Subject(true,
            Collections.singleton(principal), Collections.emptySet(),
            Collections.singleton(password)));
        return principal;
    }

    /**
     * Gets what the user must do after signing in: the first item of the policy that the user
     * does not meet (CHANGEPASSWORD, CHALLENGERESPONSE, HINT), or "".
     *
     * @param pContext
     *            the portal context
     * @return the action
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws IOException
     *             not thrown here
     * @throws SAXException
     *             not thrown here
     * @throws TransformerException
     *             not thrown here
     * @throws NMASChallengeResponseException
     *             not thrown here
     * @throws XPathExpressionException
     *             not thrown here
     * @throws EboDataException
     *             not thrown here
     * @throws VirtualDataException
     *             not thrown here
     * @throws EboPortletRegistrationException
     *             not thrown here
     * @throws EboPortletDefinitionException
     *             not thrown here
     * @throws EboSecurityException
     *             not thrown here
     */
    public String getPostAuthAction(final EbiPortalContext pContext) throws NamingException,
        EboUnrecoverableSystemException, IOException, SAXException, TransformerException,
        NMASChallengeResponseException, XPathExpressionException, EboDataException,
        VirtualDataException, EboPortletRegistrationException, EboPortletDefinitionException,
        EboSecurityException
    {
        final Map<String, String> status = new PolicyService().getPolicyStatus(pContext);
        for (final String item : new String[] { "CHANGEPASSWORD", "CHALLENGERESPONSE", "HINT" })
        {
            if ("INVALID".equals(status.get(item)))
            {
                return item;
            }
        }
        return "";
    }

    /**
     * @param pContext
     *            the portal context
     * @return how many grace logins the policy allows
     * @throws NamingException
     *             not thrown here
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     */
    public int getGraceLoginLimit(final EbiPortalContext pContext) throws NamingException,
        EboUnrecoverableSystemException
    {
        return Directory.getInstance().getPolicy().optInt("graceLoginLimit");
    }

    /**
     * @param pContext
     *            the portal context
     * @return how many grace logins the signed-in user has left
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     */
    public int getGraceLoginRemaining(final EbiPortalContext pContext) throws NamingException,
        EboUnrecoverableSystemException
    {
        return PasswordHelper.getUserRecord(pContext).optInt("graceLoginsRemaining");
    }

    /**
     * @param pContext
     *            the portal context
     * @return true if the signed-in user's password has expired, so that it signs in on grace
     *         logins
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     * @throws NamingException
     *             if the directory has no such user
     */
    public boolean isUsingGraceLogin(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException, NamingException
    {
        return PasswordHelper.getUserRecord(pContext).optBoolean("passwordExpired");
    }
}
