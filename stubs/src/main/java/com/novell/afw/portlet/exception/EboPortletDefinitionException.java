/*
 * Stand-in for the maker's EboPortletDefinitionException (com.novell.afw.portlet.exception),
 * written for this project's build. Not the real code.
 */
package com.novell.afw.portlet.exception;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizedException;
import com.netiq.common.i18n.MsgKey0Arg;

/**
 * Thrown for a faulty portlet definition.
 */
public class EboPortletDefinitionException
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
    public EboPortletDefinitionException(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        super(bundle, key, args);
    }
}
