/*
 * Stand-in for the maker's LocaleService (com.novell.soa.common.i18n), written for this project's
 * build. Not the real code: the preferred locales are kept in the users' records in the in-memory
 * Directory.
 */
package com.novell.soa.common.i18n;

import com.netiq.common.i18n.LocaleConvert;
import com.novell.srvprv.spi.vdata.exception.VirtualDataException;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Reads and saves the locales a user prefers.
 */
public class LocaleService
{
    /**
     * Gets a user's preferred locales, in order of preference.
     *
     * @param pContext
     *            the portal context
     * @param user
     *            the user's DN
     * @param locale
     *            the locale of the display names
     * @return the display names by RFC 3066 code
     * @throws VirtualDataException
     *             if there is no such user
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     */
    public Map<String, String> readUsersLocaleValues(final EbiPortalContext pContext,
        final String user, final Locale locale) throws VirtualDataException,
        EboUnrecoverableSystemException
    {
        final JSONArray codes = record(user).optJSONArray("locales");
        final Map<String, String> locales = new LinkedHashMap<String, String>();
        for (int i = 0; codes != null && i < codes.length(); i++)
        {
            locales.put(codes.optString(i), LocaleInfo.getDisplayNameForLocale(
                Locale.forLanguageTag(codes.optString(i)), locale));
        }
        return locales;
    }

    /**
     * Gets the locales a user may choose: those the application supports.
     *
     * @param pContext
     *            the portal context
     * @param user
     *            the user's DN
     * @param locale
     *            the locale of the display names
     * @return the display names by RFC 3066 code
     * @throws VirtualDataException
     *             if there is no such user
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     */
    public Map<String, String> getAvailableLocales(final EbiPortalContext pContext,
        final String user, final Locale locale) throws VirtualDataException,
        EboUnrecoverableSystemException
    {
        record(user);
        final Map<String, String> locales = new LinkedHashMap<String, String>();
        for (final Locale supported : LocaleInfo.getApplicationSupportedLocales())
        {
            locales.put(LocaleConvert.getRFC3066CodeForLocale(supported), LocaleInfo
                .getDisplayNameForLocale(supported, locale));
        }
        return locales;
    }

    /**
     * Saves a user's preferred locales. Empty or null clears them.
     *
     * @param pContext
     *            the portal context
     * @param user
     *            the user's DN
     * @param selectedLocales
     *            RFC 3066 codes, comma-separated, in order of preference
     * @throws VirtualDataException
     *             if there is no such user or a code is not supported; nothing is saved then
     * @throws EboUnrecoverableSystemException
     *             not thrown here
     * @throws IOException
     *             not thrown here
     */
    public void saveUserLocales(final EbiPortalContext pContext, final String user,
        final String selectedLocales) throws EboUnrecoverableSystemException,
        VirtualDataException, IOException
    {
        final JSONObject record = record(user);
        final JSONArray codes = new JSONArray();
        for (final String selected : selectedLocales == null ? new String[0] : selectedLocales
            .split(","))
        {
            final String code = selected.trim();
            if (code.length() == 0)
            {
                continue;
            }
            if (!isSupported(code))
            {
                throw new VirtualDataException(LocalePreferenceRsrc.BUNDLE_ID,
                    LocalePreferenceRsrc.LOCALE_NOT_SUPPORTED, code);
            }
            codes.put(code);
        }
        Directory.set(record, "locales", codes);
    }

    /**
     * @param pContext
     *            the portal context
     * @param user
     *            the user's DN
     * @return the user's given name and surname
     * @throws VirtualDataException
     *             if there is no such user
     */
    public String getFormattedUserName(final EbiPortalContext pContext, final String user)
        throws VirtualDataException
    {
        final JSONObject record = record(user);
        return record.optString("givenName") + " " + record.optString("surname");
    }

    /**
     * @param code
     *            an RFC 3066 code
     * @return true if the application supports its locale
     */
    private static boolean isSupported(final String code)
    {
        for (final Locale supported : LocaleInfo.getApplicationSupportedLocales())
        {
            if (LocaleConvert.getRFC3066CodeForLocale(supported).equalsIgnoreCase(code))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param user
     *            a DN
     * @return the user's record
     * @throws VirtualDataException
     *             if there is no such user
     */
    private static JSONObject record(final String user) throws VirtualDataException
    {
        final JSONObject record = Directory.getInstance().findUser(user);
        if (record == null)
        {
            throw new VirtualDataException(LocalePreferenceRsrc.BUNDLE_ID,
                LocalePreferenceRsrc.USER_NOT_FOUND, user);
        }
        return record;
    }
}
