/*
 * Stand-in for the maker's LocalizationHelper (com.netiq.common.i18n), written for this project's
 * build. Not the real code: it hands on to ResourceBundle and MessageFormat.
 */
package com.netiq.common.i18n;

import com.novell.soa.common.i18n.LocaleInfo;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up the text of a message key in a bundle, in a locale.
 */
public final class LocalizationHelper
{
    /**
     * Without this control, a locale with no bundle would get the bundle of the JVM's default
     * locale instead of the base bundle.
     */
    private static final ResourceBundle.Control NO_FALLBACK = ResourceBundle.Control
        .getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

    /**
     * No instances.
     */
    private LocalizationHelper()
    {
    }

    /**
     * Gets the text of a key.
     *
     * @param bundle
     *            the bundle
     * @param key
     *            the key
     * @param locale
     *            the locale; null means the application default
     * @return the text
     */
    public static String getString(final BundleId bundle, final MsgKey0Arg key,
        final Locale locale)
    {
        return ResourceBundle.getBundle(bundle.toString(), orDefault(locale), NO_FALLBACK)
            .getString(key.toString());
    }

    /**
     * Gets the text of a key with its arguments filled in.
     *
     * @param bundle
     *            the bundle
     * @param key
     *            the key
     * @param locale
     *            the locale; null means the application default
     * @param args
     *            the arguments
     * @return the text
     */
    public static String getFormattedString(final BundleId bundle,
        final MsgKey0Arg key, final Locale locale, final Object... args)
    {
        final String text = getString(bundle, key, locale);
        if (args.length == 0)
        {
            return text;
        }
        return new MessageFormat(text, orDefault(locale)).format(args);
    }

    /**
     * @param locale
     *            a locale or null
     * @return the locale, or the application default for null
     */
    private static Locale orDefault(final Locale locale)
    {
        return locale == null ? LocaleInfo.getApplicationDefaultLocale() : locale;
    }
}
