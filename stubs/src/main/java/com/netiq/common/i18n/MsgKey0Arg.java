/*
 * Stand-in for the maker's MsgKey0Arg (com.netiq.common.i18n), written for this project's build.
 * Not the real code: it only names a key of a resource bundle.
 */
package com.netiq.common.i18n;

/**
 * The key of a message in a resource bundle. The stand-in bundles also use it for messages that
 * take arguments; LocalizationHelper.getFormattedString fills them.
 */
public class MsgKey0Arg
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
    public MsgKey0Arg(final String key)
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
