/*
 * Builds the JSON answer for the policy service. It reads the user's policy status map through the
 * inherited getPolicyStatus and turns each raw value into a localized message. It then adds
 * grace-login details from LoginResource and returns the three maps in a fixed-position array. Any
 * exception along the way is logged and turned into a localized error entry, so the caller always
 * receives a three-element array.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.resource.PasswordPolicyStatusRsrc;
import com.novell.pwdmgt.service.PolicyService;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.sssw.portal.api.EbiPortalContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public final class PolicyResource extends PolicyService
{
	private static final Logger LOGGER = LogFactory.getLogger(PolicyResource.class);
	
	private static final String ERROR_KEY = "error";
	private static final String PASSWORD_STATUS = "password_status";
	private static final String CHALLENGERESPONSE_STATUS = "challengeresponse_status";
	private static final String HINT_STATUS = "hint_status";
	private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";
	private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";
	
	private Locale m_locale;
	private EbiPortalContext m_pContext;
	
	protected PolicyResource(EbiPortalContext pContext, Locale locale)
	{
		m_pContext = pContext;
		m_locale = locale;
	}
	
	/**
	 * Entries filled before a failure stay in place. If getPolicyStatus succeeds but the
	 * grace-login lookup throws, the first map keeps its three statuses, the third is empty or
	 * partial, and the second holds the error message.
	 */
	@SuppressWarnings("unchecked")
	protected JSONArray getUserPolicyResourceAsJSON() throws JSONException
	{
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Getting PolicyResourceAsJSON");

		JSONArray userPolicyResources = new JSONArray();
		Map<String, String> formValues = new HashMap<String, String>();
		Map<String, String> errors = new HashMap<String, String>();
		Map<String, String> graceLogin = new HashMap<String, String>();
		
		try
		{
			// The keys read are CHANGEPASSWORD, CHALLENGERESPONSE and HINT. A missing key yields
			// null, which getStatusForValue passes through as a null status in the map.
			Map<String, String> transientStatus = getPolicyStatus(m_pContext);

			formValues.put(PASSWORD_STATUS, getStatusForValue("CHANGEPASSWORD", transientStatus.get("CHANGEPASSWORD")));
			formValues.put(CHALLENGERESPONSE_STATUS, getStatusForValue("CHALLENGERESPONSE", transientStatus.get("CHALLENGERESPONSE")));
			formValues.put(HINT_STATUS, getStatusForValue("HINT", transientStatus.get("HINT")));
			
			// Both grace-login values are stored as String.valueOf text, so a boolean true and a
			// count of 3 become "true" and "3".
			LoginResource loginResource = new LoginResource();
			graceLogin.put(USE_GRACE_LOGIN_KEY, String.valueOf(loginResource.isUsingGraceLogin(m_pContext)));
			graceLogin.put(GRACE_LOGIN_REMAINING_KEY, String.valueOf(loginResource.getGraceLoginRemaining(m_pContext)));
		}
		catch (Exception e)
		{
			LOGGER.error(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_ERROR, e);
			errors.put(ERROR_KEY, LocalizationHelper.getString(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_ERROR, m_locale));
		}
	
		// Result layout: [{policy status values}, {errors}, {grace login info}]
		userPolicyResources.put(0, formValues);
		userPolicyResources.put(1, errors);
		userPolicyResources.put(2, graceLogin);
		return userPolicyResources;
	}

	
	/**
	 * Maps a raw status of VALID, INVALID or NOTCHECKED to a message in m_locale; any other value,
	 * or null, returns null. An INVALID challenge-response status gets the see-admin wording,
	 * while INVALID for CHANGEPASSWORD or HINT gets the plain invalid message.
	 */
	private String getStatusForValue(String type, String value)
	{
		String status = null;
		
		if (value != null)
		{
			if (value.equals("VALID"))
			{
				status = LocalizationHelper.getString(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_VALID, m_locale);
			}
			else if (value.equals("INVALID"))
			{
				if (type.equals("CHALLENGERESPONSE"))
					status = LocalizationHelper.getString(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_INVALID_SEE_ADMIN, m_locale);
				else
					status = LocalizationHelper.getString(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_INVALID, m_locale);
			}
			else if (value.equals("NOTCHECKED"))
			{
				status = LocalizationHelper.getString(PasswordPolicyStatusRsrc.BUNDLE_ID, PasswordPolicyStatusRsrc.POLICYSTATUS_NOTCHECKED, m_locale);
			}
		}
		
		return status;
	}
}
