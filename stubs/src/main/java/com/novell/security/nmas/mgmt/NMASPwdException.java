/*
 * Stand-in for the maker's NMASPwdException (com.novell.security.nmas.mgmt), written for this
 * project's build. Not the real code.
 */
package com.novell.security.nmas.mgmt;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizedException;
import com.netiq.common.i18n.MsgKey0Arg;

/**
 * Thrown for a failure of the universal password store.
 */
public class NMASPwdException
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
    public NMASPwdException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(bundle, key, args);
    }
}
