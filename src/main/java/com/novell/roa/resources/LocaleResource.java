/*
 * Serves the locale-preference screen as JSON for a selected user, who may differ from the one
 * logged in. saveUserLocales() reads the "locale" form field and saves it through the inherited
 * locale service. getUserLocaleResourceAsJSON() returns the user's saved locales, the available
 * locales, a message map and configuration data made of grace-login status and display name.
 * Instances are built per request with the portal context, selected user and display locale, and
 * only the four-argument constructor supplies form data.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.soa.common.i18n.LocalePreferenceRsrc;
import com.novell.soa.common.i18n.LocaleService;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public final class LocaleResource extends LocaleService
{
	private static final Logger LOGGER = LogFactory.getLogger(LocaleResource.class);

	private static final String MESSAGE_KEY = "message";
	private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";
	private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";
	private static final String DISPLAY_NAME_KEY = "display_name";

	private Form m_formData;
	private Locale m_locale;
	private EbiPortalContext m_pContext;
	/**
	 * The user whose locales are read or written; it is passed to every inherited call in place of
	 * the context's own user.
	 */
	private String m_selectedUser;

	public LocaleResource()
	{
	}

	protected LocaleResource(EbiPortalContext pContext, String selectedUser, Locale locale)
	{

		this.m_pContext = pContext;
		this.m_selectedUser = selectedUser;
		this.m_locale = locale;

	}

	protected LocaleResource(EbiPortalContext pContext, String selectedUser, Locale locale,
			Form formData)
	{
		this.m_pContext = pContext;
		this.m_selectedUser = selectedUser;
		this.m_locale = locale;
		this.m_formData = formData;

	}

	/**
	 * Needs the form-data constructor; m_formData is dereferenced without a null check.
	 */
	protected JSONArray saveUserLocales() throws JSONException
	{

		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Saving User Locales");
		}

		JSONArray actionResults = new JSONArray();

		String pickedLocales = null;

		Map<String, String> mMessages = new HashMap<String, String>();

		// Takes the first value of the "locale" field as one string; if the field is absent, null
		// is passed on to the save.
		for (String param : m_formData.keySet())
		{
			if (param.equals("locale"))
			{
				pickedLocales = m_formData.getFirst(param);
				break;
			}
		}

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("pickedLocales: " + pickedLocales);
		}

		try
		{
			// Calling super directly skips this class's saveUserLocales override, so its "Saving
			// UserLocales" trace line is not written on this path.
			super.saveUserLocales(m_pContext, m_selectedUser, pickedLocales);
			mMessages.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_SUCCESS, m_locale));
		}
		catch (VirtualDataException e)
		{
			LOGGER.error(LocalePreferenceRsrc.BUNDLE_ID,
					LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, e);
			mMessages.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, m_locale));
		}
		catch (IOException e)
		{
			LOGGER.error(LocalePreferenceRsrc.BUNDLE_ID,
					LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, e);
			mMessages.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, m_locale));
		}
		catch (EboUnrecoverableSystemException e)
		{
			LOGGER.error(LocalePreferenceRsrc.BUNDLE_ID,
					LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, e);
			mMessages.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_SAVE_FAILURE, m_locale));
		}

		actionResults.put(0, mMessages);

		return actionResults;
	}

	/**
	 * The second argument is the selected user, as saveUserLocales() passes it.
	 */
	@Override
	public void saveUserLocales(EbiPortalContext pContext, String selectedUser, String selectedLocales)
			throws EboUnrecoverableSystemException, VirtualDataException, IOException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Saving UserLocales");
		}
		super.saveUserLocales(pContext, selectedUser, selectedLocales);
	}

	/**
	 * Array slots: 0 the user's locale values, 1 the available locales, 2 the message map, 3 the
	 * configuration map.
	 */
	protected JSONArray getUserLocaleResourceAsJSON() throws JSONException
	{
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Getting HintResourceAsJSON");
		}
		JSONArray userLocaleResources = new JSONArray();
		Map<String, String> mErrors = new HashMap<String, String>();
		Map<String, String> mConfigInfo = new HashMap<String, String>();

		try
		{
			// Slots 0 and 1 are set only when their reads succeed. If an earlier step throws, the
			// later puts at 2 and 3 leave the missing slots as JSON null in a JSONArray.
			userLocaleResources.put(0,
					readUsersLocaleValues(m_pContext, m_selectedUser, m_locale));

			userLocaleResources.put(1,
					getAvailableLocales(m_pContext, m_selectedUser, m_locale));

			// Cleared before the grace-login and display-name lookups, so a failure in them
			// replaces it with the load-failure text while slots 0 and 1 remain.
			mErrors.put(MESSAGE_KEY, "");

			LoginResource loginResource = new LoginResource();
			mConfigInfo.put(USE_GRACE_LOGIN_KEY,
					String.valueOf(loginResource.isUsingGraceLogin(m_pContext)));
			mConfigInfo.put(GRACE_LOGIN_REMAINING_KEY,
					String.valueOf(loginResource.getGraceLoginRemaining(m_pContext)));
			// The display name is formatted for the selected user, not the logged-in one.
			mConfigInfo.put(DISPLAY_NAME_KEY,
					getFormattedUserName(m_pContext, m_selectedUser));
		}
		catch (VirtualDataException e)
		{
			LOGGER.error(e);
			mErrors.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_LOAD_FAILURE, m_locale));
		}
		catch (EboUnrecoverableSystemException e)
		{
			LOGGER.error(e);
			mErrors.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_LOAD_FAILURE, m_locale));
		}
		catch (Exception e)
		{
			// Unlike the two branches above, this branch reports the failure without logging it.
			mErrors.put(MESSAGE_KEY,
					LocalizationHelper.getString(LocalePreferenceRsrc.BUNDLE_ID,
							LocalePreferenceRsrc.LOCALE_PREF_LOAD_FAILURE, m_locale));
		}

		userLocaleResources.put(2, mErrors);
		userLocaleResources.put(3, mConfigInfo);

		return userLocaleResources;
	}
}
