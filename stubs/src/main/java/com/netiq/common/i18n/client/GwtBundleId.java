/*
 * Stand-in for the maker's GwtBundleId (com.netiq.common.i18n.client), written for this project's
 * build. Not the real code: it only names the bundle that a browser client reads.
 */
package com.netiq.common.i18n.client;

/**
 * The name under which a browser client finds a resource bundle.
 */
public class GwtBundleId
{
    /**
     * The bundle's name.
     */
    private final String m_name;

    /**
     * Instantiates a new bundle id.
     *
     * @param name
     *            the bundle's name
     */
    public GwtBundleId(final String name)
    {
        m_name = name;
    }

    /**
     * @return the bundle's name
     */
    public String toString()
    {
        return m_name;
    }
}
