package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.api.HintException;
import com.novell.pwdmgt.api.PasswordException;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.novell.pwdmgt.service.PasswordService;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.security.nmas.mgmt.NMASChallengeResponseException;
import com.novell.security.nmas.mgmt.NMASPwdException;
import com.novell.security.nmas.mgmt.NMASPwdMgr;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.srvprv.spi.security.SecurityHelper;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.core.SystemConfig;
import com.sssw.fw.directory.api.EboDirectoryConnectionException;
import com.sssw.fw.directory.api.EboInvalidCredentialsException;
import com.sssw.fw.exception.EboDataException;
import com.sssw.fw.exception.EboSecurityException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.xml.sax.SAXException;

/**
 * The Class PasswordResource.
 */
public final class PasswordResource extends PasswordService
{

	/**
	 * The LOGGER.
	 */
	private static final Logger LOGGER = LogFactory
			.getLogger(PasswordResource.class);
	
	/**
	 * These are the keys of the maps returned to the client. Renaming one changes the JSON the
	 * client reads.
	 */
	private static final String SUCCESS_MESSAGE_KEY = "success_message";
	
	private static final String ERROR_MESSAGE_KEY = "error_message";
	
	private static final String ACCESS_MANAGER_KEY = "accessMgr";
	
	private static final String PWD_CHG_RTN_PAGE_KEY = "pwd_chg_rtn_page";
	
    /**
     * This key is separate from PWD_CHG_RTN_PAGE_KEY. That key holds localized text, while this
     * one holds the configured return page or an empty string.
     */
    private static final String PWD_CHG_RTN_PAGE = "pwdChgRtnPage";
    
    private static final String SHOW_SYNC_STATUS_KEY = "showSyncStatus";
    
    private static final String HINT_IN_USE_KEY = "hintInUse";
    
    private static final String PASSWORD_RULES_KEY = "rules";
    
    private static final String HINT_KEY = "hint";
    
    /**
     * Flags are stored as the strings "true" and "false" because every response map is String to
     * String.
     */
    private static final String TRUE = "true";
    
    private static final String FALSE = "false";
    
    private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";
    
    private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";
    
    /**
     * The form data.
     */
    private Form m_formData;

	/**
	 * The locale.
	 */
	private Locale m_locale;

	/**
	 * The portal context.
	 */
	private EbiPortalContext m_pContext;

	/**
	 * When a constructor does not set this flag, it stays false, and a successful change then
	 * reports PASSWORD_CHANGED.
	 */
	private boolean m_iChain;

	/**
	 * The context, locale and form data all stay null. The JSON-building methods need an instance
	 * from one of the constructors below.
	 */
	public PasswordResource()
	{
		
	}

	/**
	 * Instantiates a new password resource.
	 *
	 * @param pContext_
	 *            the portal context
	 * @param locale_
	 *            the locale
	 */
	protected PasswordResource(final EbiPortalContext pContext_,
			final Locale locale_)
	{
		m_pContext = pContext_;
		m_locale = locale_;
	}

	/**
	 * Instantiates a new password resource.
	 *
	 * @param pContext_
	 *            the portal context
	 * @param locale_
	 *            the locale
	 * @param iChain_
	 *            true if iChain
	 */
	protected PasswordResource(final EbiPortalContext pContext_,
			final Locale locale_, final boolean iChain_)
	{
		m_pContext = pContext_;
		m_locale = locale_;
		m_iChain = iChain_;
	}

	/**
	 * Instantiates a new password resource.
	 *
	 * @param pContext_
	 *            the portal context
	 * @param locale_
	 *            the locale
	 * @param formData_
	 *            the form data
	 * @param iChain_
	 *            the is iChain
	 */
	protected PasswordResource(final EbiPortalContext pContext_,
			final Locale locale_, final Form formData_, final boolean iChain_)
	{
		m_pContext = pContext_;
		m_locale = locale_;
		m_formData = formData_;
		m_iChain = iChain_;
	}

	/**
	 * Gets the password configuration, errors and grace login state as JSON.
	 *
	 * @return the user password resource
	 * @throws JSONException
	 *             throws JSONException if error occurs while building
	 *             JSONObject.
	 */
	protected JSONArray getUserPasswordResourceAsJSON() throws JSONException
	{
		LOGGER.trace("Start");
		
		// The array positions are fixed: 0 is the configuration, 1 the errors and 2 the
		// grace-login state. The client reads them by index.
		final JSONArray userPasswordResources = new JSONArray();
		// When nothing fails, this map stays empty and carries no error_message key.
		Map<String, String> errors = new HashMap<String, String>();
		Map<String, String> graceLogin = new HashMap<String, String>();
		
		try
		{
			userPasswordResources.put(0, super.getConfiguration(m_pContext,
					m_locale));
			
			// This instance has no credentials and is used only to read grace-login state from the
			// portal context.
			LoginResource resource = new LoginResource();
			
			// If a grace-login call throws, the catch still replaces slot 0 with defaults even
			// though the configuration was read. This map may then hold use_grace_login without
			// grace_login_remaining.
			graceLogin.put(USE_GRACE_LOGIN_KEY, String.valueOf(resource.isUsingGraceLogin(m_pContext)));
			graceLogin.put(GRACE_LOGIN_REMAINING_KEY,
					String.valueOf(resource
							.getGraceLoginRemaining(m_pContext)));

		}
		catch (Exception e)
		{
			// The defaults keep all four configuration keys present: no sync status, empty rules,
			// no hint.
			final Map<String, String> configuration = new HashMap<String, String>();
			configuration.put(SHOW_SYNC_STATUS_KEY, FALSE);
			configuration.put(PASSWORD_RULES_KEY, "");
			configuration.put(HINT_IN_USE_KEY, FALSE);
			configuration.put(HINT_KEY, "");

			userPasswordResources.put(0, configuration);

			LOGGER.error(PasswordChangeRsrc.BUNDLE_ID,
					PasswordChangeRsrc.ERROR_GETTING_PASSWORD_CONFIGURATION, e);
			errors.put(
					ERROR_MESSAGE_KEY,
					LocalizationHelper.getString(
							PasswordChangeRsrc.BUNDLE_ID,
							PasswordChangeRsrc.ERROR_GETTING_PASSWORD_CONFIGURATION,
							m_locale));
		}

		// Slots 1 and 2 are always filled, so the array always has three entries even on failure.
		userPasswordResources.put(1, errors);
		userPasswordResources.put(2, graceLogin);
		
		return userPasswordResources;
	}

	/**
	 * Saves the user password taken from the form data.
	 *
	 * @return the user password resource
	 * @throws JSONException
	 *             throws JSONException if error occurs while building
	 *             JSONObject.
	 */
	protected JSONArray saveUserPassword() throws JSONException
	{
		LOGGER.trace("Start");
		final JSONArray actionResults = new JSONArray();
		final Map<String, String> message = new HashMap<String, String>();
		String oldPassword = null;
		String newPassword = null;
		String retypeNewPassword = null;

		// Only the first value of each field is read, and other keys are ignored. A field that is
		// absent stays null and is passed on as null. m_formData is set only by the four-argument
		// constructor.
		for (final String key : m_formData.keySet())
		{
			if (key.equals("oldPassword"))
			{
				oldPassword = m_formData.getFirst(key);
			}
			else if (key.equals("newPassword"))
			{
				newPassword = m_formData.getFirst(key);
			}
			else if (key.equals("retypeNewPassword"))
			{
				retypeNewPassword = m_formData.getFirst(key);
			}
		}

		// Only whether each password was supplied is logged, never the value.
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Old password given: " + (oldPassword != null));
			LOGGER.debug("New password given: " + (newPassword != null));
			LOGGER.debug("Retype new password given: " + (retypeNewPassword != null));
		}

		// This is declared outside the try so the handlers can pass it to the audit log. It stays
		// null if getUser itself throws.
		String userDN = null;
		try
		{
			userDN = PasswordHelper.getUser(m_pContext);
			// Save the new password for the current user.
			saveUserPassword(m_pContext, oldPassword, newPassword,
					retypeNewPassword);
			// Success entries are written only after the save returned without an exception.
			message.put(PWD_CHG_RTN_PAGE_KEY, LocalizationHelper
					.getString(PasswordChangeRsrc.BUNDLE_ID,
							PasswordChangeRsrc.PASSWORD_CHANGE_RETURN_PAGE,
							m_locale));

			// These are the defaults for the non-iChain path. The iChain branch overwrites
			// accessMgr and, when the property is set, the return page.
			message.put(ACCESS_MANAGER_KEY, FALSE);
			message.put(PWD_CHG_RTN_PAGE, "");
			if (m_iChain)
			{
				message.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getString(
						PasswordChangeRsrc.BUNDLE_ID,
						PasswordChangeRsrc.ICHAIN, m_locale));
				message.put(ACCESS_MANAGER_KEY, TRUE);

				SystemConfig sc = SystemConfig.getInstance();
				String pwdChgRtnPage = sc
						.getGlobalProperty("com.novell.pwdmgmt.login.PREF_PWD_CHG_RTN_PAGE");
				// A missing or blank property leaves the return page as the empty string written
				// above.
				if (pwdChgRtnPage != null && !pwdChgRtnPage.trim().equals(""))
				{
					message.put(PWD_CHG_RTN_PAGE, pwdChgRtnPage);
				}
			}
			else
			{
				message.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getString(
						PasswordChangeRsrc.BUNDLE_ID,
						PasswordChangeRsrc.PASSWORD_CHANGED, m_locale));
			}

		}
		catch (PasswordException pe)
		{
			// A PasswordException carries its own localized text to the client, and this handler
			// writes no audit entry through logPasswordChange.
			LOGGER.trace(pe);
			message.put(ERROR_MESSAGE_KEY, pe.getLocalizedMessage(m_locale));
		}
		catch (EboInvalidCredentialsException ebe)
		{
			LOGGER.trace(ebe);
			// Old password is incorrect.
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("PASSWORD_OLD_INNCORECT Invalid");
			}
			// The failure is audited with the user DN, which is null if the lookup failed. The
			// client gets the fixed old-password message instead of the exception text.
			PasswordHelper.logPasswordChange(ebe.getMessage(), userDN, 0,
					PasswordChangeRsrc.CHANGE_PASSWORD_FAILURE, false,
					PasswordChangeRsrc.BUNDLE_ID, ebe);
			message.put(
					ERROR_MESSAGE_KEY,
					LocalizationHelper
							.getString(PasswordChangeRsrc.BUNDLE_ID,
									PasswordChangeRsrc.PASSWORD_OLD_INNCORECT,
									m_locale));
		}
		catch (EboSecurityException ese)
		{
			LOGGER.trace(ese);
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("PASSWORD_CHANGE_FAILED Security");
			}
			PasswordHelper.logPasswordChange(
					ese.getLocalizedMessage(m_locale), userDN, 0,
					PasswordChangeRsrc.CHANGE_PASSWORD_FAILURE, false,
					PasswordChangeRsrc.BUNDLE_ID, ese);
			message.put(
					ERROR_MESSAGE_KEY,
					LocalizationHelper.getString(
							PasswordChangeRsrc.BUNDLE_ID,
							PasswordChangeRsrc.PASSWORD_CHANGE_FAILED,
							m_locale));
		}
		catch (EboUnrecoverableSystemException use)
		{
			LOGGER.trace(use);
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug(use);
			}
			// The same localized text goes to both the debug log and the audit entry.
			String localizedMessage = use.getLocalizedMessage(m_locale);
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("PASSWORD_CHANGE_FAILED Unrecover " + localizedMessage);
			}
			PasswordHelper.logPasswordChange(localizedMessage, userDN, 0,
					PasswordChangeRsrc.CHANGE_PASSWORD_FAILURE, false,
					PasswordChangeRsrc.BUNDLE_ID, use);
			message.put(
					ERROR_MESSAGE_KEY,
					LocalizationHelper.getString(
							PasswordChangeRsrc.BUNDLE_ID,
							PasswordChangeRsrc.PASSWORD_CHANGE_FAILED,
							m_locale));
		}
		catch (Exception e)
		{
			// Unexpected error
			PasswordHelper.logPasswordChange(e.getMessage(), userDN, 0,
					PasswordChangeRsrc.CHANGE_PASSWORD_FAILURE, false,
					PasswordChangeRsrc.BUNDLE_ID, e);
			message.put(
					ERROR_MESSAGE_KEY,
					LocalizationHelper.getString(
							PasswordChangeRsrc.BUNDLE_ID,
							PasswordChangeRsrc.PASSWORD_CHANGE_FAILED,
							m_locale));
		}

		// One map at index 0 holds either the success keys or error_message, never both.
		actionResults.put(0, message);

		return actionResults;
	}

    /**
     * Saves the user's password, updates the stored user credentials, removes
     * the security context of the request and, when SSO is enabled and a
     * password key is configured, stores the new password for SSO.
     * 
     * @param pContext
     *            the portal context
     * @param oldPassword
     *            the old password
     * @param newPassword
     *            the new password
     * @param retypeNewPassword
     *            the retype new password
     * @exception NamingException
     *                the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws EboDataException
     *             the ebo data exception
     * @throws SAXException
     *             is thrown for any SAX errors.
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws TransformerException
     *             is thrown for any errors that might occur.
     * @throws NMASChallengeResponseException
     *             the NMAS challenge response exception
     * @throws XPathExpressionException
     *             Thrown when an XPath expression has failed
     * @throws PasswordException
     *             the password exception
     * @throws NMASPwdException
     *             the NMAS pwd exception
     * @throws EboDirectoryConnectionException
     *             the ebo directory connection exception
     * @throws EboInvalidCredentialsException
     *             the ebo invalid credentials exception
     * @throws EboSecurityException
     *             the ebo security exception, also thrown if the user
     *             credentials could not be updated
     */
    @Override
    public void saveUserPassword(final EbiPortalContext pContext,
        final String oldPassword, final String newPassword,
        final String retypeNewPassword) throws NamingException,
        EboUnrecoverableSystemException, EboDataException, SAXException,
        IOException, TransformerException, NMASChallengeResponseException,
        XPathExpressionException, PasswordException, NMASPwdException, EboDirectoryConnectionException, EboInvalidCredentialsException, EboSecurityException
    {

        // Save the new password for the current user.
        super.saveUserPassword(pContext, oldPassword, newPassword,
            retypeNewPassword);

        // This runs only after the superclass save succeeded. If the save throws, the stored
        // credentials, the security context and the SSO password are left untouched.
        try
        {
            PasswordHelper.setUserCredentials(pContext, newPassword);
        }
        catch (VirtualDataException e)
        {
            // The wrapping lets callers treat a credential-update failure as a security failure.
            // By this point the password change itself has already gone through.
            throw new EboSecurityException(e);
        }

        // The request's security context is removed once the password has changed.
        SecurityHelper.removeSecurityContext(pContext.getHttpServletRequest());
        SystemConfig sc = SystemConfig.getInstance();
        // parseBoolean returns false for null or any value other than "true" (ignoring case), so
        // SSO is off unless it is set explicitly.
        boolean enableSSO = Boolean.parseBoolean(sc.getGlobalProperty("com.novell.pwdmgmt.login.PREF_ENABLE_SSO"));
        if (enableSSO)
        {
            String loginPswdKey = sc
                    .getGlobalProperty("com.novell.pwdmgmt.login.PREF_PSWD_KEY");
            // The new password is stored for SSO only when SSO is enabled and the key property is
            // non-null and non-empty.
            if (loginPswdKey != null && (!loginPswdKey.equals("")))
            {
                PasswordHelper.setPwd(pContext, newPassword);
            }
        }
    }

    /**
     * Checks if a Universal Password is available in the current context.
     * 
     * @param pContext
     *            the portal context
     * @return true, if is universal password available
     * @exception NamingException
     *                the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     */
    @Override
    public boolean isUniversalPasswordAvailable(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException, NamingException
    {
        // This and the following overrides delegate unchanged to PasswordService.
        return super.isUniversalPasswordAvailable(pContext);
    }

    /**
     * Checks if is universal password available.
     * 
     * @param userDN
     *            the the user's distinguished name
     * @param nMASPwdMgr
     *            the NMAS password manager
     * @return true, if is universal password available
     */
    @Override
    public boolean isUniversalPasswordAvailable(final String userDN,
        final NMASPwdMgr nMASPwdMgr)
    {
        return super.isUniversalPasswordAvailable(userDN, nMASPwdMgr);
    }

    /**
     * Gets the user password rules.
     * 
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale
     * @return the user password rules
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws NMASPwdException
     *             the NMAS pwd exception
     * @throws SAXException
     *             is thrown for any SAX errors.
     * @throws NamingException
     *             the naming exception
     */
    @Override
    public String getUserPasswordRules(final EbiPortalContext pContext,
        final Locale locale) throws IOException,
        EboUnrecoverableSystemException, NMASPwdException, SAXException,
        NamingException
    {
        return super.getUserPasswordRules(pContext, locale);
    }

    /**
     * Gets the user password rules.
     * 
     * @param userDN
     *            the user's distinguished name
     * @param locale
     *            the locale
     * @return the user password rules
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws NMASPwdException
     *             the NMAS pwd exception
     * @throws SAXException
     *             is thrown for any SAX errors.
     * @throws NamingException
     *             the naming exception
     */
    @Override
    public String getUserPasswordRules(final String userDN, final Locale locale)
        throws IOException, EboUnrecoverableSystemException, NMASPwdException,
        SAXException, NamingException
    {
        return super.getUserPasswordRules(userDN, locale);
    }

    /**
     * Checks if is hint in use.
     * 
     * @param userDN
     *            the user's distinguished name
     * @return true, if is hint in use
     * @throws NamingException
     *             the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     * @throws SAXException
     *             is thrown for any SAX errors.
     * @throws HintException
     *             the hint exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws TransformerException
     *             is thrown for any errors that might occur.
     * @throws EboDataException
     *             the ebo data exception
     */
    @Override
    public boolean isHintInUse(final String userDN) throws NamingException,
        EboUnrecoverableSystemException, SAXException, HintException,
        IOException, TransformerException, EboDataException
    {
        return super.isHintInUse(userDN);
    }

    /**
     * Gets the user's hint.
     * 
     * @param userDN
     *            the user's distinguished name
     * @return the user's hint
     * @throws NamingException
     *             the naming exception
     * @throws EboUnrecoverableSystemException
     *             the ebo unrecoverable system exception
     */
    @Override
    public String getUserHint(final String userDN) throws NamingException,
        EboUnrecoverableSystemException
    {
        return super.getUserHint(userDN);
    }

}
