/*
 * Stand-in for the maker's SSOConfiguration (com.novell.common.auth.sso), written for this
 * project's build. Not the real code: the settings are the SSO section of the in-memory
 * Directory. What saves change ("in config") takes effect only at a restart; until then the
 * settings loaded at start stay "in effect".
 */
package com.novell.common.auth.sso;

import com.novell.common.auth.saml.ConfigureException;
import com.novell.sso.resource.SSORsrc;
import com.sssw.fw.directory.client.Directory;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * The SSO settings: the framework's, and those of the filters, the built-in kerberos and sap
 * and custom ones. Each view that this object gives out of the settings in config is a working
 * copy, the same object whichever typed view asks for it; its save() checks it and writes it to
 * the config.
 */
public class SSOConfiguration
{
    private static final String KERBEROS = "kerberos";

    private static final String SAP = "sap";

    private static final String FRAMEWORK = "framework";

    private static final String FILTERS = "filters";

    /**
     * The settings that saves change, or null if the data has none.
     */
    private final JSONObject m_config;

    /**
     * The settings loaded at start.
     */
    private final JSONObject m_effect;

    /**
     * The working copies given out, by filter name; null names the framework.
     */
    private final Map<String, Settings> m_views = new HashMap<String, Settings>();

    /**
     * Instantiates a new configuration.
     *
     * @throws ConfigureException
     *             if the settings cannot be read
     */
    public SSOConfiguration() throws ConfigureException
    {
        try
        {
            m_config = Directory.getInstance().getSsoInConfig();
            m_effect = Directory.getInstance().getSsoInEffect();
        }
        catch (IllegalStateException e)
        {
            throw new ConfigureException(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES);
        }
    }

    /**
     * @return the names of the filters in config, or null if there are no SSO settings
     */
    public String[] getFilterNamesInConfig()
    {
        if (m_config == null)
        {
            return null;
        }
        final List<String> names = new ArrayList<String>();
        for (final Iterator<?> keys = m_config.optJSONObject(FILTERS).keys(); keys.hasNext();)
        {
            names.add((String)keys.next());
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * @param name
     *            a filter's name
     * @return the working copy of the filter in config, or null if there is none
     */
    public IFilter getFilterInConfig(final String name)
    {
        return view(name);
    }

    /**
     * @param name
     *            a filter's name
     * @return the filter in effect
     * @throws IllegalArgumentException
     *             if no such filter is in effect
     */
    public IFilter getFilterInEffect(final String name)
    {
        final JSONObject filter = m_effect.optJSONObject(FILTERS).optJSONObject(name);
        if (filter == null)
        {
            throw new IllegalArgumentException(name);
        }
        return new Settings(name, Directory.copy(filter));
    }

    /**
     * @return the working copy of the kerberos filter in config
     */
    public IKerberosFilter getFilterKerberosInConfig()
    {
        return view(KERBEROS);
    }

    /**
     * @return the kerberos filter in effect
     */
    public IKerberosFilter getFilterKerberosInEffect()
    {
        return (IKerberosFilter)getFilterInEffect(KERBEROS);
    }

    /**
     * @return the working copy of the sap filter in config
     */
    public ISAPFilter getFilterSAPInConfig()
    {
        return view(SAP);
    }

    /**
     * @return the sap filter in effect
     */
    public ISAPFilter getFilterSAPInEffect()
    {
        return (ISAPFilter)getFilterInEffect(SAP);
    }

    /**
     * @return the working copy of the framework settings in config
     */
    public IFrameWork getFrameWorkInConfig()
    {
        return view(null);
    }

    /**
     * @return the framework settings in effect
     */
    public IFrameWork getFrameWorkInEffect()
    {
        return new Settings(null, Directory.copy(m_effect.optJSONObject(FRAMEWORK)));
    }

    /**
     * Starts a new custom filter, which goes into config when it is saved.
     *
     * @param name
     *            the filter's name
     */
    public void addFilter(final String name)
    {
        m_views.put(name, new Settings(name, new JSONObject()));
    }

    /**
     * Removes a custom filter from config.
     *
     * @param name
     *            the filter's name
     * @throws ConfigureException
     *             for the built-in filters, which stay
     */
    public void removeFilter(final String name) throws ConfigureException
    {
        if (KERBEROS.equals(name) || SAP.equals(name))
        {
            throw new ConfigureException(SSORsrc.BUNDLE_ID, SSORsrc.BUILTIN_FILTER, name);
        }
        Directory.set(m_config.optJSONObject(FILTERS), name, null);
        m_views.remove(name);
    }

    /**
     * @param name
     *            a filter's name, or null for the framework
     * @return its working copy, or null if it is not in config
     */
    private Settings view(final String name)
    {
        if (!m_views.containsKey(name))
        {
            final JSONObject source = name == null ? m_config.optJSONObject(FRAMEWORK)
                : m_config.optJSONObject(FILTERS).optJSONObject(name);
            if (source == null)
            {
                return null;
            }
            m_views.put(name, new Settings(name, Directory.copy(source)));
        }
        return m_views.get(name);
    }

    /**
     * @param value
     *            a value
     * @return true if it is null or blank
     */
    private static boolean isEmpty(final String value)
    {
        return value == null || value.trim().length() == 0;
    }

    /**
     * The settings of an SSO filter.
     */
    public interface IFilter
    {
        /** @return the expiration interval in seconds, or null */
        Long getExpiration();

        /** @param seconds the expiration interval, above 0 */
        void setExpiration(long seconds);

        /** @return the header, or null */
        String getHeader();

        /** @param header the header */
        void setHeader(String header);

        /** @return the attribute that maps users, or null */
        String getMappingAttr();

        /** @param attr the attribute that maps users */
        void setMappingAttr(String attr);

        /** @return Boolean.TRUE or Boolean.FALSE */
        Boolean getEnabled();

        /** @param enabled whether the filter is on */
        void setEnabled(boolean enabled);

        /** @return the certificate, or null */
        String getCertificate();

        /** @param certificate the certificate */
        void setCertificate(String certificate);

        /**
         * Checks these settings and writes them to the config.
         *
         * @throws ConfigureException
         *             one of SSOConfigExceptions for a fault; nothing is written then
         */
        void save() throws ConfigureException;
    }

    /**
     * The settings of the kerberos filter.
     */
    public interface IKerberosFilter
        extends IFilter
    {
        /** @return the signing key, Base64-encoded, or null */
        String getSigningKeyEnc();

        /** @param key the signing key @param password its password */
        void setSigningKey(byte[] key, String password);

        /** @return the server principal, or null */
        String getServerPrincipal();

        /** @param principal the server principal, or null */
        void setServerPrincipal(String principal);

        /** @return the server password, Base64-encoded, or null */
        String getServerPasswordEnc();

        /** @param password the server password, or null */
        void setServerPassword(String password);
    }

    /**
     * The settings of the sap filter.
     */
    public interface ISAPFilter
        extends IFilter
    {
        /** @return the signing key, Base64-encoded, or null */
        String getSigningKeyEnc();

        /** @param key the signing key @param password its password */
        void setSigningKey(byte[] key, String password);

        /** @return the SAP certificate path, or null */
        String getSAPCertPath();

        /** @param path the SAP certificate path */
        void setSAPCertPath(String path);

        /** @return the SAP library path, or null */
        String getSAPLibPath();

        /** @param path the SAP library path */
        void setSAPLibPath(String path);
    }

    /**
     * The framework's SSO settings.
     */
    public interface IFrameWork
    {
        /** @return Boolean.TRUE or Boolean.FALSE */
        Boolean getEnabled();

        /** @param enabled whether SSO is on */
        void setEnabled(boolean enabled);

        /** @return the signing certificate, or null */
        String getSigningCert();

        /** @param certificate the signing certificate */
        void setSigningCert(String certificate);

        /** @return the signing key, Base64-encoded, or null */
        String getSigningKeyEnc();

        /** @param key the signing key @param password its password */
        void setSigningKey(byte[] key, String password);

        /**
         * Checks these settings and writes them to the config.
         *
         * @throws ConfigureException
         *             one of SSOConfigExceptions for a fault; nothing is written then
         */
        void save() throws ConfigureException;
    }

    /**
     * One set of settings, of the framework or of a filter, over its JSON record.
     */
    private final class Settings
        implements IFrameWork, IKerberosFilter, ISAPFilter
    {
        /**
         * The filter's name, or null for the framework.
         */
        private final String m_name;

        /**
         * The record.
         */
        private final JSONObject m_values;

        /**
         * Instantiates new settings.
         *
         * @param name
         *            the filter's name, or null for the framework
         * @param values
         *            the record
         */
        Settings(final String name, final JSONObject values)
        {
            m_name = name;
            m_values = values;
        }

        public Long getExpiration()
        {
            return m_values.has("expiration") ? Long.valueOf(m_values.optLong("expiration"))
                : null;
        }

        public void setExpiration(final long seconds)
        {
            if (seconds <= 0)
            {
                throw new IllegalArgumentException("expiration " + seconds);
            }
            Directory.set(m_values, "expiration", Long.valueOf(seconds));
        }

        public String getHeader()
        {
            return text("header");
        }

        public void setHeader(final String header)
        {
            Directory.set(m_values, "header", header);
        }

        public String getMappingAttr()
        {
            return text("mappingAttr");
        }

        public void setMappingAttr(final String attr)
        {
            Directory.set(m_values, "mappingAttr", attr);
        }

        public Boolean getEnabled()
        {
            return Boolean.valueOf(m_values.optBoolean("enabled"));
        }

        public void setEnabled(final boolean enabled)
        {
            Directory.set(m_values, "enabled", Boolean.valueOf(enabled));
        }

        public String getCertificate()
        {
            return text("certificate");
        }

        public void setCertificate(final String certificate)
        {
            Directory.set(m_values, "certificate", certificate);
        }

        public String getSigningCert()
        {
            return getCertificate();
        }

        public void setSigningCert(final String certificate)
        {
            setCertificate(certificate);
        }

        public String getSigningKeyEnc()
        {
            return text("signingKey");
        }

        public void setSigningKey(final byte[] key, final String password)
        {
            Directory.set(m_values, "signingKey", Base64.getEncoder().encodeToString(key));
            Directory.set(m_values, "signingKeyPassword", encode(password));
        }

        public String getServerPrincipal()
        {
            return text("serverPrincipal");
        }

        public void setServerPrincipal(final String principal)
        {
            Directory.set(m_values, "serverPrincipal", principal);
        }

        public String getServerPasswordEnc()
        {
            return text("serverPassword");
        }

        public void setServerPassword(final String password)
        {
            Directory.set(m_values, "serverPassword", encode(password));
        }

        public String getSAPCertPath()
        {
            return text("sapCertPath");
        }

        public void setSAPCertPath(final String path)
        {
            Directory.set(m_values, "sapCertPath", path);
        }

        public String getSAPLibPath()
        {
            return text("sapLibPath");
        }

        public void setSAPLibPath(final String path)
        {
            Directory.set(m_values, "sapLibPath", path);
        }

        public void save() throws ConfigureException
        {
            if (m_name != null && isEmpty(getHeader()))
            {
                throw new SSOConfigExceptions.NoHeaderException();
            }
            if (isEmpty(getServerPrincipal()) != isEmpty(getServerPasswordEnc()))
            {
                throw new SSOConfigExceptions.NoKrbPrincOrPwdException();
            }
            if (getEnabled().booleanValue())
            {
                check();
            }
            if (m_name == null)
            {
                Directory.set(m_config, FRAMEWORK, Directory.copy(m_values));
            }
            else
            {
                Directory.set(m_config.optJSONObject(FILTERS), m_name, Directory
                    .copy(m_values));
            }
        }

        /**
         * Checks what enabled settings need.
         *
         * @throws ConfigureException
         *             for what is missing
         */
        private void check() throws ConfigureException
        {
            if (isEmpty(getCertificate()))
            {
                throw new SSOConfigExceptions.NoCertException();
            }
            if ((m_name == null || KERBEROS.equals(m_name) || SAP.equals(m_name))
                && isEmpty(getSigningKeyEnc()))
            {
                throw new SSOConfigExceptions.NoKeyException();
            }
            if (m_name != null && getExpiration() == null)
            {
                throw new SSOConfigExceptions.NoExpirationException();
            }
            if (SAP.equals(m_name) && isEmpty(getSAPCertPath()))
            {
                throw new SSOConfigExceptions.NoSAPCertPathException();
            }
            if (SAP.equals(m_name) && isEmpty(getSAPLibPath()))
            {
                throw new SSOConfigExceptions.NoSAPLibPathException();
            }
        }

        /**
         * @param key
         *            a key of the record
         * @return its text, or null
         */
        private String text(final String key)
        {
            return m_values.has(key) ? m_values.optString(key) : null;
        }

        /**
         * @param value
         *            a value, or null
         * @return it Base64-encoded, or null
         */
        private String encode(final String value)
        {
            return value == null ? null : Base64.getEncoder().encodeToString(
                value.getBytes(Charset.forName("UTF-8")));
        }
    }
}
