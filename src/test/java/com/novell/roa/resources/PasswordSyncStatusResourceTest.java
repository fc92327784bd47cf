/*
 * Tests the sync service. GET returns showSyncStatus, a map from application ids to display names,
 * an empty error_message and grace-login data. POST names a user by userDN or guid and returns
 * that user's status per application in the first object, with an empty second object when all
 * went well. When neither matches a user, the error lands in the second object.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordSyncStatusResourceTest
{
    private static final String SYNC = WebApp.pwdmgt("jdoe", "sync");

    @Test
    public void getGivesConfigurationAndApplications() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").get(SYNC);
        assertEquals("true", reply.at(0).getString("showSyncStatus"));
        // Applications are keyed by id, so the POST replies below use the same keys.
        assertEquals("{\"mail\":\"Mail server\",\"crm\":\"Customer records\"}", reply.at(1).toString());
        assertEquals("", reply.at(2).getString("error_message"));
        assertEquals("false", reply.at(3).getString("use_grace_login"));
    }

    @Test
    public void postGivesStatusByDnOrGuid() throws Exception
    {
        final WebApp jdoe = new WebApp().signIn("jdoe", "Secret123");
        final WebApp.Reply byDn = jdoe.post(SYNC, WebApp.form("userDN", "cn=jdoe,ou=users,o=data"));
        // One status per application id, in the same order as the GET map.
        assertEquals("{\"mail\":\"SYNCHRONIZED\",\"crm\":\"FAILED\"}", byDn.at(0).toString());
        assertEquals(0, byDn.at(1).length());
        // A guid alone selects a record whose statuses differ from jdoe's.
        assertEquals("{\"mail\":\"PENDING\",\"crm\":\"UNKNOWN\"}",
            jdoe.post(SYNC, WebApp.form("guid", "c8292d5e-acea-4884-86a8-f2bae1fd3f1b")).at(0).toString());
    }

    @Test
    public void postForUnknownUserGivesError() throws Exception
    {
        final WebApp.Reply reply = new WebApp().signIn("jdoe", "Secret123").post(SYNC,
            WebApp.form("userDN", "cn=nobody,o=data", "guid", "0000"));
        assertEquals("No user was found for this DN or GUID.", reply.at(1).getString("error_message"));
    }
}
