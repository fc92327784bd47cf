/*
 * Builds JSON arrays for a password sync status page on top of PasswordSyncStatusService, using
 * the portal context and locale given at construction. One method places configuration, available
 * applications, an error map and grace-login state at fixed array indexes. The other reads guid
 * and userDN from form data and returns the service's status map followed by an error map.
 * Failures of the service calls are caught, logged and turned into a localized error_message entry
 * rather than thrown. checkUserPasswordSyncStatus needs the form-data constructor, since the other
 * one leaves m_formData null.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.pwdmgt.api.PasswordSyncStatusException;
import com.novell.pwdmgt.resource.ChkPasswordSyncStatusRsrc;
import com.novell.pwdmgt.service.PasswordSyncStatusService;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.sssw.portal.api.EbiPortalContext;
import com.sun.jersey.api.representation.Form;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

/**
 * The Class PasswordSyncStatusResource.
 */
public final class PasswordSyncStatusResource extends PasswordSyncStatusService
{

    /**
     * The LOGGER.
     */
    private static final Logger LOGGER = LogFactory
        .getLogger(PasswordSyncStatusResource.class);

    /**
     * Form field names read by checkUserPasswordSyncStatus; any other fields are ignored.
     */
    private static final String GUID_KEY = "guid";

    private static final String USER_DN_KEY = "userDN";

    private static final String USE_GRACE_LOGIN_KEY = "use_grace_login";

    private static final String GRACE_LOGIN_REMAINING_KEY = "grace_login_remaining";

    /**
     * Filled with an empty string on success by getUserPasswordSyncStatusResourceAsJSON, but left
     * absent on success by checkUserPasswordSyncStatus.
     */
    private static final String ERROR_MESSAGE_KEY = "error_message";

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
     * Instantiates a new password sync status resource.
     * 
     * @param pContext_
     *            the portal context
     * @param locale_
     *            the locale
     */
    protected PasswordSyncStatusResource(final EbiPortalContext pContext_,
        final Locale locale_)
    {
        // Leaves m_formData null, so only getUserPasswordSyncStatusResourceAsJSON can be used with
        // this instance.
        m_pContext = pContext_;
        m_locale = locale_;

    }

    /**
     * Instantiates a new password sync status resource.
     * 
     * @param pContext_
     *            the portal context
     * @param locale_
     *            the locale
     * @param formData_
     *            the form data
     */
    protected PasswordSyncStatusResource(final EbiPortalContext pContext_,
        final Locale locale_, final Form formData_)
    {
        m_pContext = pContext_;
        m_locale = locale_;
        m_formData = formData_;
    }

    /**
     * Gets the password sync status configuration, available applications,
     * errors and grace login state as JSON.
     * 
     * @return the user password sync status resource
     * @throws JSONException
     *             throws JSONException if error occurs while building
     *             JSONObject.
     */
    protected JSONArray getUserPasswordSyncStatusResourceAsJSON()
        throws JSONException
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Getting PolicyResourceAsJSON");
        }
        // Layout: index 0 configuration, 1 available apps, 2 errors, 3 grace-login state.
        final JSONArray userPasswordSyncStatusResources = new JSONArray();
        final Map<String, String> errors = new HashMap<String, String>();
        final Map<String, String> graceLogin = new HashMap<String, String>();

        try
        {

            // If this throws, indexes 0 and 1 get no values; no fallback configuration is put
            // before the errors at index 2.
            userPasswordSyncStatusResources.put(0, super.getConfiguration(
                m_pContext, m_locale));
            userPasswordSyncStatusResources.put(1, super.getAvailableApps(
                m_pContext, m_locale));

            // Set explicitly so the key is present even when nothing failed.
            errors.put(ERROR_MESSAGE_KEY, "");
            // Built without credentials; only its grace-login queries are used, and these take the
            // portal context.
            final LoginResource resource = new LoginResource();

            // If this succeeds but the remaining-count call throws, the map keeps only the flag,
            // next to an error message.
            graceLogin.put(USE_GRACE_LOGIN_KEY,
                String.valueOf(resource.isUsingGraceLogin(m_pContext)));
            graceLogin.put(GRACE_LOGIN_REMAINING_KEY, String.valueOf(resource
                .getGraceLoginRemaining(m_pContext)));
        }
        catch (final Exception e)
        {
            LOGGER.error(ChkPasswordSyncStatusRsrc.BUNDLE_ID,
                ChkPasswordSyncStatusRsrc.CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED,
                e);
            errors.put(ERROR_MESSAGE_KEY, LocalizationHelper
                .getString(ChkPasswordSyncStatusRsrc.BUNDLE_ID,
                    ChkPasswordSyncStatusRsrc.CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED,
                    m_locale));
        }
        // Added whatever happened in the try, so a failure still yields errors and a grace-login
        // map, which may be empty.
        userPasswordSyncStatusResources.put(2, errors);
        userPasswordSyncStatusResources.put(3, graceLogin);

        return userPasswordSyncStatusResources;
    }

    /**
     * Checks the user password sync status for the guid and user DN taken
     * from the form data.
     * 
     * @return the user password sync status
     * @throws JSONException throws JSONException if error occurs while building JSONObject.
     */
    protected JSONArray checkUserPasswordSyncStatus() throws JSONException
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("checkUserPasswordSyncStatus");
        }
        final JSONArray actionResults = new JSONArray();
        // Starts empty so that a failed check still puts an empty object at index 0.
        Map<String,String> status = new HashMap<String,String>();
        final Map<String, String> errors = new HashMap<String, String>();

        String guid = null;
        String userDN = null;

        // getFirst keeps only the first value of a repeated field; a missing field stays null and
        // is passed to the service as null.
        for (final String key : m_formData.keySet())
        {
            if (key.equals(GUID_KEY))
            {
                guid = m_formData.getFirst(key);
            }
            else if (key.equals(USER_DN_KEY))
            {
                userDN = m_formData.getFirst(key);
            }
        }

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("GUID: " + guid);
            LOGGER.debug("userDN: " + userDN);
        }

        try
        {
            // Replaces the empty default with the service's map only when the call returns
            // normally.
            status = super.checkUserPasswordSyncStatus(
                m_pContext, userDN, guid, m_locale);
        }
        catch (final PasswordSyncStatusException e)
        {
            // Must come before the generic catch; it uses the exception's own localized message
            // instead of the generic bundle text.
            LOGGER.error(e);
            errors.put(ERROR_MESSAGE_KEY, e.getLocalizedMessage(m_locale));
        }
        catch (final Exception e)
        {
            LOGGER.error(
                ChkPasswordSyncStatusRsrc.BUNDLE_ID,
                ChkPasswordSyncStatusRsrc.CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED,
                e);
            errors.put(ERROR_MESSAGE_KEY, LocalizationHelper.getString(
                ChkPasswordSyncStatusRsrc.BUNDLE_ID,
                ChkPasswordSyncStatusRsrc.CHECKPASSWORDSYNCSTATUS_ERROR_OCCURRED, m_locale));
        }

        // Layout: index 0 status, 1 errors, the latter empty on success.
        actionResults.put(0, status);
        actionResults.put(1, errors);
        
        return actionResults;
    }

}
