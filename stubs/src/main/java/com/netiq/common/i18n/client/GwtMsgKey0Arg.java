/*
 * Stand-in for the maker's GwtMsgKey0Arg (com.netiq.common.i18n.client), written for this
 * project's build. Not the real code: it only names a key that a browser client reads.
 */
package com.netiq.common.i18n.client;

/**
 * The key of a message that a browser client reads.
 */
public class GwtMsgKey0Arg
{
    /**
     * The key.
     */
    private final String m_key;

    /**
     * Instantiates a new message key.
     *
     * @param key
     *            the key
     */
    public GwtMsgKey0Arg(final String key)
    {
        m_key = key;
    }

    /**
     * @return the key
     */
    public String toString()
    {
        return m_key;
    }
}
