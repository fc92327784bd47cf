/*
 * Serves the password-hint screen as JSON. It saves a submitted hint and reports the hint's state
 * with the current hint and grace-login status. savePasswordHint() takes the "hint" form field and
 * saves it through the inherited hint service. getHintResourceAsJSON() gathers hint state from
 * this service, the hint text from ForgotResource and grace-login data from LoginResource into a
 * two-slot array. Failures become localized messages in the returned maps instead of exceptions.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.api.HintException;
import com.novell.pwdmgt.resource.HintChangeRsrc;
import com.novell.pwdmgt.service.HintService;
import com.novell.pwdmgt.util.PasswordHelper;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.jersey.api.representation.Form;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public final class HintResource extends HintService
{

	private static final Logger LOGGER = LogFactory.getLogger(HintResource.class);

	private static final String HINT_IN_USE_KEY = "hint_in_use";
	private static final String HINT_INVALID_KEY = "hint_invalid";
	private static final String HINT_KEY = "hint";
	private static final String SUCCESS_MESSAGE_KEY = "success_message";
	private static final String ERROR_MESSAGE_KEY = "error_message";
	private static final String MESSAGE_KEY = "message";
	private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";
	private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";

	/**
	 * Set only by the three-argument constructor, which savePasswordHint() requires.
	 */
	private Form m_formData;
	private Locale m_locale;
	private EbiPortalContext m_pContext;

	public HintResource()
	{
	}

	protected HintResource(EbiPortalContext pContext, Locale locale)
	{

		this.m_pContext = pContext;
		this.m_locale = locale;

	}

	protected HintResource(EbiPortalContext pContext, Locale locale, Form formData)
	{

		this.m_pContext = pContext;
		this.m_locale = locale;
		this.m_formData = formData;

	}

	protected JSONArray savePasswordHint() throws JSONException
	{

		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Saving Password Hint");
		}

		JSONArray actionResults = new JSONArray();

		String hint = null;

		Map<String, String> mMessages = new HashMap<String, String>();

		// Takes the first value of the "hint" field. If that field was not posted, hint stays null
		// and null is what gets saved.
		for (String param : m_formData.keySet())
		{
			if (param.equals(HINT_KEY))
			{
				hint = m_formData.getFirst(param);
				break;
			}
		}

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Hint: " + hint);
		}

		try
		{
			// Only the three checked exceptions are caught below. Both the naming and the
			// unrecoverable-system failure map to the same setup-error message, and an unchecked
			// exception leaves the method.
			savePasswordHint(m_pContext, hint);
			// success message
			mMessages.put(SUCCESS_MESSAGE_KEY,
					LocalizationHelper.getString(HintChangeRsrc.BUNDLE_ID,
							HintChangeRsrc.SUCCESS, m_locale));
		}
		catch (HintException he)
		{
			LOGGER.error(he);
			mMessages.put(ERROR_MESSAGE_KEY, he.getLocalizedMessage(m_locale));
		}
		catch (NamingException e)
		{
			LOGGER.error(HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINT_SETUP_ERROR, e);
			mMessages.put(ERROR_MESSAGE_KEY, LocalizationHelper.getString(
					HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINT_SETUP_ERROR, m_locale));
		}
		catch (EboUnrecoverableSystemException uere)
		{
			LOGGER.error(uere);
			mMessages.put(ERROR_MESSAGE_KEY, LocalizationHelper.getString(
					HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINT_SETUP_ERROR, m_locale));
		}

		// Slot 0 holds a map with either the success key or the error key.
		actionResults.put(0, mMessages);

		return actionResults;
	}

	protected JSONArray getHintResourceAsJSON() throws JSONException
	{

		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Getting HintResourceAsJSON");
		}

		JSONArray userHintResources = new JSONArray();
		Map<String, String> mHintInfo = new HashMap<String, String>();
		Map<String, String> graceLoginInfo = new HashMap<String, String>();
		try
		{

			// HINT_IN_USE_KEY appears only when the hint is not in use, and its value is the "not
			// in use" message. HINT_INVALID_KEY likewise appears only when the hint is invalid.
			if (!isHintInUse(m_pContext))
			{
				// set hint not in use message
				mHintInfo.put(HINT_IN_USE_KEY, LocalizationHelper.getString(
						HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINTSETUP_HINTNOTINUSE, m_locale));
			}

			if (isHintInvalid(m_pContext))
			{
				// set hint not valid message
				mHintInfo.put(HINT_INVALID_KEY, LocalizationHelper.getString(
						HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINTSETUP_HINTNOTVALID, m_locale));
			}

			// The hint text is read for the user that the portal context identifies, through the
			// forgot-password service.
			ForgotResource forgotResource = new ForgotResource();
			mHintInfo.put(
					HINT_KEY,
					forgotResource.getUserPasswordHint(m_pContext.getHttpServletRequest(),
							PasswordHelper.getUser(m_pContext)));

			LoginResource loginResource = new LoginResource();
			graceLoginInfo.put(USE_GRACE_LOGIN_KEY,
					String.valueOf(loginResource.isUsingGraceLogin(m_pContext)));
			graceLoginInfo.put(GRACE_LOGIN_REMAINING_KEY,
					String.valueOf(loginResource.getGraceLoginRemaining(m_pContext)));
		}
		catch (Exception e)
		{
			// Any failure stops the remaining steps. Entries already added stay, and the error
			// text goes into the hint map under MESSAGE_KEY, so slot 1 may be empty.
			LOGGER.error(HintChangeRsrc.BUNDLE_ID, HintChangeRsrc.HINTSETUP_ERRORCHECKHINTINUSE, e);

			mHintInfo.put(MESSAGE_KEY, LocalizationHelper.getString(HintChangeRsrc.BUNDLE_ID,
					HintChangeRsrc.HINTSETUP_ERRORCHECKHINTINUSE, m_locale));
		}

		userHintResources.put(0, mHintInfo);

		userHintResources.put(1, graceLoginInfo);

		return userHintResources;
	}

	/**
	 * Delegates unchanged, so the parameterless savePasswordHint() reaches the service through
	 * this override.
	 */
	@Override
	public void savePasswordHint(EbiPortalContext pContext, String hint) throws NamingException,
			EboUnrecoverableSystemException, HintException
	{
		super.savePasswordHint(pContext, hint);
	}

}
