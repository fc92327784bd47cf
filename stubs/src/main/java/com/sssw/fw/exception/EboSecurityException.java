/*
 * Stand-in for the maker's EboSecurityException (com.sssw.fw.exception), written for this
 * project's build. Not the real code.
 */
package com.sssw.fw.exception;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizedException;
import com.netiq.common.i18n.MsgKey0Arg;

/**
 * Thrown for a failure of security.
 */
public class EboSecurityException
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
    public EboSecurityException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(bundle, key, args);
    }

    /**
     * Instantiates a new exception that shows the message of its cause.
     *
     * @param cause
     *            the cause
     */
    public EboSecurityException(final Throwable cause)
    {
        super(cause);
    }
}
