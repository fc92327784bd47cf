/*
 * Stand-in for the maker's SystemConfig (com.sssw.fw.core), written for this project's build.
 * Not the real code: the global properties are the JVM's system properties.
 */
package com.sssw.fw.core;

/**
 * The portal's global settings.
 */
public final class SystemConfig
{
    /**
     * The one instance.
     */
    private static final SystemConfig INSTANCE = new SystemConfig();

    /**
     * Only the one instance.
     */
    private SystemConfig()
    {
    }

    /**
     * @return the one instance
     */
    public static SystemConfig getInstance()
    {
        return INSTANCE;
    }

    /**
     * Gets a global property, given to the JVM with -Dname=value.
     *
     * @param name
     *            the property's name
     * @return its value, or null
     */
    public String getGlobalProperty(final String name)
    {
        return System.getProperty(name);
    }
}
