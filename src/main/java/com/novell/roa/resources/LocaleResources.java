/*
 * Lists the application's supported locales with their RFC 3066 codes and display names, where
 * each name is rendered in the locale of the requesting client. The GET on /locale returns them as
 * a JSON object keyed by code. The plain method returns a list of name/value pairs sorted for the
 * request's locale. Both read the supported-locale set from LocaleInfo on every call.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocaleConvert;
import com.novell.pwdmgt.service.NameValue;
import com.novell.pwdmgt.util.PasswordMgtUtil;
import com.novell.soa.common.i18n.LocaleInfo;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * The Class LocaleResources.
 */
@Path("/locale")
public final class LocaleResources
{
    /**
     * The servlet request.
     */
    @Context
    HttpServletRequest m_servletRequest;

    /**
     * The LOGGER.
     */
    private static final Logger LOGGER = LogFactory
        .getLogger(LocaleResources.class);

    /**
     * Gets the available locales as an HTTP GET method call.
     * 
     * @return the available locales
     * @throws JSONException
     *             throws JSONException if error occurs while building
     *             JSONObject.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getAvailableLocalesAsJSON() throws JSONException
    {
        LOGGER.debug("In getAvailableLocales GET:");
        // Keyed by RFC 3066 code, so two locales mapping to the same code would leave only the
        // last one put.
        final JSONObject availableLocalesJson = new JSONObject();
        final Set<Locale> availableLocales = LocaleInfo
            .getApplicationSupportedLocales();
        // Entries follow the set's iteration order; unlike getAvailableLocales, nothing is sorted
        // here.
        for (final Locale locale : availableLocales)
        {
            final String value = LocaleConvert
                .getRFC3066CodeForLocale(locale);
            // The display name is in the caller's language, taken from the request injected
            // through @Context, not in the listed locale's own language.
            availableLocalesJson.put(value,
                LocaleInfo.getDisplayNameForLocale(locale,
                    m_servletRequest.getLocale()));
        }
        return availableLocalesJson;
    }

    /**
     * Gets the available locales.
     * 
     * @param servletRequest
     *            the servlet request
     * @return the available locales
     */
    public List<NameValue> getAvailableLocales(
        final HttpServletRequest servletRequest)
    {
        final List<NameValue> avaiLocales = new ArrayList<NameValue>();

        final Set<Locale> availableLocales = LocaleInfo
            .getApplicationSupportedLocales();

        for (final Locale locale : availableLocales)
        {
            final String value = LocaleConvert
                .getRFC3066CodeForLocale(locale);
            // NameValue gets the display name first and the code second, so the sort below orders
            // by what the user reads.
            avaiLocales.add(new NameValue(LocaleInfo.getDisplayNameForLocale(
                locale, servletRequest.getLocale()), value));
        }
        // The comparator is built from the request's locale so the ordering follows that
        // language's rules.
        final PasswordMgtUtil.SortNameValue nameValueComparator = new PasswordMgtUtil.SortNameValue(
            servletRequest.getLocale());

        Collections.sort(avaiLocales, nameValueComparator);

        return avaiLocales;
    }
}
