/*
 * Registers PwdMgtResources, SSOAdminResource and UtilResources with Jersey as the application's
 * root resource classes, through the DefaultResourceConfig constructor.
 */
package com.novell.roa.resources;

import com.sun.jersey.api.core.DefaultResourceConfig;

/**
 * The Class NovellResourceConfig.
 */
public final class NovellResourceConfig extends DefaultResourceConfig
{

    /**
     * Instantiates a new config.
     */
    public NovellResourceConfig()
    {
        super(PwdMgtResources.class, SSOAdminResource.class,
            UtilResources.class);
    }
}
