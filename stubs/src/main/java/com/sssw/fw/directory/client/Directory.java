/*
 * Stand-in written for this project's build: the identity vault (a directory server) that the
 * maker's services read and write, kept in memory over the JSON data file directory.json. Not the
 * maker's code. Changes live until the server stops.
 */
package com.sssw.fw.directory.client;

import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * The users, the password policy, the password-sync applications and the SSO settings.
 */
public final class Directory
{
    /**
     * The system property that names another data file than the one in the war.
     */
    public static final String FILE_PROPERTY = "directory.file";

    private static final Logger LOGGER = LogFactory.getLogger(Directory.class);

    /**
     * The one instance, loaded when first needed.
     */
    private static Directory s_instance;

    /**
     * The data, changed in place.
     */
    private final JSONObject m_data;

    /**
     * The SSO settings as they were loaded, which stay in effect until a restart.
     */
    private final JSONObject m_ssoInEffect;

    /**
     * Instantiates a new directory.
     *
     * @param data
     *            the data
     */
    private Directory(final JSONObject data)
    {
        m_data = data;
        final JSONObject sso = data.optJSONObject("sso");
        m_ssoInEffect = sso == null ? null : copy(sso);
    }

    /**
     * Gets the directory, loading the data file the first time.
     *
     * @return the directory
     * @throws IllegalStateException
     *             if the data file cannot be read
     */
    public static synchronized Directory getInstance()
    {
        if (s_instance == null)
        {
            final String file = System.getProperty(FILE_PROPERTY);
            try
            {
                final InputStream in = file == null ? Directory.class
                    .getResourceAsStream("/directory.json") : new FileInputStream(file);
                final ByteArrayOutputStream text = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int count = in.read(buffer); count > 0; count = in.read(buffer))
                {
                    text.write(buffer, 0, count);
                }
                in.close();
                s_instance = new Directory(new JSONObject(text.toString("UTF-8")));
                LOGGER.debug("Directory data loaded from " + (file == null ? "the war" : file));
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read the directory data", e);
            }
            catch (JSONException e)
            {
                throw new IllegalStateException("Cannot parse the directory data", e);
            }
        }
        return s_instance;
    }

    /**
     * Finds a user by DN.
     *
     * @param dn
     *            the DN, compared as an LDAP name
     * @return the user's record, or null if there is none or the DN is malformed
     */
    public JSONObject findUser(final String dn)
    {
        final LdapName name = parse(dn);
        for (final JSONObject user : users())
        {
            if (name != null && name.equals(parse(user.optString("dn"))))
            {
                return user;
            }
        }
        return null;
    }

    /**
     * Finds the users that a sign-in name means: the user of that DN, or the users whose cn has
     * that value.
     *
     * @param name
     *            a DN or a cn value
     * @return the users found
     */
    public List<JSONObject> findUsers(final String name)
    {
        final List<JSONObject> found = new ArrayList<JSONObject>();
        final LdapName dn = parse(name);
        for (final JSONObject user : users())
        {
            final LdapName userDn = parse(user.optString("dn"));
            final Rdn first = userDn.getRdn(userDn.size() - 1);
            if (userDn.equals(dn) || first.getType().equalsIgnoreCase("cn")
                && first.getValue().toString().equalsIgnoreCase(name))
            {
                found.add(user);
            }
        }
        return found;
    }

    /**
     * Finds a user by GUID.
     *
     * @param guid
     *            the GUID
     * @return the user's record, or null
     */
    public JSONObject findUserByGuid(final String guid)
    {
        for (final JSONObject user : users())
        {
            if (user.optString("guid").equalsIgnoreCase(guid))
            {
                return user;
            }
        }
        return null;
    }

    /**
     * @return the password policy
     */
    public JSONObject getPolicy()
    {
        return m_data.optJSONObject("policy");
    }

    /**
     * @return the password-sync applications
     */
    public JSONArray getSyncApplications()
    {
        return m_data.optJSONArray("syncApplications");
    }

    /**
     * @return the SSO settings that saves change, or null if the data has none
     */
    public JSONObject getSsoInConfig()
    {
        return m_data.optJSONObject("sso");
    }

    /**
     * @return the SSO settings loaded at start, or null if the data has none
     */
    public JSONObject getSsoInEffect()
    {
        return m_ssoInEffect;
    }

    /**
     * Sets or, with a null value, removes a value of a record.
     *
     * @param record
     *            the record
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public static void set(final JSONObject record, final String key, final Object value)
    {
        synchronized (Directory.class)
        {
            try
            {
                record.put(key, value);
            }
            catch (JSONException e)
            {
                throw new IllegalArgumentException(key, e);
            }
        }
    }

    /**
     * Copies a record deeply.
     *
     * @param record
     *            the record
     * @return the copy
     */
    public static JSONObject copy(final JSONObject record)
    {
        try
        {
            return new JSONObject(record.toString());
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the users' records
     */
    private List<JSONObject> users()
    {
        final JSONArray users = m_data.optJSONArray("users");
        final List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < users.length(); i++)
        {
            list.add(users.optJSONObject(i));
        }
        return list;
    }

    /**
     * @param dn
     *            a DN
     * @return its LDAP name, or null if it is malformed
     */
    private static LdapName parse(final String dn)
    {
        try
        {
            return new LdapName(dn);
        }
        catch (InvalidNameException e)
        {
            return null;
        }
    }
}
