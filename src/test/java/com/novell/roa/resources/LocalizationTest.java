/*
 * Tests that messages and locale names follow the request's language. An unauthenticated GET of
 * the hint service is refused, and its error_message must match the SERVICE_NOT_AUTHORIZED text of
 * the bundle for each Accept-Language value; a language with no bundle falls back to English even
 * when the JVM default is German. LocaleResources is called directly with FakeRequest to check
 * that the 13 locales are named in the request language and sorted by that language's collator.
 * The last test checks that the IROARsrc keys mirror ROARsrc.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;

import com.novell.pwdmgt.service.NameValue;

import java.text.Collator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class LocalizationTest
{
    /**
     * The DN in the path is URL-encoded: %3D is '=' and %2C is ','.
     */
    private static final String HINT = "/pwdmgt/user/cn%3Djdoe%2Cou%3Dusers%2Co%3Ddata/hint";

    private static String notAuthorized(final String language) throws Exception
    {
        // No sign-in, so the service refuses and the message comes in the requested language.
        return new WebApp().header("Accept-Language", language).get(HINT).at(0).getString("error_message");
    }

    @Test
    public void messagesComeInTheRequestsLanguage() throws Exception
    {
        // A LinkedHashMap keeps the listed order; keys are Accept-Language tags, so zh-CN uses a
        // hyphen where the bundle class uses an underscore.
        final Map<String, ListResourceBundle> bundles = new LinkedHashMap<String, ListResourceBundle>();
        bundles.put("en", new ROARsrc_en());
        bundles.put("da", new ROARsrc_da());
        bundles.put("de", new ROARsrc_de());
        bundles.put("es", new ROARsrc_es());
        bundles.put("fr", new ROARsrc_fr());
        bundles.put("it", new ROARsrc_it());
        bundles.put("ja", new ROARsrc_ja());
        bundles.put("nl", new ROARsrc_nl());
        bundles.put("pt", new ROARsrc_pt());
        bundles.put("ru", new ROARsrc_ru());
        bundles.put("sv", new ROARsrc_sv());
        bundles.put("zh-CN", new ROARsrc_zh_CN());
        bundles.put("zh-TW", new ROARsrc_zh_TW());
        for (final Map.Entry<String, ListResourceBundle> bundle : bundles.entrySet())
        {
            // The language tag is the assertion message, so a failure names the language at fault.
            assertEquals(bundle.getKey(), bundle.getValue().getString(ROARsrc.SERVICE_NOT_AUTHORIZED.toString()),
                notAuthorized(bundle.getKey()));
        }
    }

    @Test
    public void languageWithoutBundleFallsBackToEnglish() throws Exception
    {
        final Locale before = Locale.getDefault();
        // A German default shows the fallback goes to English rather than to the JVM default; "ko"
        // has no bundle here.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            assertEquals("Service not authorized.", notAuthorized("ko"));
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    public void availableLocalesAsJsonInRequestLanguage() throws Exception
    {
        final LocaleResources resources = new LocaleResources();
        // The request is set straight into the field, and its German locale yields German names
        // such as "Deutsch".
        resources.m_servletRequest = FakeRequest.create(Locale.GERMAN);
        final JSONObject locales = resources.getAvailableLocalesAsJSON();
        assertEquals(13, locales.length());
        assertEquals("Deutsch", locales.getString("de"));
        assertEquals("Chinesisch (Taiwan)", locales.getString("zh-TW"));
    }

    @Test
    public void availableLocalesSortedByDisplayName() throws Exception
    {
        final List<NameValue> locales = new LocaleResources().getAvailableLocales(FakeRequest.create(Locale.FRENCH));
        assertEquals(13, locales.size());
        for (int i = 1; i < locales.size(); i++)
        {
            // Each neighbouring pair must compare as strictly less under the French collator, so
            // the list is ascending and holds no two equal names.
            assertEquals(-1, Integer.signum(Collator.getInstance(Locale.FRENCH).compare(locales.get(i - 1).getName(),
                locales.get(i).getName())));
        }
        // In French, de is "allemand", which sorts first.
        assertEquals("allemand", locales.get(0).getName());
        assertEquals("de", locales.get(0).getValue());
    }

    @Test
    public void gwtBundleAndKeysNameRoarsrc()
    {
        // The GWT bundle id is the ROARsrc bundle id with each dot replaced by an underscore, e.g.
        // "a.b.c" becomes "a_b_c".
        assertEquals(ROARsrc.BUNDLE_ID.toString().replace('.', '_'), IROARsrc.GWT_BUNDLE_ID.toString());
        assertEquals(ROARsrc.ERROR_DETERMINING_LOCALE.toString(), IROARsrc.ERROR_DETERMINING_LOCALE.toString());
        assertEquals(ROARsrc.ERROR_GETTING_USER_UUID.toString(), IROARsrc.ERROR_GETTING_USER_UUID.toString());
        assertEquals(ROARsrc.NOT_AUTHORIZED_USER.toString(), IROARsrc.NOT_AUTHORIZED_USER.toString());
        assertEquals(ROARsrc.NOT_LOGGEDIN_USER.toString(), IROARsrc.NOT_LOGGEDIN_USER.toString());
        assertEquals(ROARsrc.SERVICE_NOT_AUTHORIZED.toString(), IROARsrc.SERVICE_NOT_AUTHORIZED.toString());
        assertEquals(ROARsrc.SERVICE_NOT_FOUND.toString(), IROARsrc.SERVICE_NOT_FOUND.toString());
        assertEquals(ROARsrc.USER_IS_NOT_PROVIDED.toString(), IROARsrc.USER_IS_NOT_PROVIDED.toString());
        assertEquals(ROARsrc.BUNDLE_LOCALE, IROARsrc.BUNDLE_LOCALE);
    }
}
