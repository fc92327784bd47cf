/*
 * Starts the webapp in an embedded Jetty server on the loopback address the first time any client
 * needs a URL, and gives each WebApp instance its own headers and cookies for talking to it. call
 * builds each request from base() plus a path and adds the stored headers and cookies. It then
 * writes an optional URL-encoded form, records the response cookies, and reads the body as UTF-8
 * into a Reply. Reply parses that body as a JSON array on demand, and the static helpers build
 * paths and forms for the tests.
 */
package com.novell.roa.resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the webapp of src/main/webapp (its web.xml) in embedded Jetty on 127.0.0.1, started
 * once for the JVM, and a client of it with its own cookie store.
 */
final class WebApp
{
    /**
     * Set once by base() under the class lock; it stays null until the server has started.
     */
    private static String s_base;

    /**
     * Kept per client, so two WebApp objects hold separate sessions.
     */
    private final CookieManager m_cookies = new CookieManager();

    private final Map<String, String> m_headers = new HashMap<String, String>();

    /**
     * @return the base URL, starting the server the first time
     */
    static synchronized String base() throws Exception
    {
        if (s_base == null)
        {
            // Port 0 lets the system pick a free port, which is read back from the connector once
            // the server has started.
            final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
            final WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
            // Lets the webapp load classes from the test classpath before its own.
            webapp.setParentLoaderPriority(true);
            server.setHandler(webapp);
            server.start();
            s_base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
        }
        return s_base;
    }

    /**
     * @return the path of a user's service under /pwdmgt or /sso
     */
    static String path(final String root, final String dn, final String service)
    {
        try
        {
            // URL-encoding keeps the DN as one path segment: cn=admin,ou=users,o=data becomes
            // cn%3Dadmin%2Cou%3Dusers%2Co%3Ddata.
            return root + "/user/" + URLEncoder.encode(dn, "UTF-8") + "/" + service;
        }
        catch (IOException e)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new AssertionError(e);
        }
    }

    /**
     * @return the path of a service of the user cn=name,ou=users,o=data under /pwdmgt
     */
    static String pwdmgt(final String name, final String service)
    {
        return path("/pwdmgt", "cn=" + name + ",ou=users,o=data", service);
    }

    /**
     * @return an URL-encoded form of name, value pairs
     */
    static String form(final String... pairs) throws IOException
    {
        final StringBuilder form = new StringBuilder();
        // pairs must have an even length, because an odd count makes pairs[i + 1] throw. For
        // example, form("a", "1", "b", "x y") gives a=1&b=x+y.
        for (int i = 0; i < pairs.length; i += 2)
        {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Sends a header with every later request; a null value stops it.
     */
    WebApp header(final String name, final String value)
    {
        if (value == null)
        {
            m_headers.remove(name);
        }
        else
        {
            m_headers.put(name, value);
        }
        return this;
    }

    /**
     * Sends RESTAuthorization for the user with every later request.
     */
    WebApp signIn(final String user, final String password) throws IOException
    {
        return header("RESTAuthorization", Base64.getEncoder().encodeToString((user + ":" + password)
            .getBytes("UTF-8")));
    }

    Reply get(final String path) throws Exception
    {
        return call("GET", path, null);
    }

    Reply post(final String path, final String form) throws Exception
    {
        return call("POST", path, form);
    }

    Reply call(final String method, final String path, final String form) throws Exception
    {
        final URI uri = URI.create(base() + path);
        final HttpURLConnection connection = (HttpURLConnection)uri.toURL().openConnection();
        connection.setRequestMethod(method);
        for (final Map.Entry<String, String> header : m_headers.entrySet())
        {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // HttpURLConnection does not consult this private CookieManager, so the Cookie header it
        // returns for the URI is copied onto the request by hand.
        for (final Map.Entry<String, List<String>> cookie : m_cookies.get(uri,
            new HashMap<String, List<String>>()).entrySet())
        {
            for (final String value : cookie.getValue())
            {
                connection.addRequestProperty(cookie.getKey(), value);
            }
        }
        if (form != null)
        {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            final OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        final int status = connection.getResponseCode();
        // Stores any Set-Cookie headers of the reply so the next call on this client sends them
        // back.
        m_cookies.put(uri, connection.getHeaderFields());
        // For a status of 400 or above the body comes from the error stream, because
        // getInputStream throws for such statuses.
        final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte buffer
        // it never returns 0.
        for (int count = in.read(buffer); count > 0; count = in.read(buffer))
        {
            body.write(buffer, 0, count);
        }
        in.close();
        return new Reply(status, body.toString("UTF-8"));
    }

    /**
     * A response: its status and body.
     */
    static final class Reply
    {
        final int m_status;

        final String m_body;

        Reply(final int status, final String body)
        {
            m_status = status;
            m_body = body;
        }

        /**
         * Parses the body anew on each call; index is a position in the top-level JSON array.
         */
        JSONObject at(final int index) throws JSONException
        {
            return new JSONArray(m_body).getJSONObject(index);
        }

        int length() throws JSONException
        {
            return new JSONArray(m_body).length();
        }
    }
}
