/*
 * Drives the SSO administration service of the admin user over HTTP through WebApp. The tests post
 * forms that save, delete, enable and disable the framework settings and named filters, then read
 * the settings back with GET to check what the server stored. A GET reply is a JSON array: element
 * 0 holds the framework settings, element 1 maps filter names to their settings, and element 2 has
 * an sso entry. A POST reply's element 0 carries success_message or error_message. Every request
 * signs in afresh, and all tests share one server for the JVM, so settings saved by one test stay
 * visible to the others.
 */
package com.novell.roa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Base64;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class SSOAdminResourceTest
{
    /**
     * The DN is URL-encoded into the path, giving
     * /sso/user/cn%3Dadmin%2Cou%3Dusers%2Co%3Ddata/sso.
     */
    private static final String SSO = WebApp.path("/sso", "cn=admin,ou=users,o=data", "sso");

    /**
     * A short PEM-framed text that the tests send as a certificate, either base64-encoded as
     * cliCert or written to a file and named as cert; the saves expect the server to report it as
     * Valid.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\nMIIBtest+/==\n-----END CERTIFICATE-----";

    private static WebApp admin() throws Exception
    {
        return new WebApp().signIn("admin", "Admin1234");
    }

    /**
     * Posts the name, value pairs as a form and returns element 0 of the reply, where
     * success_message, error_message and the validity fields appear.
     */
    private static JSONObject save(final String... form) throws Exception
    {
        return admin().post(SSO, WebApp.form(form)).at(0);
    }

    /**
     * Returns one filter's settings from element 1 of a fresh GET, or null when no filter has that
     * name; deleteFilters relies on that null.
     */
    private static JSONObject filter(final String name) throws Exception
    {
        return admin().get(SSO).at(1).optJSONObject(name);
    }

    private static String changes(final JSONObject settings) throws Exception
    {
        // Turned into a JSON string so a whole change map can be compared at once; a field that
        // was changed appears with the value changed.
        return settings.getJSONArray("changes").getJSONObject(0).toString();
    }

    private static String base64(final String text) throws Exception
    {
        return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
    }

    private static String tempFile(final String content) throws Exception
    {
        // Only the bare file name is returned, so the save names a file in this JVM's default temp
        // directory, and the embedded server runs in the same JVM.
        final File file = File.createTempFile("sso-test", ".pem");
        file.deleteOnExit();
        final FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file.getName();
    }

    @Test
    public void getAfterStartShowsEverythingUnchanged() throws Exception
    {
        final WebApp.Reply reply = admin().get(SSO);
        // Element 0, the framework settings, is expected to have exactly four fields.
        assertEquals(4, reply.at(0).length());
        final JSONObject legacy = reply.at(1).getJSONObject("legacy");
        assertEquals("900", legacy.getString("expInt"));
        assertEquals("uid", legacy.getString("attr"));
        assertEquals("false", legacy.getString("isChanged"));
        // No entry of the change map may carry the value changed, and the map itself serves as the
        // failure message.
        assertFalse(changes(legacy), changes(legacy).contains("\"changed\""));
        assertEquals("sso", reply.at(2).getString("sso"));
    }

    @Test
    public void saveFramework() throws Exception
    {
        // cliCert is URL-encoded here and again by form, so the server receives it still
        // URL-encoded once; cliSign is sent as plain base64.
        final JSONObject saved = save("header", "fw", "cliCert", URLEncoder.encode(base64(CERT), "UTF-8"), "cliSign",
            base64("key bytes"), "signKeyPassword", "secret", "enable", "true");
        assertEquals("The SSO framework settings have been saved.", saved.getString("success_message"));
        assertEquals("Valid", saved.getString("validKey"));
        assertEquals("Valid", saved.getString("validCert"));
        assertEquals("true", saved.getString("ssoEnabled"));
        final JSONObject framework = admin().get(SSO).at(0);
        assertEquals("true", framework.getString("ssoEnabled"));
        assertEquals("Valid", framework.getString("signingKey"));
        // Each of the three framework fields set by the save is marked changed.
        assertEquals("{\"ssoEnabled\":\"changed\",\"signingKey\":\"changed\",\"signingCert\":\"changed\"}",
            changes(framework));
    }

    @Test
    public void saveKerberos() throws Exception
    {
        assertEquals("The SSO settings of kerberos have been saved.", save("header", "kerberos", "server",
            "HTTP/web@EXAMPLE.COM", "serverPassword", "pw", "byPassword", "true", "byAttr", "true", "attr", "uid", "int",
            "7200").getString("success_message"));
        final JSONObject kerberos = filter("kerberos");
        assertEquals("HTTP/web@EXAMPLE.COM", kerberos.getString("server"));
        // The password is read back base64-encoded, so pw comes back as the base64 of pw.
        assertEquals(base64("pw"), kerberos.getString("serverPassword"));
        assertEquals("uid", kerberos.getString("attr"));
        assertEquals("7200", kerberos.getString("expInt"));
        assertEquals("true", kerberos.getString("isChanged"));
    }

    @Test
    public void saveSapFromFiles() throws Exception
    {
        // cert and sign name temp files rather than carrying inline content, so the certificate
        // and key come from disk.
        final JSONObject saved = save("header", "sap", "cert", tempFile(CERT), "sign", tempFile("key"), "certPath",
            "/opt/sap/cert", "libPath", "/opt/sap/lib", "int", "1200", "enable", "true");
        assertEquals("The SSO settings of sap have been saved.", saved.getString("success_message"));
        assertEquals("Valid", saved.getString("validCert"));
        final JSONObject sap = filter("sap");
        assertEquals("/opt/sap/cert", sap.getString("certPath"));
        assertEquals("/opt/sap/lib", sap.getString("libPath"));
        assertEquals("true", sap.getString("ssoEnabled"));
        assertEquals("Valid", sap.getString("signingKey"));
        assertEquals("true", sap.getString("isChanged"));
    }

    @Test
    public void saveNewCustomFilter() throws Exception
    {
        assertEquals("The SSO settings of webshop have been saved.", save("header", "webshop", "cliCert",
            URLEncoder.encode(base64(CERT), "UTF-8"), "byAttr", "true", "attr", "mail", "int", "300")
            .getString("success_message"));
        final JSONObject webshop = filter("webshop");
        assertEquals("300", webshop.getString("expInt"));
        assertEquals("mail", webshop.getString("attr"));
        assertEquals("Valid", webshop.getString("signingCert"));
        assertEquals("true", webshop.getString("isChanged"));
        // Saving under WebShop updates the filter read back as webshop, so filter names are
        // matched without regard to case.
        assertEquals("The SSO settings of webshop have been saved.", save("header", "WebShop", "int", "600")
            .getString("success_message"));
        assertEquals("600", filter("webshop").getString("expInt"));
    }

    @Test
    public void deleteFilters() throws Exception
    {
        // Two throwaway filters let both delete forms be checked: a POST with action DELETE and an
        // HTTP DELETE with the header in its body.
        save("header", "temp-a", "int", "60");
        save("header", "temp-b", "int", "60");
        assertEquals("The SSO settings have been deleted.",
            save("action", "DELETE", "header", "temp-a").getString("success_message"));
        assertEquals("The SSO settings have been deleted.",
            admin().call("DELETE", SSO, WebApp.form("header", "temp-b")).at(0).getString("success_message"));
        assertEquals(null, filter("temp-a"));
        assertEquals(null, filter("temp-b"));
        // A DELETE with no header names no filter and must report an error.
        assertEquals("The SSO settings could not be deleted.",
            admin().call("DELETE", SSO, WebApp.form("action", "DELETE")).at(0).getString("error_message"));
    }

    @Test
    public void enableAndDisableFilters() throws Exception
    {
        assertEquals("The SSO filters have been enabled.",
            save("action", "ENABLE", "header", "portal").getString("success_message"));
        assertEquals("true", filter("portal").getString("ssoEnabled"));
        assertEquals("The SSO filters have been disabled.",
            save("action", "DISABLE", "header", "portal").getString("success_message"));
        assertEquals("false", filter("portal").getString("ssoEnabled"));
        // legacy has no signing certificate, so enabling it fails with a detail message and leaves
        // it disabled.
        final JSONObject failed = save("action", "ENABLE", "header", "legacy");
        assertEquals("The SSO filter could not be enabled.", failed.getString("error_message"));
        assertEquals("The signing certificate is empty.", failed.getString("error_message_detail"));
        assertEquals("false", filter("legacy").getString("ssoEnabled"));
    }

    @Test
    public void mistakesSaveNothing() throws Exception
    {
        // The filter map's JSON text is compared verbatim at the end, so any write by the failing
        // saves below would show as a difference.
        final String before = admin().get(SSO).at(1).toString();
        // 30s is not a whole number of seconds, so the interval check rejects it.
        assertEquals("The expiration interval is not valid: give a whole number of seconds above 0.",
            save("header", "sap", "int", "30s").getString("error_message"));
        // Enabling a filter with no certificate at all is refused.
        assertEquals("The signing certificate is empty.",
            save("header", "nocert", "int", "60", "enable", "true").getString("error_message"));
        // A server principal with an empty password breaks the both-or-neither rule.
        assertEquals("Give both the server principal and its password, or neither.", save("header", "kerberos",
            "byPassword", "true", "server", "HTTP/web@EXAMPLE.COM", "serverPassword", "").getString("error_message"));
        // The SAP filter gets a key, a certificate and a library path, but no certificate path.
        assertEquals("The certificate path is empty.", save("header", "sap", "cliCert", base64(CERT), "cliSign",
            base64("key"), "int", "60", "libPath", "/opt/lib", "enable", "true").getString("error_message"));
        assertEquals(before, admin().get(SSO).at(1).toString());
    }

    @Test
    public void certificateIsNotReadFromOutsideTheTempDirectory() throws Exception
    {
        // A relative path that climbs out of the temp directory must leave the certificate
        // Unassigned, both in the reply and in the stored filter.
        assertEquals("Unassigned", save("header", "pathcheck", "cert", "../../etc/passwd", "int", "60")
            .getString("validCert"));
        assertEquals("Unassigned", filter("pathcheck").getString("signingCert"));
    }
}
