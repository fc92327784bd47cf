/*
 * Stand-in for the maker's EboJndiLdapUtility (com.sssw.fw.util.jndi), written for this project's
 * build. Not the real code.
 */
package com.sssw.fw.util.jndi;

/**
 * Helps to pass LDAP names through JNDI.
 */
public final class EboJndiLdapUtility
{
    /**
     * No instances.
     */
    private EboJndiLdapUtility()
    {
    }

    /**
     * Escapes what a JNDI composite name treats as special: the separator '/'.
     *
     * @param name
     *            an LDAP name
     * @return the escaped name
     */
    public static String escapeName(final String name)
    {
        return name.replace("/", "\\/");
    }
}
