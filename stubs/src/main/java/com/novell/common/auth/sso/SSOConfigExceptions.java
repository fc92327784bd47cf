/*
 * Stand-in for the maker's SSOConfigExceptions (com.novell.common.auth.sso), written for this
 * project's build. Not the real code: the faults that SSOConfiguration's save finds.
 */
package com.novell.common.auth.sso;

import com.novell.common.auth.saml.ConfigureException;
import com.novell.sso.resource.SSORsrc;

/**
 * The faults of SSO settings that keep them from being saved.
 */
public final class SSOConfigExceptions
{
    /**
     * No instances.
     */
    private SSOConfigExceptions()
    {
    }

    /**
     * Enabled without a certificate.
     */
    public static class NoCertException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoCertException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_CERT_EMPTY);
        }
    }

    /**
     * Enabled without a signing key.
     */
    public static class NoKeyException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoKeyException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_KEY_EMPTY);
        }
    }

    /**
     * Enabled without an expiration interval.
     */
    public static class NoExpirationException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoExpirationException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.EXPIRATION_INTERVAL_EMPTY);
        }
    }

    /**
     * A filter without a header.
     */
    public static class NoHeaderException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoHeaderException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_SSO_NAME);
        }
    }

    /**
     * A Kerberos server principal without its password, or the reverse.
     */
    public static class NoKrbPrincOrPwdException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoKrbPrincOrPwdException()
        {
            super(SSORsrc.BUNDLE_ID,
                SSORsrc.SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID);
        }
    }

    /**
     * The SAP filter enabled without a certificate path.
     */
    public static class NoSAPCertPathException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoSAPCertPathException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.CERT_PATH_EMPTY);
        }
    }

    /**
     * The SAP filter enabled without a library path.
     */
    public static class NoSAPLibPathException
        extends ConfigureException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new exception.
         */
        public NoSAPLibPathException()
        {
            super(SSORsrc.BUNDLE_ID, SSORsrc.LIB_PATH_EMPTY);
        }
    }
}
