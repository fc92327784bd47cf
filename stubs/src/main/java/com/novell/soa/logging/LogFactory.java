/*
 * Stand-in for the maker's LogFactory (com.novell.soa.logging), written for this project's build.
 * Not the real code: it hands on to log4j 1.2.
 */
package com.novell.soa.logging;

/**
 * Gives out loggers.
 */
public final class LogFactory
{
    /**
     * No instances.
     */
    private LogFactory()
    {
    }

    /**
     * Gets the logger of a class.
     *
     * @param type
     *            the class
     * @return the logger
     */
    public static Logger getLogger(final Class<?> type)
    {
        return new Logger(org.apache.log4j.Logger.getLogger(type));
    }
}
