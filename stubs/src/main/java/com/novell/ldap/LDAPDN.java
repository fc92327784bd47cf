/*
 * Stand-in for the maker's LDAPDN (com.novell.ldap), written for this project's build. Not the
 * real code: it hands on to javax.naming.ldap.LdapName.
 */
package com.novell.ldap;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/**
 * Compares distinguished names.
 */
public final class LDAPDN
{
    /**
     * No instances.
     */
    private LDAPDN()
    {
    }

    /**
     * Tells whether two DNs name the same entry, ignoring case and the spaces around separators.
     *
     * @param dn1
     *            a DN
     * @param dn2
     *            another DN
     * @return true if they are the same
     * @throws IllegalArgumentException
     *             if a DN is malformed
     */
    public static boolean equals(final String dn1, final String dn2)
    {
        try
        {
            return new LdapName(dn1).equals(new LdapName(dn2));
        }
        catch (InvalidNameException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
