/*
 * Builds a JSON summary of the single sign-on setup by reading the stored configuration through
 * SSOConfiguration and comparing each value with the configuration in effect. getSSOValues walks
 * the filter names the configuration reports and takes a Kerberos, SAP or generic path for each.
 * Each path records display values and a changed or unchanged flag per field. It then reads the
 * framework settings the same way and assembles a three-item JSONArray. Status texts for keys and
 * certificates are localized from the SSORsrc bundle with m_locale. A null filter list, a
 * ConfigureException during the filter loop, or any exception while reading the framework returns
 * a two-item array carrying a localized error message instead.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.common.auth.saml.ConfigureException;
import com.novell.common.auth.sso.SSOConfiguration;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.sso.resource.SSORsrc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Reads the Single Sign On (SSO) configuration values and reports which of
 * them differ from the configuration currently in effect.
 */
public final class SSOAdminGetResource {
	private static final Logger LOGGER = LogFactory.getLogger(SSOAdminGetResource.class);
	/**
	 * These key constants name the JSON fields that each filter property, the framework map and
	 * the change maps are written under.
	 */
	private static final String ERROR_MESSAGE_KEY = "error_message";
    private static final String KERBEROS = "kerberos";
	private static final String SAP = "sap";
	private static final String SSO_KEY = "sso";
	private static final String SSO_ENABLED_KEY = "ssoEnabled";
    private static final String SIGNING_CERT_KEY = "signingCert";
    private static final String SIGNING_KEY_KEY = "signingKey";
    private static final String EXPIRATION_INTERVAL_KEY = "expInt";
    private static final String HEADER_KEY = "header";
    private static final String ATTR_KEY = "attr";
    private static final String CERT_PATH_KEY = "certPath";
    private static final String LIB_PATH_KEY = "libPath";
    private static final String SERVER_KEY = "server";
    private static final String SERVER_PASSWORD_KEY = "serverPassword";
    /**
     * IS_CHANGED is set per filter and holds "true" when at least one compared field differs.
     * CHANGED and UN_CHANGED are the only values written into a change map.
     */
    private static final String IS_CHANGED = "isChanged";
    private static final String CHANGED = "changed";
    private static final String UN_CHANGED = "unchanged";
    private static final String CHANGES_KEY = "changes";
    /**
     * Flags are stored as these strings rather than as JSON booleans, so a reader of the result
     * must compare text.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
	/**
	 * Passed to every LocalizationHelper call; it stays null when the no-argument constructor is
	 * used.
	 */
	private Locale m_locale;
    String m_customFilter = "";//this is a place holder
    boolean m_bcustom = false; // this is a place holder
	
	/**
	 * This is acting as the default constructor.
	 */
	public SSOAdminGetResource() {
	}
	
	/**
	 * Creates a resource that localizes its messages with the given locale.
	 * @param locale the locale used for localized messages
	 */
	protected SSOAdminGetResource(Locale locale) {
		m_locale = locale;
	}
	
	/**
	 * This method gets all the values for SSO.
	 * 
	 * @return {@link JSONArray}. The first item is a <Map> with the framework
	 *         settings (SSO_ENABLED_KEY, SIGNING_CERT_KEY, SIGNING_KEY_KEY and
	 *         CHANGES_KEY) or, on error, ERROR_MESSAGE_KEY and the message.
	 *         The second item maps each filter name to its filter settings,
	 *         and the third item is the service type map. On error the second
	 *         item is the service type map and there is no third item.
	 * @throws JSONException 
	 *         {@link JSONException}
	 */
	protected JSONArray getSSOValues() throws JSONException {
		// These end up holding localized status text, not the framework key or certificate
		// themselves.
		String keyValid = "";
		String certValid = "";
		JSONArray ssoValues = new JSONArray();
		// configuration collects the framework settings or the error message, and it is item 0 of
		// every array this method returns.
		Map<String, Object> configuration = new HashMap<String, Object>();
		// serviceType gets its single sso entry only on the null-filter path or after the
		// framework is read, so on the ConfigureException path it is still empty.
		Map<String, String> serviceType = new HashMap<String, String>();
        // A TreeMap orders the filters by name using case-sensitive String ordering. A name listed
        // twice keeps only the property object built last.
        Map<String, JSONObject> configuredSSO = new TreeMap<String, JSONObject>();
        // Declared outside the try because the framework block after the loop reads from the same
        // instance.
        SSOConfiguration ssoconfig = null;
		
        try {
        	// Construction and the filter lookups in this block may throw ConfigureException,
        	// which ends the call with the error result and drops any filters already built.
        	ssoconfig = new SSOConfiguration();
        	String[] filters = ssoconfig.getFilterNamesInConfig();
            
        	// A null name list is treated as an error, not as "no filters". An empty array instead
        	// skips the loop and still reports the framework.
        	if(filters == null) {
        		LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES);
        		serviceType.put(SSO_KEY, SSO_KEY);
                configuration.put(ERROR_MESSAGE_KEY,  LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES, m_locale));
                ssoValues.put(0, configuration);
				ssoValues.put(1, serviceType);        		
                return ssoValues;
        	}
        	
            
            // Names are matched case-insensitively, so "Kerberos" takes the Kerberos path, yet the
            // property is stored under the name as spelled in the list.
            for (String sFilter : filters) {
                JSONObject property = new JSONObject();
                
                if (sFilter.equalsIgnoreCase(KERBEROS)) {
                	// Only the effective filter is null-checked below; the stored filter is used
                	// directly, and a null effective filter flags every Kerberos field as changed.
                	SSOConfiguration.IKerberosFilter filter = ssoconfig.getFilterKerberosInConfig();
					SSOConfiguration.IKerberosFilter filterEffect = ssoconfig.getFilterKerberosInEffect();
					Map<String, Object> cfgChanges = new HashMap<String, Object>();					
					// Raised by any single field comparison and copied into the filter's isChanged
					// flag after all fields are checked.
					boolean isChanged = false;
					
					//Expiration interval
					Long expirationInterval = filter.getExpiration();
                    // Expiration is shown as decimal text, so a stored 3600 becomes "3600"; a
                    // missing value shows as an empty string rather than being left out.
                    if(expirationInterval != null)
                    	property.put(EXPIRATION_INTERVAL_KEY, String.valueOf(filter.getExpiration().longValue()));
					else
						property.put(EXPIRATION_INTERVAL_KEY, "");
					
                    // A field counts as changed when both values are set and differ, or when
                    // exactly one of them is null. Two null values count as unchanged. Expiration
                    // is compared by its long value, so two equal Long objects match. A missing
                    // effective filter marks every field changed.
                    if((filter.getExpiration() != null && filterEffect != null && filterEffect.getExpiration() != null && filter.getExpiration().longValue() != filterEffect.getExpiration().longValue())
                    		|| (filterEffect == null || (filter.getExpiration() == null && filterEffect.getExpiration() != null) || (filter.getExpiration() != null && filterEffect.getExpiration() == null))) {
                    	isChanged = true;
    					cfgChanges.put(EXPIRATION_INTERVAL_KEY, CHANGED);
                    }
					else
						cfgChanges.put(EXPIRATION_INTERVAL_KEY, UN_CHANGED);
                    
					// Header
                    if(filter.getHeader() != null)
                    	property.put(HEADER_KEY, filter.getHeader());
					else
						property.put(HEADER_KEY, "");
					
                    // String fields are compared with equals, so a difference only in letter case
                    // or whitespace, such as "X-User" against "x-user", counts as changed.
                    if((filter.getHeader() != null && filterEffect != null && filterEffect.getHeader() != null && !filter.getHeader().equals(filterEffect.getHeader()))
                    		|| (filterEffect == null || (filter.getHeader() == null && filterEffect.getHeader() != null) || (filter.getHeader() != null && filterEffect.getHeader() == null))) {
                    	isChanged = true;
    					cfgChanges.put(HEADER_KEY, CHANGED);
                    }
					else
						cfgChanges.put(HEADER_KEY, UN_CHANGED);
                    
					// Attribute
                    if(filter.getMappingAttr() != null)
                    	property.put(ATTR_KEY, filter.getMappingAttr());
					else
						property.put(ATTR_KEY, "");
					
                    if((filter.getMappingAttr() != null && filterEffect != null && filterEffect.getMappingAttr() != null && !filter.getMappingAttr().equals(filterEffect.getMappingAttr()))
                    		|| (filterEffect == null || (filter.getMappingAttr() == null && filterEffect.getMappingAttr() != null) || (filter.getMappingAttr() != null && filterEffect.getMappingAttr() == null))) {
                    	isChanged = true;
    					cfgChanges.put(ATTR_KEY, CHANGED);
                    }
					else
						cfgChanges.put(ATTR_KEY, UN_CHANGED);
                    
					//SSO Enable
					Boolean bEnabled = filter.getEnabled();
                    // Only a Boolean true shows "true"; both null and false show "false", even
                    // though the change test below treats null and false differently.
                    if(bEnabled != null && bEnabled)
                    	property.put(SSO_ENABLED_KEY, TRUE);
					else
						property.put(SSO_ENABLED_KEY, FALSE);
					
                    if((filter.getEnabled() != null && filterEffect != null && filterEffect.getEnabled() != null && filter.getEnabled() != filterEffect.getEnabled())
                    		|| (filterEffect == null || (filter.getEnabled() == null && filterEffect.getEnabled() != null) || (filter.getEnabled() != null && filterEffect.getEnabled() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SSO_ENABLED_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SSO_ENABLED_KEY, UN_CHANGED);
                    
					
					//SigningKey
					String signingKey;
					
					// Only the presence of the encrypted signing key is reported, never its value.
					// Null shows the unassigned text, anything else the valid text, and an
					// exception from the getter is logged and shown as invalid.
					try
					{
						signingKey = filter.getSigningKeyEnc();       				
						if(signingKey != null)
							property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale));
		        		else
		        			property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale));
					}
					catch(Exception e)
					{
						LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, e);
						property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale));
					}
					
                    // The change test compares the encrypted strings themselves, so two keys that
                    // both display as valid are still flagged changed when their stored encrypted
                    // text differs.
                    if((filter.getSigningKeyEnc() != null && filterEffect != null && filterEffect.getSigningKeyEnc() != null && !filter.getSigningKeyEnc().equals(filterEffect.getSigningKeyEnc()))
                    		|| (filterEffect == null || (filter.getSigningKeyEnc() == null && filterEffect.getSigningKeyEnc() != null) || (filter.getSigningKeyEnc() != null && filterEffect.getSigningKeyEnc() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SIGNING_KEY_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SIGNING_KEY_KEY, UN_CHANGED);
					
					//Add SigningCert
					String cert = filter.getCertificate();
					
					// Certificate status has three cases and the content is not examined: null is
					// unassigned, an empty string is invalid and any non-empty text is valid.
					if(cert != null){
						if(cert.length() > 0)
							property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale));
						else
							property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale));
					}
					else
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale));
					
                    // The full certificate text is compared, so re-saving the same certificate
                    // with different formatting counts as a change.
                    if((filter.getCertificate() != null && filterEffect != null && filterEffect.getCertificate() != null && !filter.getCertificate().equals(filterEffect.getCertificate()))
                    		|| (filterEffect == null || (filter.getCertificate() == null && filterEffect.getCertificate() != null) || (filter.getCertificate() != null && filterEffect.getCertificate() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SIGNING_CERT_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SIGNING_CERT_KEY, UN_CHANGED);
					
					//Cert path and Lib path are not used for Kerberos
					property.put(CERT_PATH_KEY, "");
					property.put(LIB_PATH_KEY, "");
					
                    //Server Principal
        			property.put(SERVER_KEY,filter.getServerPrincipal());
					
                    // The server principal was stored just as the filter returned it, without the
                    // empty-string fallback used for header and attribute. Its change test follows
                    // the same null rules as the other fields.
                    if((filter.getServerPrincipal() != null && filterEffect != null && filterEffect.getServerPrincipal() != null && !filter.getServerPrincipal().equals(filterEffect.getServerPrincipal()))
                    		|| (filterEffect == null || (filter.getServerPrincipal() == null && filterEffect.getServerPrincipal() != null) || (filter.getServerPrincipal() != null && filterEffect.getServerPrincipal() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SERVER_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SERVER_KEY, UN_CHANGED);
                    
        			//Server password
                    property.put(SERVER_PASSWORD_KEY, filter.getServerPasswordEnc());
					
                    // The encrypted server password itself goes into the result, not a status text
                    // as for the signing key, and it is compared the same way.
                    if((filter.getServerPasswordEnc() != null && filterEffect != null && filterEffect.getServerPasswordEnc() != null && !filter.getServerPasswordEnc().equals(filterEffect.getServerPasswordEnc()))
                    		|| (filterEffect == null || (filter.getServerPasswordEnc() == null && filterEffect.getServerPasswordEnc() != null) || (filter.getServerPasswordEnc() != null && filterEffect.getServerPasswordEnc() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SERVER_PASSWORD_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SERVER_PASSWORD_KEY, UN_CHANGED);

                    // One changed field is enough to mark the whole filter changed.
                    if(isChanged)
                    	property.put(IS_CHANGED, TRUE);
					else
						property.put(IS_CHANGED, FALSE);
                    
                    // The change map is wrapped as the only element of a JSONArray under the
                    // changes key, the same shape used for every filter and for the framework.
                    JSONArray chgValues = new JSONArray();
					chgValues.put(0, cfgChanges);
					property.put(CHANGES_KEY, chgValues);                    
                }
                else if (sFilter.equalsIgnoreCase(SAP)) {
                	// The SAP path repeats the Kerberos logic field by field, but it reports real
                	// certificate and library paths and has no server principal or password.
                	SSOConfiguration.ISAPFilter filter = ssoconfig.getFilterSAPInConfig();
					SSOConfiguration.ISAPFilter filterEffect = ssoconfig.getFilterSAPInEffect();
					Map<String, Object> cfgChanges = new HashMap<String, Object>();					
					boolean isChanged = false;
					
					//Expiration interval
					Long expirationInterval = filter.getExpiration();
                    if(expirationInterval != null)
                    	property.put(EXPIRATION_INTERVAL_KEY, String.valueOf(filter.getExpiration().longValue()));
					else
						property.put(EXPIRATION_INTERVAL_KEY, "");
					
                    // Same rule as for Kerberos: a stored 600 against an effective 600 is
                    // unchanged, and 600 against 900 or against null is changed.
                    if((filter.getExpiration() != null && filterEffect != null && filterEffect.getExpiration() != null && filter.getExpiration().longValue() != filterEffect.getExpiration().longValue())
                    		|| (filterEffect == null || (filter.getExpiration() == null && filterEffect.getExpiration() != null) || (filter.getExpiration() != null && filterEffect.getExpiration() == null))) {
                    	isChanged = true;
    					cfgChanges.put(EXPIRATION_INTERVAL_KEY, CHANGED);
                    }
					else
						cfgChanges.put(EXPIRATION_INTERVAL_KEY, UN_CHANGED);
                    
					// Header
                    if(filter.getHeader() != null)
                    	property.put(HEADER_KEY, filter.getHeader());
					else
						property.put(HEADER_KEY, "");
					
                    if((filter.getHeader() != null && filterEffect != null && filterEffect.getHeader() != null && !filter.getHeader().equals(filterEffect.getHeader()))
                    		|| (filterEffect == null || (filter.getHeader() == null && filterEffect.getHeader() != null) || (filter.getHeader() != null && filterEffect.getHeader() == null))) {
                    	isChanged = true;
    					cfgChanges.put(HEADER_KEY, CHANGED);
                    }
					else
						cfgChanges.put(HEADER_KEY, UN_CHANGED);
                    
					// Attribute
                    if(filter.getMappingAttr() != null)
                    	property.put(ATTR_KEY, filter.getMappingAttr());
					else
						property.put(ATTR_KEY, "");
					
                    if((filter.getMappingAttr() != null && filterEffect != null && filterEffect.getMappingAttr() != null && !filter.getMappingAttr().equals(filterEffect.getMappingAttr()))
                    		|| (filterEffect == null || (filter.getMappingAttr() == null && filterEffect.getMappingAttr() != null) || (filter.getMappingAttr() != null && filterEffect.getMappingAttr() == null))) {
                    	isChanged = true;
    					cfgChanges.put(ATTR_KEY, CHANGED);
                    }
					else
						cfgChanges.put(ATTR_KEY, UN_CHANGED);
                    
					
					//SSO Enable
					Boolean bEnabled = filter.getEnabled();
                    if(bEnabled != null && bEnabled)
                    	property.put(SSO_ENABLED_KEY, TRUE);
					else
						property.put(SSO_ENABLED_KEY, FALSE);
					
                    if((filter.getEnabled() != null && filterEffect != null && filterEffect.getEnabled() != null && filter.getEnabled() != filterEffect.getEnabled())
                    		|| (filterEffect == null || (filter.getEnabled() == null && filterEffect.getEnabled() != null) || (filter.getEnabled() != null && filterEffect.getEnabled() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SSO_ENABLED_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SSO_ENABLED_KEY, UN_CHANGED);
                    
        			// Same three outcomes as the Kerberos signing key: unassigned for null, valid
        			// otherwise, and invalid with a log entry when the getter throws.
        			try
        			{
        				String signingKey = filter.getSigningKeyEnc();       				
        				if(signingKey == null)
        					property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale));
        				else
        					property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale));
        			}
					catch(Exception e)
					{
						LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, e);
						property.put(SIGNING_KEY_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale));
					}
        			
                    if((filter.getSigningKeyEnc() != null && filterEffect != null && filterEffect.getSigningKeyEnc() != null && !filter.getSigningKeyEnc().equals(filterEffect.getSigningKeyEnc()))
                    		|| (filterEffect == null || (filter.getSigningKeyEnc() == null && filterEffect.getSigningKeyEnc() != null) || (filter.getSigningKeyEnc() != null && filterEffect.getSigningKeyEnc() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SIGNING_KEY_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SIGNING_KEY_KEY, UN_CHANGED);
					
					//Add SigningCert     				
					String cert = filter.getCertificate();
					
					// Same three-way certificate status as Kerberos, checked in the order null,
					// non-empty, empty.
					if(cert == null)
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale));
					else if(cert.length() > 0)
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale));
					else
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale));

                    if((filter.getCertificate() != null && filterEffect != null && filterEffect.getCertificate() != null && !filter.getCertificate().equals(filterEffect.getCertificate()))
                    		|| (filterEffect == null || (filter.getCertificate() == null && filterEffect.getCertificate() != null) || (filter.getCertificate() != null && filterEffect.getCertificate() == null))) {
                    	isChanged = true;
    					cfgChanges.put(SIGNING_CERT_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SIGNING_CERT_KEY, UN_CHANGED);
					
                    //Cert path
                    String cPath = filter.getSAPCertPath();
                    
					// An empty path and a missing one both display as "", but the change test
					// below treats them differently: "" in the stored config against null in
					// effect counts as changed.
					if(cPath != null && !cPath.equals(""))
						property.put(CERT_PATH_KEY, cPath);
					else
						property.put(CERT_PATH_KEY, "");
					
					if((filter.getSAPCertPath() != null && filterEffect != null && filterEffect.getSAPCertPath() != null && !filter.getSAPCertPath().equals(filterEffect.getSAPCertPath()))
                    		|| (filterEffect == null || (filter.getSAPCertPath() == null && filterEffect.getSAPCertPath() != null) || (filter.getSAPCertPath() != null && filterEffect.getSAPCertPath() == null))) {
						isChanged = true;
						cfgChanges.put(CERT_PATH_KEY, CHANGED);
					}
					else
						cfgChanges.put(CERT_PATH_KEY, UN_CHANGED);

                    // Lib path
                    String libPath = filter.getSAPLibPath();
                    
					// The library path follows the same display and comparison rules as the
					// certificate path.
					if(libPath != null && !libPath.equals(""))
						property.put(LIB_PATH_KEY, libPath);
					else
						property.put(LIB_PATH_KEY, "");
					
					if((filter.getSAPLibPath() != null && filterEffect != null && filterEffect.getSAPLibPath() != null && !filter.getSAPLibPath().equals(filterEffect.getSAPLibPath()))
                    		|| (filterEffect == null || (filter.getSAPLibPath() == null && filterEffect.getSAPLibPath() != null) || (filter.getSAPLibPath() != null && filterEffect.getSAPLibPath() == null))) {
						isChanged = true;
						cfgChanges.put(LIB_PATH_KEY, CHANGED);
					}
					else
						cfgChanges.put(LIB_PATH_KEY, UN_CHANGED);
					
                    if(isChanged)
                    	property.put(IS_CHANGED, TRUE);
					else
						property.put(IS_CHANGED, FALSE); 
                    
                    JSONArray chgValues = new JSONArray();
					chgValues.put(0, cfgChanges);
					property.put(CHANGES_KEY, chgValues);
                } else {
					// Any other filter is a custom filter; a missing effective filter counts as changed.
					SSOConfiguration.IFilter filter = ssoconfig.getFilterInConfig(sFilter);
                	
					// Stays null when the effective lookup throws, and a null effective filter
					// makes every field below count as changed.
					SSOConfiguration.IFilter filterEffect = null;
					boolean filterExists = true;

					// getFilterInEffect reports an unknown name with IllegalArgumentException.
					// Catching it lets a filter that exists only in the stored configuration still
					// be reported instead of aborting the loop.
					try
					{
						filterEffect = ssoconfig.getFilterInEffect(sFilter);
					}
					catch(IllegalArgumentException iae)
					{
						filterExists = false;
					}
					
					Map<String, Object> cfgChanges = new HashMap<String, Object>();					
					boolean isChanged = false;
					
					//Expiration interval
					Long expirationInterval = filter.getExpiration();
                    if(expirationInterval != null)
                    	property.put(EXPIRATION_INTERVAL_KEY, String.valueOf(filter.getExpiration().longValue()));
					else
						property.put(EXPIRATION_INTERVAL_KEY, "");
					
                    // Here filterEffect == null is a separate top-level term, so once it is true
                    // the short-circuit OR stops before the later terms would call methods on the
                    // null reference.
                    if((filter.getExpiration() != null && filterEffect != null && filterEffect.getExpiration() != null && filterExists && (filter.getExpiration().longValue() != filterEffect.getExpiration().longValue()))
                    		|| (filterEffect == null) || (filter.getExpiration() == null && filterEffect.getExpiration() != null) || (filter.getExpiration() != null && filterEffect.getExpiration() == null)) {
    					isChanged = true;
    					cfgChanges.put(EXPIRATION_INTERVAL_KEY, CHANGED);
                    }
					else
						cfgChanges.put(EXPIRATION_INTERVAL_KEY, UN_CHANGED);
                    
					// Header
                    if(filter.getHeader() != null)
                    	property.put(HEADER_KEY, filter.getHeader());
					else
						property.put(HEADER_KEY, "");
					
                    if((filter.getHeader() != null && filterEffect != null && filterEffect.getHeader() != null && filterExists && !filter.getHeader().equals(filterEffect.getHeader()))
                    		|| (filterEffect == null) || (filter.getHeader() == null && filterEffect.getHeader() != null) || (filter.getHeader() != null && filterEffect.getHeader() == null)) {
    					isChanged = true;
    					cfgChanges.put(HEADER_KEY, CHANGED);
                    }
					else
						cfgChanges.put(HEADER_KEY, UN_CHANGED);
                    
					// Attribute
                    if(filter.getMappingAttr() != null)
                   	property.put(ATTR_KEY, filter.getMappingAttr());
					else
						property.put(ATTR_KEY, "");
					
                    if((filter.getMappingAttr() != null && filterEffect != null && filterEffect.getMappingAttr() != null && filterExists && !filter.getMappingAttr().equals(filterEffect.getMappingAttr()))
                    		|| (filterEffect == null) || (filter.getMappingAttr() == null && filterEffect.getMappingAttr() != null) || (filter.getMappingAttr() != null && filterEffect.getMappingAttr() == null)) {
    					isChanged = true;
    					cfgChanges.put(ATTR_KEY, CHANGED);
                    }
					else
						cfgChanges.put(ATTR_KEY, UN_CHANGED);
                    
					
					//SSO Enable
					Boolean bEnabled = filter.getEnabled();
                    if(bEnabled != null && bEnabled)
                    	property.put(SSO_ENABLED_KEY, TRUE);
					else
						property.put(SSO_ENABLED_KEY, FALSE);
					
                    if((filter.getEnabled() != null && filterEffect != null && filterEffect.getEnabled() != null && filterExists && (filter.getEnabled() != filterEffect.getEnabled()))
                    		|| (filterEffect == null) || (filter.getEnabled() == null && filterEffect.getEnabled() != null) || (filter.getEnabled() != null && filterEffect.getEnabled() == null)) {
    					isChanged = true;
    					cfgChanges.put(SSO_ENABLED_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SSO_ENABLED_KEY, UN_CHANGED);
                    
					//Add SigningCert     				
					String cert = filter.getCertificate();
					
					// A generic filter's certificate gets the same three-way status as the named
					// filters: unassigned, valid or invalid.
					if(cert == null) 	
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale));
					else if(cert.length() > 0) 	
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale));
					else
						property.put(SIGNING_CERT_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale));

                    if((filter.getCertificate() != null && filterEffect != null && filterEffect.getCertificate() != null && filterExists && !filter.getCertificate().equals(filterEffect.getCertificate()))
                    		|| filterEffect == null || (filter.getCertificate() == null && filterEffect.getCertificate() != null) || (filter.getCertificate() != null && filterEffect.getCertificate() == null)) {
    					isChanged = true;
    					cfgChanges.put(SIGNING_CERT_KEY, CHANGED);
                    }
					else
						cfgChanges.put(SIGNING_CERT_KEY, UN_CHANGED);
					
                    // Generic filters carry no signing key or paths, so these fields are written
                    // as empty strings and get no change entry. The server fields are not written
                    // at all.
                    property.put(SIGNING_KEY_KEY, "");
                    property.put(CERT_PATH_KEY, "");
                    property.put(LIB_PATH_KEY, "");

                    if(isChanged)
						property.put(IS_CHANGED, TRUE);
					else
						property.put(IS_CHANGED, FALSE); 

                    JSONArray chgValues = new JSONArray();
					chgValues.put(0, cfgChanges);
					property.put(CHANGES_KEY, chgValues);
                }
                // Every branch leaves property complete before it is stored under the filter's
                // listed name.
                configuredSSO.put(sFilter, property);
            }
        }
        catch(ConfigureException e) {
        	// Filters built so far are discarded; the result holds only the error message and the
        	// still-empty service type map.
        	LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES, e);
            configuration.put(ERROR_MESSAGE_KEY,  LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES, m_locale));
            ssoValues.put(0, configuration);
			ssoValues.put(1, serviceType);        		
            return ssoValues;
        }
        
        // The framework is read only after every filter succeeded. Any exception here, not just
        // ConfigureException, produces the error result.
        try {
        	SSOConfiguration.IFrameWork fw = ssoconfig.getFrameWorkInConfig();
        	SSOConfiguration.IFrameWork fwEffect = ssoconfig.getFrameWorkInEffect();
        	
			try
			{
				// The framework signing key uses the same three status texts as the filters, and a
				// getter exception is logged before showing invalid.
				String signingKey = fw.getSigningKeyEnc();
				if(signingKey == null)
					keyValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale);
				else
					keyValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale);
			}
			catch(Exception e)
			{
				LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, e);
				keyValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale);
			}
			
			String ssoEnable = FALSE;
			
			// The enabled value is used directly as a condition; when it is true, "true" replaces
			// the default "false" set just above.
			if(fw.getEnabled()){ 
				ssoEnable =  TRUE;   			
    		}		
			
			// The framework certificate has no empty-string case: null is unassigned and any other
			// value, including "", is valid. An exception shows invalid and is not logged.
			try{
				certValid = fw.getSigningCert();
				if(certValid == null)
					certValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.UNASSIGNED, m_locale);
				else
					certValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.VALID, m_locale);
			} catch (Exception e){
				certValid = LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID, m_locale);
			}			
			
			configuration.put(SSO_ENABLED_KEY, ssoEnable);
			configuration.put(SIGNING_CERT_KEY, certValid);
			configuration.put(SIGNING_KEY_KEY, keyValid);
			// On success this is the only place the sso service type is added; the null-filter
			// path adds it separately.
			serviceType.put(SSO_KEY, SSO_KEY);
			
			// The framework change map covers only enabled, signing certificate and signing key,
			// and unlike a filter it gets no overall isChanged flag.
			Map<String, Object> cfgChanges = new HashMap<String, Object>();

			// Enabled is compared as a primitive boolean here. A missing effective framework marks
			// every field changed.
			if((fwEffect != null && fw.getEnabled() != fwEffect.getEnabled()) || (fwEffect == null)) 	
				cfgChanges.put(SSO_ENABLED_KEY, CHANGED);
			else
				cfgChanges.put(SSO_ENABLED_KEY, UN_CHANGED);

            // Worked cases: stored "A" against effective "B" or against null is changed, while
            // both null or both "A" is unchanged.
            if((fwEffect != null && fw.getSigningCert() != null && fwEffect.getSigningCert() != null && !fw.getSigningCert().equals(fwEffect.getSigningCert()))
            		|| (fwEffect == null || (fw.getSigningCert() == null && fwEffect.getSigningCert() != null) || (fw.getSigningCert() != null && fwEffect.getSigningCert() == null))) {
    			cfgChanges.put(SIGNING_CERT_KEY, CHANGED);
            }
			else
				cfgChanges.put(SIGNING_CERT_KEY, UN_CHANGED);

			if((fwEffect != null && fw.getSigningKeyEnc() != null && fwEffect.getSigningKeyEnc() != null && !fw.getSigningKeyEnc().equals(fwEffect.getSigningKeyEnc()))
            		|| (fwEffect == null || (fw.getSigningKeyEnc() == null && fwEffect.getSigningKeyEnc() != null) || (fw.getSigningKeyEnc() != null && fwEffect.getSigningKeyEnc() == null))) {
    			cfgChanges.put(SIGNING_KEY_KEY, CHANGED);
            }
			else
				cfgChanges.put(SIGNING_KEY_KEY, UN_CHANGED);
		
			JSONArray chgValues = new JSONArray();
			chgValues.put(0, cfgChanges);
			configuration.put(CHANGES_KEY, chgValues);
        }
        catch(Exception e) {
        	// configuration may already hold the enabled, certificate and key entries stored
        	// before the failure. They stay beside the error message, and the filter map is not
        	// returned.
        	LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES, e);
            configuration.put(ERROR_MESSAGE_KEY,  LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_GET_SSO_VALUES, m_locale));
            ssoValues.put(0, configuration);
			ssoValues.put(1, serviceType);        		
            return ssoValues;
        }
		// The success shape places the filter map between the framework map and the service type,
		// so the service type moves from index 1 on error paths to index 2 here.
		ssoValues.put(0, configuration);
		ssoValues.put(1, configuredSSO);
		ssoValues.put(2, serviceType);
		
		return ssoValues;
	}
}
