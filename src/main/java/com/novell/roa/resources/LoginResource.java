package com.novell.roa.resources;

import com.novell.afw.portlet.exception.EboPortletDefinitionException;
import com.novell.afw.portlet.exception.EboPortletRegistrationException;
import com.novell.pwdmgt.api.LoginFailedException;
import com.novell.pwdmgt.api.MultipleAccountsFoundException;
import com.novell.pwdmgt.api.UsingGraceLoginException;
import com.novell.pwdmgt.service.LoginService;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.io.IOException;
import java.security.Principal;

import javax.naming.NamingException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

/**
 * The Class LoginResource.
 */
public final class LoginResource extends LoginService
{
    /**
     * The LOGGER.
     */
    private static final Logger LOGGER = LogFactory
        .getLogger(LoginResource.class);

    /**
     * The user name.
     */
    private String m_userName;

    /**
     * The password.
     */
    private String m_password;

    /**
     * Instantiates a new login resource.
     */
    public LoginResource()
    {
        // An instance built here has a null user name and password. The resources below use it
        // only to query grace-login state.
        super();
    }

    /**
     * Instantiates a new login resource.
     * 
     * @param userName
     *            the user name
     * @param password
     *            the password
     */
    public LoginResource(final String userName, final String password)
    {
        // The credentials are stored exactly as passed, including null or empty values. loginUser
        // hands them on unchanged.
        m_userName = userName;
        m_password = password;
    }

    /**
     * Logs the user in with the user name and password given to this
     * resource, by calling loginUser of LoginService.
     * 
     * @param request
     *            the HTTP request
     * @param response
     *            the HTTP response
     * @return the user principal.
     * @exception LoginException
     *                the login exception.
     * @exception MultipleAccountsFoundException
     *                the multiple accounts found exception.
     * @exception UsingGraceLoginException
     *                the using grace login exception.
     * @exception LoginFailedException
     *                the login failed exception.
     */
    public final Principal loginUser(final HttpServletRequest request,
        final HttpServletResponse response) throws LoginException,
        MultipleAccountsFoundException, UsingGraceLoginException,
        LoginFailedException
    {
        LOGGER.trace("loginUser");
        // This uses the user name and password given to the constructor. Every exception from
        // LoginService propagates to the caller unchanged.
        return super.loginUser(request, response, m_userName, m_password);
    }

    /**
     * Gets the action that should be taken after authentication.
     * 
     * @param pContext
     *            the portal context
     * @return the action taken after authentication
     * @exception NamingException
     *                the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws SAXException
     *             is thrown for any SAX errors.
     * @throws TransformerException
     *             is thrown for any errors that might occur.
     * @throws NMASChallengeResponseException
     *             the NMAS challenge response exception
     * @throws XPathExpressionException
     *             Thrown when an XPath expression has failed
     * @throws EboDataException
     *             the ebo data exception
     * @throws VirtualDataException
     *             the virtual data exception
     * @throws EboPortletRegistrationException
     *             the ebo portlet registration exception
     * @throws EboPortletDefinitionException
     *             the ebo portlet definition exception
     * @throws EboSecurityException
     *             the ebo security exception
     */
    @Override
    public final String getPostAuthAction(final EbiPortalContext pContext)
        throws NamingException, EboUnrecoverableSystemException, IOException,
        SAXException, TransformerException, NMASChallengeResponseException,
        XPathExpressionException, EboDataException, VirtualDataException,
        EboPortletRegistrationException, EboPortletDefinitionException,
        EboSecurityException
    {
        // This override and the ones below only delegate to LoginService. They add no logic, so
        // behaviour changes belong in the superclass.
        return super.getPostAuthAction(pContext);
    }

    /**
     * Gets the total grace login limit.
     * 
     * @param pContext
     *            the portal context
     * @return the total grace login limit
     * @exception NamingException
     *                the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     */
    @Override
    public final int getGraceLoginLimit(final EbiPortalContext pContext)
        throws NamingException, EboUnrecoverableSystemException
    {
        // This is the configured total, not the number left. Use getGraceLoginRemaining for the
        // count still available.
        return super.getGraceLoginLimit(pContext);
    }

    /**
     * Gets the remaining grace login logins.
     * 
     * @param pContext
     *            the portal context
     * @return the grace login remaining
     * @exception NamingException
     *                the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     */
    @Override
    public final int getGraceLoginRemaining(final EbiPortalContext pContext)
        throws NamingException, EboUnrecoverableSystemException
    {
        // The password resources turn this value into a string under the grace_login_remaining
        // key.
        return super.getGraceLoginRemaining(pContext);
    }

    /**
     * Checks if the user is using a grace login.
     * 
     * @param pContext
     *            the portal context
     * @return true, if is using grace login
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws NamingException
     *             the naming exception
     */
    @Override
    public final boolean isUsingGraceLogin(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException, NamingException
    {
        // The password resources turn this value into a string under the use_grace_login key.
        return super.isUsingGraceLogin(pContext);
    }
}
