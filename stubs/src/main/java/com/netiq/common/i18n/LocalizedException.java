/*
 * Stand-in written for this project's build: the one base class of the stand-in exceptions. Not
 * the maker's code.
 */
package com.netiq.common.i18n;

import java.util.Locale;

/**
 * An exception whose message is a key of a resource bundle, shown in any locale.
 */
public class LocalizedException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * The bundle of the message.
     */
    private final BundleId m_bundle;

    /**
     * The key of the message.
     */
    private final MsgKey0Arg m_key;

    /**
     * The message's arguments.
     */
    private final Object[] m_args;

    /**
     * Instantiates a new exception.
     *
     * @param bundle
     *            the bundle of the message
     * @param key
     *            the key of the message
     * @param args
     *            the message's arguments
     */
    public LocalizedException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(LocalizationHelper.getFormattedString(bundle, key, null, args));
        m_bundle = bundle;
        m_key = key;
        m_args = args;
    }

    /**
     * Instantiates a new exception that shows the message of its cause.
     *
     * @param cause
     *            the cause
     */
    public LocalizedException(final Throwable cause)
    {
        super(cause);
        final LocalizedException localized = cause instanceof LocalizedException
            ? (LocalizedException)cause : null;
        m_bundle = localized == null ? null : localized.m_bundle;
        m_key = localized == null ? null : localized.m_key;
        m_args = localized == null ? null : localized.m_args;
    }

    /**
     * Gets the message in a locale.
     *
     * @param locale
     *            the locale; null means the application default
     * @return the message
     */
    public String getLocalizedMessage(final Locale locale)
    {
        if (m_key == null)
        {
            return getMessage();
        }
        return LocalizationHelper.getFormattedString(m_bundle, m_key, locale, m_args);
    }
}
