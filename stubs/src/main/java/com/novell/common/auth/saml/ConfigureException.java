/*
 * Stand-in for the maker's ConfigureException (com.novell.common.auth.saml), written for this
 * project's build. Not the real code.
 */
package com.novell.common.auth.saml;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizedException;
import com.netiq.common.i18n.MsgKey0Arg;

/**
 * Thrown for SSO settings that cannot be read or saved.
 */
public class ConfigureException
    extends LocalizedException
{
    private static final long serialVersionUID = 1L;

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
    public ConfigureException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(bundle, key, args);
    }
}
