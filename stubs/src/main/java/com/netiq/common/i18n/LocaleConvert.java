/*
 * Stand-in for the maker's LocaleConvert (com.netiq.common.i18n), written for this project's
 * build. Not the real code: it hands on to Locale.toLanguageTag.
 */
package com.netiq.common.i18n;

import java.util.Locale;

/**
 * Converts locales to their codes.
 */
public final class LocaleConvert
{
    /**
     * No instances.
     */
    private LocaleConvert()
    {
    }

    /**
     * Gets the RFC 3066 code of a locale, such as "zh-CN".
     *
     * @param locale
     *            the locale
     * @return the code
     */
    public static String getRFC3066CodeForLocale(final Locale locale)
    {
        return locale.toLanguageTag();
    }
}
