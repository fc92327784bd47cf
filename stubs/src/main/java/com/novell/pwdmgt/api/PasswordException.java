/*
 * Stand-in for the maker's PasswordException (com.novell.pwdmgt.api), written for this project's
 * build. Not the real code.
 */
package com.novell.pwdmgt.api;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizedException;
import com.netiq.common.i18n.MsgKey0Arg;

/**
 * Thrown for a new password that cannot be saved.
 */
public class PasswordException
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
    public PasswordException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(bundle, key, args);
    }
}
