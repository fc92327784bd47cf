/*
 * Stand-in for the maker's BundleId (com.netiq.common.i18n), written for this project's build.
 * Not the real code: it only names a resource bundle.
 */
package com.netiq.common.i18n;

/**
 * The name of a resource bundle, as given to ResourceBundle.getBundle.
 */
public class BundleId
{
    /**
     * The bundle's base name.
     */
    private final String m_name;

    /**
     * Instantiates a new bundle id.
     *
     * @param name
     *            the bundle's base name
     */
    public BundleId(final String name)
    {
        m_name = name;
    }

    /**
     * @return the bundle's base name
     */
    public String toString()
    {
        return m_name;
    }
}
