/*
 * Stand-in for the maker's PolicyService (com.novell.pwdmgt.service), written for this project's
 * build. Not the real code: it checks the signed-in user's record in the in-memory Directory
 * against the password policy there.
 */
package com.novell.pwdmgt.service;

import com.novell.pwdmgt.util.PasswordHelper;
import com.sssw.fw.directory.client.Directory;
import com.sssw.fw.exception.EboUnrecoverableSystemException;
import com.sssw.portal.api.EbiPortalContext;

import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

import org.codehaus.jettison.json.JSONObject;

/**
 * Tells whether the signed-in user meets the password policy.
 */
public class PolicyService
{
    private static final String VALID = "VALID";

    private static final String INVALID = "INVALID";

    private static final String NOTCHECKED = "NOTCHECKED";

    /**
     * Gets the status of each item of the policy: CHANGEPASSWORD, CHALLENGERESPONSE and HINT, each
     * VALID, INVALID or NOTCHECKED (the policy does not use it).
     *
     * @param pContext
     *            the portal context
     * @return the status by item
     * @throws NamingException
     *             if the directory has no such user
     * @throws EboUnrecoverableSystemException
     *             if no one is signed in
     */
    public Map<String, String> getPolicyStatus(final EbiPortalContext pContext)
        throws NamingException, EboUnrecoverableSystemException
    {
        final JSONObject user = PasswordHelper.getUserRecord(pContext);
        final JSONObject policy = Directory.getInstance().getPolicy();
        final Map<String, String> status = new HashMap<String, String>();
        status.put("CHANGEPASSWORD", user.optBoolean("passwordExpired") ? INVALID : VALID);
        if (!policy.optBoolean("challengeResponseInUse"))
        {
            status.put("CHALLENGERESPONSE", NOTCHECKED);
        }
        else
        {
            status.put("CHALLENGERESPONSE",
                ChallengeResponseService.coversPolicy(user, policy) ? VALID : INVALID);
        }
        if (!policy.optBoolean("hintInUse"))
        {
            status.put("HINT", NOTCHECKED);
        }
        else
        {
            status.put("HINT", HintService.hasValidHint(user) ? VALID : INVALID);
        }
        return status;
    }
}
