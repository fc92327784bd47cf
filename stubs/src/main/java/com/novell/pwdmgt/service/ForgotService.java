/*
 * Stand-in for the maker's ForgotService (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code: it works on the in-memory Directory, and the e-mail it sends is
 * written to the log.
 */
package com.novell.pwdmgt.service;

import com.novell.common.auth.JAASHelper;
import com.novell.pwdmgt.api.ForgotPasswordException;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.security.nmas.mgmt.NMASPwdMgr;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The steps of a user who forgot the password.
 */
public class ForgotService
{
    /**
     * The log that the e-mails go to.
     */
    private static final Logger MAIL = Logger.getLogger(ForgotService.class.getName()
        + ".mail");

    /**
     * Gets a user's password hint.
     *
     * @param request
     *            the request
     * @param dn
     *            the user's DN
     * @return the hint, or ""
     * @throws ForgotPasswordException
     *             if there is no such user
     * @throws VirtualDataException
     *             not thrown here, nor the others
     */
    public String getPasswordHint(final HttpServletRequest request, final String dn)
        throws ForgotPasswordException, VirtualDataException, NamingException,
        NMASPwdException, EboUnrecoverableSystemException, IOException, SAXException
    {
        return user(dn).optString("hint");
    }

    /**
     * Gets the ways open to a user to recover the password: HINT (a valid hint in use),
     * CHALLENGERESPONSE (stored answers that cover the policy) and EMAIL (an e-mail address).
     *
     * @param request
     *            the request
     * @param response
     *            the response
     * @param dn
     *            the user's DN
     * @return the ways
     * @throws ForgotPasswordException
     *             if there is no such user
     * @throws NamingException
     *             not thrown here, nor the others
     */
    public String[] processUser(final HttpServletRequest request,
        final HttpServletResponse response, final String dn) throws NamingException,
        EboUnrecoverableSystemException, ForgotPasswordException, EboSecurityException,
        EboDataException, TransformerException, SAXException, NMASPwdException, IOException,
        VirtualDataException
    {
        final JSONObject user = user(dn);
        final JSONObject policy = Directory.getInstance().getPolicy();
        final List<String> actions = new ArrayList<String>();
        if (policy.optBoolean("hintInUse") && HintService.hasValidHint(user))
        {
            actions.add("HINT");
        }
        if (policy.optBoolean("challengeResponseInUse")
            && ChallengeResponseService.coversPolicy(user, policy))
        {
            actions.add("CHALLENGERESPONSE");
        }
        if (user.optString("mail").length() > 0)
        {
            actions.add("EMAIL");
        }
        return actions.toArray(new String[actions.size()]);
    }

    /**
     * Gets the ways of processUser as a document: forgotten-action, with the DN, holding one
     * action element a way.
     *
     * @param request
     *            the request
     * @param dn
     *            the user's DN
     * @return the document
     * @throws ForgotPasswordException
     *             if there is no such user
     * @throws IOException
     *             if processUser fails otherwise
     * @throws VirtualDataException
     *             as processUser, and the others
     */
    public Document getForgottenAction(final HttpServletRequest request, final String dn)
        throws ForgotPasswordException, VirtualDataException, NamingException,
        NMASPwdException, EboUnrecoverableSystemException, IOException, SAXException
    {
        final String[] actions;
        try
        {
            actions = processUser(request, null, dn);
        }
        catch (EboSecurityException | EboDataException | TransformerException e)
        {
            throw new IOException(e);
        }
        final Document document = newDocument();
        final Element root = document.createElement("forgotten-action");
        root.setAttribute("dn", dn);
        for (final String action : actions)
        {
            root.appendChild(document.createElement("action")).setTextContent(action);
        }
        document.appendChild(root);
        return document;
    }

    /**
     * Gets the sign-in state of the request's session as a document: login-state, with
     * authenticated "true" or "false" and, when signed in, the user's DN and admin flag.
     *
     * @param request
     *            the request
     * @return the document
     * @throws ForgotPasswordException
     *             not thrown here
     * @throws EboDataException
     *             not thrown here
     */
    public Document processLoginState(final HttpServletRequest request)
        throws ForgotPasswordException, EboDataException
    {
        final HttpSession session = request.getSession(false);
        final Principal user = JAASHelper.getUser(session);
        final boolean authenticated = !JAASHelper.isUserGuest(user);
        final Document document = newDocument();
        final Element root = document.createElement("login-state");
        root.setAttribute("authenticated", String.valueOf(authenticated));
        if (authenticated)
        {
            root.setAttribute("user", user.getName());
            root.setAttribute("admin", String.valueOf(session.getAttribute("isAdmin")));
        }
        document.appendChild(root);
        return document;
    }

    /**
     * Sends a user an e-mail made from a template and its values. The mail goes to the log.
     *
     * @param request
     *            the request
     * @param response
     *            the response
     * @param sTemplateName
     *            the template
     * @param hEmailData
     *            the template's values
     * @param dn
     *            the user's DN
     * @param bAuthenticated
     *            whether the user is signed in
     * @throws ForgotPasswordException
     *             if there is no such user or the user has no e-mail address
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     * @throws NamingException
     *             not thrown here
     */
    public void sendEmail(final HttpServletRequest request, final HttpServletResponse response,
        final String sTemplateName, final Map<String, String> hEmailData, final String dn,
        final boolean bAuthenticated) throws ForgotPasswordException,
        EboUnrecoverableSystemException, NamingException
    {
        final String address = user(dn).optString("mail");
        if (address.length() == 0)
        {
            throw new ForgotPasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.NO_EMAIL_ADDRESS, dn);
        }
        MAIL.info("To: " + address + ", template: " + sTemplateName + ", values: "
            + hEmailData + ", signed in: " + bAuthenticated);
    }

    /**
     * Sets a new password for a user who forgot it.
     *
     * @param dn
     *            the user's DN
     * @param newPassword
     *            the new password
     * @param confirmedPassword
     *            the new password again
     * @param nmasPwdMgr
     *            the password store
     * @param request
     *            the request
     * @throws ForgotPasswordException
     *             if the passwords are empty or differ, or there is no such user
     */
    public void changePassword(final String dn, final String newPassword,
        final String confirmedPassword, final NMASPwdMgr nmasPwdMgr,
        final HttpServletRequest request) throws ForgotPasswordException
    {
        if (newPassword == null || newPassword.length() == 0)
        {
            throw new ForgotPasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_EMPTY);
        }
        if (!newPassword.equals(confirmedPassword))
        {
            throw new ForgotPasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.PASSWORD_MISMATCH);
        }
        try
        {
            nmasPwdMgr.setPwd(dn, newPassword);
        }
        catch (NMASPwdException e)
        {
            throw new ForgotPasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.USER_NOT_FOUND, dn);
        }
    }

    /**
     * @param dn
     *            a DN
     * @return the user's record
     * @throws ForgotPasswordException
     *             if there is no such user
     */
    private static JSONObject user(final String dn) throws ForgotPasswordException
    {
        final JSONObject user = Directory.getInstance().findUser(dn);
        if (user == null)
        {
            throw new ForgotPasswordException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.USER_NOT_FOUND, dn);
        }
        return user;
    }

    /**
     * @return a new empty document
     */
    private static Document newDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
