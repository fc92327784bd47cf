/*
 * Stand-in for the maker's LocaleInfo (com.novell.soa.common.i18n), written for this project's
 * build. Not the real code.
 */
package com.novell.soa.common.i18n;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The locales the application supports: those that its messages (ROARsrc) are translated into.
 */
public final class LocaleInfo
{
    /**
     * The supported locales, English first.
     */
    private static final Set<Locale> SUPPORTED = Collections
        .unmodifiableSet(new LinkedHashSet<Locale>(Arrays.asList(Locale.ENGLISH,
            new Locale("da"), Locale.GERMAN, new Locale("es"), Locale.FRENCH, Locale.ITALIAN,
            Locale.JAPANESE, new Locale("nl"), new Locale("pt"), new Locale("ru"),
            new Locale("sv"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE)));

    /**
     * No instances.
     */
    private LocaleInfo()
    {
    }

    /**
     * @return the supported locales
     */
    public static Set<Locale> getApplicationSupportedLocales()
    {
        return SUPPORTED;
    }

    /**
     * @return the application's default locale, English
     */
    public static Locale getApplicationDefaultLocale()
    {
        return Locale.ENGLISH;
    }

    /**
     * Gets the name of a locale as shown in another locale.
     *
     * @param locale
     *            the locale to name
     * @param inLocale
     *            the locale to name it in
     * @return the display name
     */
    public static String getDisplayNameForLocale(final Locale locale, final Locale inLocale)
    {
        return locale.getDisplayName(inLocale);
    }
}
