/*
 * Stand-in for the maker's Logger (com.novell.soa.logging), written for this project's build.
 * Not the real code: it hands on to log4j 1.2.
 */
package com.novell.soa.logging;

import com.netiq.common.i18n.BundleId;
import com.netiq.common.i18n.LocalizationHelper;
import com.netiq.common.i18n.MsgKey0Arg;

import java.util.Arrays;

/**
 * A logger that also writes the text of message keys.
 */
public final class Logger
{
    /**
     * The log4j logger written to.
     */
    private final org.apache.log4j.Logger m_logger;

    /**
     * Instantiates a new logger.
     *
     * @param logger
     *            the log4j logger written to
     */
    Logger(final org.apache.log4j.Logger logger)
    {
        m_logger = logger;
    }

    /**
     * @return true if trace is logged
     */
    public boolean isTraceEnabled()
    {
        return m_logger.isTraceEnabled();
    }

    /**
     * @return true if debug is logged
     */
    public boolean isDebugEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    /**
     * @param message
     *            the message
     */
    public void trace(final Object message)
    {
        m_logger.trace(message);
    }

    /**
     * @param message
     *            the message
     * @param t
     *            the cause
     */
    public void trace(final Object message, final Throwable t)
    {
        m_logger.trace(message, t);
    }

    /**
     * @param message
     *            the message
     */
    public void debug(final Object message)
    {
        m_logger.debug(message);
    }

    /**
     * @param message
     *            the message
     */
    public void error(final Object message)
    {
        m_logger.error(message);
    }

    /**
     * Logs the text of a key in the application default locale. A Throwable as the last argument
     * is logged as the cause.
     *
     * @param bundle
     *            the bundle
     * @param key
     *            the key
     * @param args
     *            the message's arguments, then the cause if any
     */
    public void error(final BundleId bundle, final MsgKey0Arg key, final Object... args)
    {
        final int last = args.length - 1;
        if (last >= 0 && args[last] instanceof Throwable)
        {
            m_logger.error(LocalizationHelper.getFormattedString(bundle, key, null,
                Arrays.copyOf(args, last)), (Throwable)args[last]);
        }
        else
        {
            m_logger.error(LocalizationHelper.getFormattedString(bundle, key, null, args));
        }
    }
}
