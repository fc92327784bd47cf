/*
 * Stand-in for the maker's PasswordSyncStatusService (com.novell.pwdmgt.service), written for
 * this project's build. Not the real code: the applications and each user's status there come
 * from the in-memory Directory.
 */
package com.novell.pwdmgt.service;

import com.novell.pwdmgt.api.PasswordSyncStatusException;
import com.novell.pwdmgt.resource.ChkPasswordSyncStatusRsrc;
import com.sssw.fw.directory.client.Directory;
import com.sssw.portal.api.EbiPortalContext;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Tells whether users' passwords have reached the connected applications.
 */
public class PasswordSyncStatusService
{
    /**
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale
     * @return the sync settings as strings
     */
    public Map<String, String> getConfiguration(final EbiPortalContext pContext,
        final Locale locale)
    {
        final Map<String, String> configuration = new LinkedHashMap<String, String>();
        configuration.put("showSyncStatus", String.valueOf(Directory.getInstance()
            .getPolicy().optBoolean("showSyncStatus")));
        return configuration;
    }

    /**
     * @param pContext
     *            the portal context
     * @param locale
     *            the locale
     * @return the applications' display names by id
     */
    public Map<String, String> getAvailableApps(final EbiPortalContext pContext,
        final Locale locale)
    {
        final JSONArray apps = Directory.getInstance().getSyncApplications();
        final Map<String, String> available = new LinkedHashMap<String, String>();
        for (int i = 0; i < apps.length(); i++)
        {
            available.put(apps.optJSONObject(i).optString("id"), apps.optJSONObject(i)
                .optString("name"));
        }
        return available;
    }

    /**
     * Gets a user's sync status in each application, by application id. The user is found by
     * DN, else by GUID; an application with no status for the user gives UNKNOWN.
     *
     * @param pContext
     *            the portal context
     * @param userDN
     *            the user's DN, or null
     * @param guid
     *            the user's GUID, or null
     * @param locale
     *            the locale
     * @return the status by application id
     * @throws PasswordSyncStatusException
     *             if there is no such user
     */
    public Map<String, String> checkUserPasswordSyncStatus(final EbiPortalContext pContext,
        final String userDN, final String guid, final Locale locale)
        throws PasswordSyncStatusException
    {
        final Directory directory = Directory.getInstance();
        JSONObject user = userDN == null ? null : directory.findUser(userDN);
        if (user == null && guid != null)
        {
            user = directory.findUserByGuid(guid);
        }
        if (user == null)
        {
            throw new PasswordSyncStatusException(ChkPasswordSyncStatusRsrc.BUNDLE_ID,
                ChkPasswordSyncStatusRsrc.USER_NOT_FOUND);
        }
        final JSONArray apps = directory.getSyncApplications();
        final Map<String, String> status = new LinkedHashMap<String, String>();
        for (int i = 0; i < apps.length(); i++)
        {
            final JSONObject app = apps.optJSONObject(i);
            status.put(app.optString("id"), app.optJSONObject("status").optString(
                user.optString("guid"), "UNKNOWN"));
        }
        return status;
    }
}
