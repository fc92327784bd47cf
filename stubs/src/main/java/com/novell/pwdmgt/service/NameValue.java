/*
 * Stand-in for the maker's NameValue (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code.
 */
package com.novell.pwdmgt.service;

/**
 * A name and its value.
 */
public class NameValue
{
    private final String m_name;

    private final String m_value;

    /**
     * Instantiates a new pair.
     *
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public NameValue(final String name, final String value)
    {
        m_name = name;
        m_value = value;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return the value
     */
    public String getValue()
    {
        return m_value;
    }
}
