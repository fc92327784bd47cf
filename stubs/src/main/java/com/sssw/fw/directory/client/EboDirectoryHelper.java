/*
 * Stand-in for the maker's EboDirectoryHelper (com.sssw.fw.directory.client), written for this
 * project's build. Not the real code: it reads the in-memory Directory.
 */
package com.sssw.fw.directory.client;

import com.novell.common.auth.JAASHelper;
import com.novell.pwdmgt.resource.PasswordChangeRsrc;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.security.Principal;

import org.codehaus.jettison.json.JSONObject;

/**
 * Reads directory data of the signed-in user.
 */
public final class EboDirectoryHelper
{
    /**
     * No instances.
     */
    private EboDirectoryHelper()
    {
    }

    /**
     * Gets the GUID of the signed-in user.
     *
     * @param pContext
     *            the portal context
     * @return the GUID
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     */
    public static String getUserUUID(final EbiPortalContext pContext)
        throws EboUnrecoverableSystemException
    {
        final Principal user = JAASHelper.getUser(pContext.getHttpServletRequest()
            .getSession(false));
        final JSONObject record = JAASHelper.isUserGuest(user) ? null : Directory
            .getInstance().findUser(user.getName());
        if (record == null)
        {
            throw new EboUnrecoverableSystemException(PasswordChangeRsrc.BUNDLE_ID,
                PasswordChangeRsrc.NOT_SIGNED_IN);
        }
        return record.optString("guid");
    }
}
