/*
 * Tests the policy service, which reports password, challenge-response and hint status for the
 * signed-in user. Each item reads "Valid", "Invalid" or, for challenge-response, "Invalid: see
 * your administrator", and "Not checked" when the directory policy turns that item off. The test
 * that turns items off edits the shared policy in place and restores both flags in a finally
 * block.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;

import com.sssw.fw.directory.client.Directory;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class PolicyResourceTest
{
    /**
     * Signs in with a fresh client and returns the status object, the first in the reply.
     */
    private static JSONObject status(final String name, final String password) throws Exception
    {
        return new WebApp().signIn(name, password).get(WebApp.pwdmgt(name, "policy")).at(0);
    }

    @Test
    public void getGivesEachStatus() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(WebApp.pwdmgt("jdoe", "policy"));
        assertEquals("Valid", reply.at(0).getString("password_status"));
        assertEquals("Valid", reply.at(0).getString("challengeresponse_status"));
        assertEquals("Valid", reply.at(0).getString("hint_status"));
        // An empty second object means no error.
        assertEquals(0, reply.at(1).length());
        assertEquals("false", reply.at(2).getString("use_grace_login"));
    }

    @Test
    public void statusFollowsTheRecord() throws Exception
    {
        // The grace user's password is invalid, which is why it is on grace logins.
        assertEquals("Invalid", status("grace", "Grace1234").getString("password_status"));
        final JSONObject asmith = status("asmith", "Passw0rd1");
        // asmith has not answered the administrator's question, which gives the longer message.
        assertEquals("Invalid: see your administrator", asmith.getString("challengeresponse_status"));
        assertEquals("Invalid", asmith.getString("hint_status"));
        // leaky's hint contains the password, so the hint is invalid while the password itself is
        // not.
        assertEquals("Invalid", status("leaky", "Leaky1234").getString("hint_status"));
    }

    @Test
    public void itemsNotInUseAreNotChecked() throws Exception
    {
        final JSONObject policy = Directory.getInstance().getPolicy();
        Directory.set(policy, "challengeResponseInUse", Boolean.FALSE);
        Directory.set(policy, "hintInUse", Boolean.FALSE);
        try
        {
            final JSONObject asmith = status("asmith", "Passw0rd1");
            // With the item off in the policy, asmith's unanswered question and hint are no longer
            // judged.
            assertEquals("Not checked", asmith.getString("challengeresponse_status"));
            assertEquals("Not checked", asmith.getString("hint_status"));
        }
        finally
        {
            Directory.set(policy, "challengeResponseInUse", Boolean.TRUE);
            Directory.set(policy, "hintInUse", Boolean.TRUE);
        }
    }
}
