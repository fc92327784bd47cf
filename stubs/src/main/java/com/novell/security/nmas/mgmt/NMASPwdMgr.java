/*
 * Stand-in for the maker's NMASPwdMgr (com.novell.security.nmas.mgmt), written for this project's
 * build. Not the real code: the universal password store, kept in the in-memory Directory.
 */
package com.novell.security.nmas.mgmt;

import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.sssw.fw.directory.client.Directory;

import org.codehaus.jettison.json.JSONObject;

/**
 * Reads and sets users' universal passwords.
 */
public class NMASPwdMgr
{
    /**
     * Gets a user's password.
     *
     * @param userDN
     *            the user's DN
     * @return the password, or null if there is no such user or no password
     */
    public String getPwd(final String userDN)
    {
        final JSONObject user = Directory.getInstance().findUser(userDN);
        return user == null ? null : user.optString("password", null);
    }

    /**
     * Sets a user's password, which ends its expired state.
     *
     * @param userDN
     *            the user's DN
     * @param password
     *            the new password
     * @throws NMASPwdException
     *             if there is no such user
     */
    public void setPwd(final String userDN, final String password) throws NMASPwdException
    {
        final JSONObject user = Directory.getInstance().findUser(userDN);
        if (user == null)
        {
            throw new NMASPwdException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.USER_NOT_FOUND, userDN);
        }
        Directory.set(user, "password", password);
        Directory.set(user, "passwordExpired", Boolean.FALSE);
    }
}
