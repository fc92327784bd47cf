/*
 * Turns a submitted admin form into stored single sign-on settings and reports the outcome as a
 * one-element JSON array whose only entry is a string map. saveSSO reads every form field, decodes
 * any inline key or certificate sent as Base64, and branches on the "header" field to the
 * framework settings, the "sap" filter, the "kerberos" filter or a named custom filter. It saves
 * that item, reads its status back from the same SSOConfiguration and adds a localized success
 * message. deleteFilter and enableDisableFilter act on each configured filter whose name appears
 * among the submitted header values. readFile and isAFile let a key or certificate come from a
 * file in the JVM temp directory when no inline value is sent. Configuration failures come back as
 * localized error_message entries instead of exceptions, and all three operations read m_formData,
 * which only the two-argument constructor sets.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.LocalizationHelper;
import com.novell.common.auth.saml.ConfigureException;
import com.novell.common.auth.sso.SSOConfigExceptions;
import com.novell.common.auth.sso.SSOConfiguration;
import com.novell.soa.logging.LogFactory;
import com.novell.soa.logging.Logger;
import com.novell.sso.resource.SSORsrc;
import com.sun.jersey.api.representation.Form;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

/*
 *  Handles storage of SSO data
 * 
 */
public final class SSOAdminSetResource
{
    
    private static final Logger LOGGER = LogFactory.getLogger(SSOAdminSetResource.class);

    /**
     * Keys of the result map returned at index 0. A save carries either success_message or
     * error_message, and enableDisableFilter adds error_message_detail beside the error.
     */
    private static final String SUCCESS_MESSAGE_KEY = "success_message";
    private static final String ERROR_MESSAGE_KEY = "error_message";
    private static final String ERROR_MESSAGE_DETAIL_KEY = "error_message_detail";
    /**
     * Names of the form fields read by saveSSO and enableDisableFilter. Each is looked up with
     * Form.get, and only the first value of a repeated field is used.
     */
    private static final String SIGN_KEY = "sign";
    private static final String CLI_SIGN_KEY = "cliSign";
    private static final String CERT_KEY = "cert";
    private static final String CLI_CERT_KEY = "cliCert";
    private static final String SIGN_KEY_PASSWORD_KEY = "signKeyPassword";
    private static final String BY_DN_KEY = "byDN"; 
    private static final String BY_ATTR_KEY = "byAttr";
    private static final String USER_DN_KEY = "userDN";
    private static final String ATTR_KEY = "attr";
    private static final String EXP_INT_KEY = "int";
    private static final String HEADER_KEY = "header";
    private static final String ENABLE_KEY = "enable";
    /**
     * Path fields that saveSSO applies only in the "sap" branch, and only when they are non-empty.
     */
    private static final String CERT_PATH_KEY = "certPath";  // sap filter
    private static final String LIB_PATH_KEY = "libPath";    // sap filter
    /**
     * Kerberos service principal and its password. They are stored only when the byPassword field
     * is "true".
     */
    private static final String SERVER_KEY = "server";  // kerberos filter
    private static final String SERVER_PASSWORD_KEY = "serverPassword";    // kerberos filter
    private static final String ACTION_KEY = "action";
    /**
     * Mutually exclusive flags for the Kerberos server credential; byPassword is checked first.
     */
    private static final String BY_KEY_KEY = "byKey";
    private static final String BY_PASSWORD_KEY = "byPassword";
    /**
     * Status keys that saveSSO writes after a save. Their values are always one of m_sUNASSIGNED,
     * m_sVALID or m_sINVALID.
     */
    private static final String VALID_KEY_KEY = "validKey";
    private static final String VALID_CERT_KEY = "validCert";
    /**
     * Written only for the "fw" header, as the literal "true" or "false".
     */
    private static final String SSO_ENABLED_KEY = "ssoEnabled"; 

    /**
     * Flag fields such as byDN are compared to this literal with case-sensitive equals, so "TRUE"
     * or "True" does not count as set.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Charset name passed to getBytes, URLDecoder.decode and new String. UTF-8 is a charset every
     * Java platform must support, so the UnsupportedEncodingException handlers are not reached for
     * it.
     */
    private static final String UTF8_KEY = "UTF-8";

    /**
     * Submitted form. It is null after the no-argument or locale-only constructor, and every
     * operation dereferences it.
     */
    private Form m_formData;
    /**
     * Locale used to format every message placed in a result map and in trace logs.
     */
    private Locale m_locale;
    /**
     * Status words written as validKey and validCert values. isAFile also refuses these exact
     * words and the empty string as file names, so a field that only echoes a status back never
     * triggers a file read.
     */
    private String m_sUNASSIGNED = "Unassigned";
    private String m_sINVALID = "Invalid";
    private String m_sVALID = "Valid";
    private String m_sEMPTYSTRING = "";
    
    /**
     * Action value that enables filters. It is matched exactly, so any other value, or a missing
     * action field, disables.
     */
    private static final String ACTION_ENABLE = "ENABLE";
    /**
     * Built-in filter names. saveSSO and enableDisableFilter compare them to header values
     * case-sensitively, so a header of "Kerberos" does not take the Kerberos branch.
     */
    private static final String KERBEROS = "kerberos";
    private static final String SAP = "sap";
    
    /**
     * Default Constructor
     */
    public SSOAdminSetResource() {
    }
    
    /**
     * Constructor with Locale parameter
     * @param locale
     */
    protected SSOAdminSetResource( Locale locale ) 
    {     
        m_locale = locale;  
    } 

    /**
     * Constructor with Locale and Form parameters
     * @param locale
     * @param formData
     */
    protected SSOAdminSetResource(Locale locale, Form formData)
    {
        // Both fields must be set before saveSSO, deleteFilter or enableDisableFilter runs: each
        // reads the form and formats its messages with the locale.
        m_locale = locale;
        m_formData = formData;
    }

    /**
     * Applies the form to one SSO item chosen by the header field, then reports its status. Every
     * SSOConfigExceptions case handled below, plus NumberFormatException, IllegalArgumentException
     * and ConfigureException, becomes an error_message entry. Only JSONException from building the
     * result escapes.
     */
    protected JSONArray saveSSO() throws JSONException 
    {
        // The result array always holds exactly one element, the configuration map, at index 0.
        JSONArray values = new JSONArray();
        Map<String, String> configuration = new HashMap<String, String>();   

        // Each field below starts as an empty string and keeps it when the field is absent. Later
        // equals checks therefore never see null from a missing field.
        String headerKey = "";
        if (m_formData.get(HEADER_KEY) != null)
            headerKey = m_formData.get(HEADER_KEY).get(0);

        String signKey = "";
        if (m_formData.get(SIGN_KEY) != null)
            signKey = m_formData.get(SIGN_KEY).get(0);


        String cliSignKey = "";
        if (m_formData.get(CLI_SIGN_KEY) != null)
            cliSignKey = m_formData.get(CLI_SIGN_KEY).get(0);

        // cliSign carries the signing key bytes as Base64 text. An empty or missing field decodes
        // to an empty array, so the later length check is what decides whether an inline key was
        // sent.
        byte[] cliSignKeyContent = null;
        try {
            cliSignKeyContent = Base64.decodeBase64(cliSignKey.getBytes(UTF8_KEY));
        } catch (UnsupportedEncodingException ue) {
            // With UTF-8 this handler is not reached; if it were, cliSignKeyContent stays null and
            // the file fallback is used.
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, ue);
        }  


        String certKey = "";
        if (m_formData.get(CERT_KEY) != null)
            certKey = m_formData.get(CERT_KEY).get(0);


        String cliCertKey = "";   
        if (m_formData.get(CLI_CERT_KEY)!= null)
            cliCertKey = m_formData.get(CLI_CERT_KEY).get(0);

        // cliCert arrives URL-encoded Base64. It is URL-decoded, Base64-decoded and read as UTF-8
        // text. URLDecoder turns a bare '+' into a space, so a Base64 '+' must arrive as %2B. An
        // empty field yields "", which the branches treat as no inline certificate.
        String cliCertKeyContent = null; 
        try { 
             cliCertKeyContent = new String(Base64.decodeBase64(URLDecoder.decode(cliCertKey, UTF8_KEY).getBytes(UTF8_KEY)),UTF8_KEY);             
        } catch (UnsupportedEncodingException ue) {
            // The certificate decode reuses the signing-key message key for its log entry.
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, ue);
        }    


        String signKeyPasswordKey = "";
        if (m_formData.get(SIGN_KEY_PASSWORD_KEY) != null)
            signKeyPasswordKey = m_formData.get(SIGN_KEY_PASSWORD_KEY).get(0);

        String byDNKey = "";
        if (m_formData.get(BY_DN_KEY) != null)
            byDNKey = m_formData.get(BY_DN_KEY).get(0);

        String byAttrKey = "";
        if (m_formData.get(BY_ATTR_KEY) != null)
            byAttrKey = m_formData.get(BY_ATTR_KEY).get(0);

        String userDNKey = "";
        if (m_formData.get(USER_DN_KEY) != null)
            userDNKey = m_formData.get(USER_DN_KEY).get(0);

        String attrKey = "";
        if (m_formData.get(ATTR_KEY) != null)
            attrKey = m_formData.get(ATTR_KEY).get(0);

        String expIntKey = "";
        if (m_formData.get(EXP_INT_KEY) != null)
            expIntKey = m_formData.get(EXP_INT_KEY).get(0);

        String enableKey = "";
        if (m_formData.get(ENABLE_KEY) != null)
            enableKey = m_formData.get(ENABLE_KEY).get(0);

        String certPathKey = "";   // SAP Filter
        if (m_formData.get(CERT_PATH_KEY) != null)
            certPathKey = m_formData.get(CERT_PATH_KEY).get(0);

        String libPathKey = "";   // SAP Filter
        if (m_formData.get(LIB_PATH_KEY) != null)
            libPathKey = m_formData.get(LIB_PATH_KEY).get(0);

        String serverKey = "";   // Kerberos Filter
        if (m_formData.get(SERVER_KEY) != null)
            serverKey = m_formData.get(SERVER_KEY).get(0);

        String serverPasswordKey = "";   // Kerberos Filter
        if (m_formData.get(SERVER_PASSWORD_KEY) != null)
            serverPasswordKey = m_formData.get(SERVER_PASSWORD_KEY).get(0);

        String byKeyKey = "";   // Kerberos Filter
        if (m_formData.get(BY_KEY_KEY) != null)
            byKeyKey = m_formData.get(BY_KEY_KEY).get(0);

        String byPasswordKey = "";   // Kerberos Filter
        if (m_formData.get(BY_PASSWORD_KEY) != null)
            byPasswordKey = m_formData.get(BY_PASSWORD_KEY).get(0);

        if ( LOGGER.isDebugEnabled() ) {
            
            // key material and passwords are masked
            LOGGER.debug("headerKey: " + headerKey);                   
            LOGGER.debug("signKey: " + signKey);
            LOGGER.debug("cliSignKey: ********");
            // Only the length of the decoded key is logged; it shows 0 when decoding did not run.
            LOGGER.debug("cliSignKeyContent length: " + (cliSignKeyContent == null ? 0 : cliSignKeyContent.length)); 
            LOGGER.debug("certKey: " + certKey);
            LOGGER.debug("cliCertKey: " + cliCertKey);
            LOGGER.debug("cliCertKeyContent: " + cliCertKeyContent); 
            LOGGER.debug("signKeyPasswordKey: ********");
            LOGGER.debug("byDNKey: " + byDNKey);
            LOGGER.debug("byAttrKey: " + byAttrKey);
            LOGGER.debug("userDNKey: " + userDNKey);                    
            LOGGER.debug("attrKey: " + attrKey);
            LOGGER.debug("expIntKey: " + expIntKey);
            LOGGER.debug("enableKey: " + enableKey);
            LOGGER.debug("certPathKey: " + certPathKey);
            LOGGER.debug("libPathKey: " + libPathKey);
            LOGGER.debug("serverKey: " + serverKey);
            LOGGER.debug("serverPasswordKey: ********");
            LOGGER.debug("byKeyKey: " + byKeyKey);
            LOGGER.debug("byPasswordKey: " + byPasswordKey);  
        }     

        try
        {
            // A new configuration object is created on every call. Each branch makes its changes
            // on objects obtained from it and ends with a save() call, and the status section
            // later reads through the same instance.
            SSOConfiguration ssoconfig = new SSOConfiguration();

            // headerKey is never null here because it defaults to "". The match is case-sensitive,
            // so "FW" falls through to the custom-filter branch.
            if ((headerKey != null) && (headerKey.equals("fw")))
            {                   
                // Framework settings. The certificate and key are applied first, then the enabled
                // flag, and save() comes last.
                SSOConfiguration.IFrameWork fw = ssoconfig.getFrameWorkInConfig();  
                byte[] fileContent;

                // An inline certificate wins over a file name, and an inline value made only of
                // whitespace counts as absent. A file is tried only if isAFile accepts the name,
                // and a null from readFile leaves the stored certificate untouched.
                if (cliCertKeyContent != null && !cliCertKeyContent.trim().equals("")) 
                {
                    fw.setSigningCert(cliCertKeyContent);
                }
                else if (isAFile(certKey))
                {
                    // new String(byte[]) decodes file contents with the platform default charset,
                    // whereas the inline certificate is decoded as UTF-8.
                    fileContent = readFile(certKey);
                    if (fileContent != null)
                        fw.setSigningCert(new String(fileContent));
                }

                // Inline key bytes win over a file. The signKeyPassword value goes with whichever
                // source is used, and it is "" when the field is absent.
                if (cliSignKeyContent != null && cliSignKeyContent.length > 0) 
                {
                    fw.setSigningKey(cliSignKeyContent, signKeyPasswordKey);
                }
                else if (isAFile(signKey))
                {
                    fileContent = readFile(signKey);
                    if(fileContent != null)  
                        fw.setSigningKey(fileContent,signKeyPasswordKey);
                }  

                // Boolean.valueOf(String) is true only for "true" in any letter case. A missing
                // enable field gives "" and so false, which means every save without it disables
                // the framework.
                fw.setEnabled(Boolean.valueOf(enableKey));
                fw.save();                
            }
            else if ((headerKey !=null) && (headerKey.equals(SAP)))
            {            
                // The "sap" filter is handled through two views. The generic IFilter takes the
                // certificate, mapping, header and expiration; ISAPFilter takes the signing key,
                // paths and enabled flag. Only iSAPFilter is saved below.
                SSOConfiguration.IFilter sapFilter = ssoconfig.getFilterInConfig(SAP);
                SSOConfiguration.ISAPFilter iSAPFilter = ssoconfig.getFilterSAPInConfig();
                byte[] fileContent;

                if (cliCertKeyContent != null && !cliCertKeyContent.trim().equals("")) 
                {
                    sapFilter.setCertificate(cliCertKeyContent);
                }
                else if (isAFile(certKey))
                {
                    fileContent = readFile(certKey);
                    if (fileContent != null)
                        sapFilter.setCertificate(new String(fileContent));
                }

                if (cliSignKeyContent != null && cliSignKeyContent.length > 0) 
                {
                    iSAPFilter.setSigningKey(cliSignKeyContent,signKeyPasswordKey);
                }
                else if (isAFile(signKey))
                {
                    fileContent = readFile(signKey);
                    if (fileContent != null)
                        iSAPFilter.setSigningKey(fileContent,signKeyPasswordKey);
                }

                // If both byDN and byAttr are "true", byDN wins. If neither is, the stored mapping
                // attribute is left as it was.
                if ((byDNKey != null) && byDNKey.equals(TRUE))
                    sapFilter.setMappingAttr(userDNKey);
                else if ((byAttrKey != null) && byAttrKey.equals(TRUE))
                    sapFilter.setMappingAttr(attrKey);

                // headerKey is exactly "sap" in this branch, so the stored header equals the
                // constant.
                sapFilter.setHeader(headerKey);

                // Example: "300" is stored as 300L. "abc", or " 300" with a space (not trimmed in
                // this branch), throws NumberFormatException, which the catch below reports as an
                // invalid expiration interval. An empty field leaves the stored expiration
                // unchanged.
                if ((expIntKey !=null) && !expIntKey.equals(""))
                    sapFilter.setExpiration(Long.parseLong(expIntKey));

                // Either half of the condition is true exactly when the field is non-empty, so an
                // empty field keeps the stored library path. The certificate path below follows
                // the same rule.
                if (!libPathKey.equals("") || libPathKey.length() > 0)
                    iSAPFilter.setSAPLibPath(libPathKey);

                if (!certPathKey.equals("") || certPathKey.length() > 0)
                    iSAPFilter.setSAPCertPath(certPathKey);

                // Enabling here goes through ISAPFilter. A missing enable field disables the
                // filter, as in the framework branch.
                iSAPFilter.setEnabled(Boolean.valueOf(enableKey).booleanValue());
                iSAPFilter.save(); 
            }
            else if ((headerKey !=null) && (headerKey.equals(KERBEROS)))
            {

                // Kerberos also has a generic view (certificate, mapping, header, expiration,
                // enabled) and a specific view (signing key, server credential). Only
                // kerberosFilter is saved at the end.
                SSOConfiguration.IFilter kerbFilter = ssoconfig.getFilterInConfig(KERBEROS);
                SSOConfiguration.IKerberosFilter kerberosFilter = ssoconfig.getFilterKerberosInConfig();
                byte[] fileContent;

                if (cliCertKeyContent != null && !cliCertKeyContent.trim().equals("")) 
                {                      
                    kerbFilter.setCertificate(cliCertKeyContent);
                }
                else if (isAFile(certKey))
                {
                    fileContent = readFile(certKey);
                    if (fileContent != null)
                        kerbFilter.setCertificate(new String(fileContent));
                }

                if (cliSignKeyContent != null && cliSignKeyContent.length > 0)
                {
                    kerberosFilter.setSigningKey(cliSignKeyContent,signKeyPasswordKey);
                }
                else if (isAFile(signKey))
                {                  
                    fileContent = readFile(signKey);
                    if (fileContent != null)
                        kerberosFilter.setSigningKey(fileContent,signKeyPasswordKey);
                }

                if ((byDNKey != null) && byDNKey.equals(TRUE)) {
                    kerbFilter.setMappingAttr(userDNKey);
                }
                else if ((byAttrKey != null) && byAttrKey.equals(TRUE)) {
                    kerbFilter.setMappingAttr(attrKey);
                }

                // When byPassword is "true", the submitted password and principal are both stored,
                // even if empty. When only byKey is "true", both are cleared to null. When neither
                // is set, both stay as they were.
                if ((byPasswordKey != null) && byPasswordKey.equals(TRUE))
                {
                    kerberosFilter.setServerPassword(serverPasswordKey);
                    kerberosFilter.setServerPrincipal(serverKey);                                  
                }
                else if ((byKeyKey != null) && byKeyKey.equals(TRUE))
                {     
                    kerberosFilter.setServerPassword(null);
                    kerberosFilter.setServerPrincipal(null);
                }

                // headerKey is exactly "kerberos" here.
                kerbFilter.setHeader(headerKey);

                // Same parsing as the "sap" branch: the value is not trimmed, and a non-numeric
                // value is reported as an invalid expiration interval.
                if ((expIntKey != null) && !expIntKey.equals(""))
                    kerbFilter.setExpiration(Long.parseLong(expIntKey));

                // The enabled flag is set on the generic view, and then save() is called on the
                // Kerberos view.
                kerbFilter.setEnabled(Boolean.valueOf(enableKey).booleanValue());
                kerberosFilter.save();
            }
            else {            
                // Any other header, including an empty one, is treated as a custom filter name.
                // Custom filters take a certificate, mapping, header, enabled flag and expiration;
                // sign, cliSign and signKeyPassword are ignored here.
                SSOConfiguration.IFilter customFilter = null;
                boolean foundFilter = false;
                // The name list may be null, in which case no match is found and the filter is
                // added as new.
                String[] filters = ssoconfig.getFilterNamesInConfig();
                byte[] fileContent;

                //  Foreach...this isn't exactly efficient...
                if (filters != null)
                {
                    // The match ignores case, and the filter is then fetched, saved and reported
                    // under its configured name. The loop keeps going after a hit, so a later
                    // match only fetches the same filter again.
                    for (int i = 0; i < filters.length; i++) {
                        if (filters[i].equalsIgnoreCase(headerKey)) {
                            foundFilter = true;
                            headerKey = filters[i];
                            customFilter = ssoconfig.getFilterInConfig(headerKey);
                        }
                    }
                }

                // A name with no case-insensitive match is added to the configuration and then
                // fetched, so a save with a new header creates the filter.
                if (!foundFilter)
                {
                    ssoconfig.addFilter(headerKey);
                    customFilter = ssoconfig.getFilterInConfig(headerKey);
                }

                // Same certificate precedence as the other branches: inline text first, then a
                // file in the temp directory.
                if (cliCertKeyContent != null && !cliCertKeyContent.trim().equals("")) 
                {
                    customFilter.setCertificate(cliCertKeyContent);
                }
                else if (isAFile(certKey))
                {
                    fileContent = readFile(certKey);
                    if (fileContent != null)
                        customFilter.setCertificate(new String(fileContent));
                }

                if ((byDNKey != null) && byDNKey.equals(TRUE))
                    customFilter.setMappingAttr(userDNKey);
                else if ((byAttrKey != null) && byAttrKey.equals(TRUE))
                    customFilter.setMappingAttr(attrKey);

                // The enabled flag and header are set before the expiration. A parse failure on
                // the expiration therefore skips save(), so none of this call's settings are
                // saved.
                customFilter.setEnabled(Boolean.valueOf(enableKey).booleanValue());
                customFilter.setHeader(headerKey);

                // Unlike the built-in branches, the value is trimmed first, so " 300 " is stored
                // as 300L.
                if ((expIntKey != null) && !expIntKey.equals(""))
                    customFilter.setExpiration(Long.parseLong(expIntKey.trim()));
                customFilter.save();
            }             

            // Status is read back after saving. headerKey may have been replaced by the configured
            // spelling. Example: a header "MyApp" that matched a configured "myapp" is reported as
            // "myapp". If the configured names include "kerberos", a header "Kerberos" is saved as
            // a custom filter but reported through the Kerberos branch below.
            if (headerKey.equals("fw")) 
            {
                SSOConfiguration.IFrameWork fw = ssoconfig.getFrameWorkInConfig();
                try { 
                    // A null encrypted key gives Unassigned and any other value gives Valid. If
                    // reading it throws, the key is reported as Invalid, and the save itself still
                    // counts as a success.
                    String signingKey = fw.getSigningKeyEnc();
                    if(signingKey==null) {
                        configuration.put(VALID_KEY_KEY, m_sUNASSIGNED);
                    }else{  
                        configuration.put(VALID_KEY_KEY, m_sVALID);
                    }
                } catch(Exception e) {
                    LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, m_locale), e);
                    LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR);
                    configuration.put(VALID_KEY_KEY, m_sINVALID);
                }

                // ssoEnabled is reported only for the framework, read back from the configuration,
                // not from the submitted field.
                if (fw.getEnabled())
                    configuration.put(SSO_ENABLED_KEY, TRUE);
                else
                    configuration.put(SSO_ENABLED_KEY, FALSE);

                try {
                    // For the framework certificate, any non-null value, even an empty one, counts
                    // as Valid. The filter branches below treat an empty certificate as Invalid.
                    String cert = fw.getSigningCert();
                    if (cert == null)
                        configuration.put(VALID_CERT_KEY, m_sUNASSIGNED);  
                    else {
                        configuration.put(VALID_CERT_KEY, m_sVALID);  
                    }
                } catch (Exception e) {
                    configuration.put(VALID_CERT_KEY, m_sINVALID);
                }             
            } 
            else if (headerKey.equals(KERBEROS))
            {                     
                // Same key check as the framework, in reverse order: a non-null key gives Valid,
                // null gives Unassigned, and an exception gives Invalid.
                SSOConfiguration.IKerberosFilter filter = ssoconfig.getFilterKerberosInConfig();
                try{
                    
                    String signingKey = filter.getSigningKeyEnc();
                    if(signingKey!=null) {
                        configuration.put(VALID_KEY_KEY, m_sVALID);
                    } else {
                        configuration.put(VALID_KEY_KEY, m_sUNASSIGNED);
                    }
                } catch(Exception e) {
                    LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, m_locale), e);
                    LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR);                      
                    configuration.put(VALID_KEY_KEY, m_sINVALID);
                }

                // Certificate status for a filter: null gives Unassigned, "" gives Invalid, and
                // any non-empty text gives Valid.
                String cert = filter.getCertificate();
                if (cert!=null) {
                    if(cert.length() > 0) {
                        configuration.put(VALID_CERT_KEY, m_sVALID);
                    }else{
                        configuration.put(VALID_CERT_KEY, m_sINVALID);
                    }
                }
                else{
                    configuration.put(VALID_CERT_KEY, m_sUNASSIGNED);
                }                
            } 
            else if (headerKey.equals(SAP)) 
            {                  
                // The "sap" status is read through the ISAPFilter view. The key and certificate
                // rules match the Kerberos branch.
                SSOConfiguration.ISAPFilter filter = ssoconfig.getFilterSAPInConfig();
                try { 
                    String signingKey = filter.getSigningKeyEnc();

                    if (signingKey == null) {
                        configuration.put(VALID_KEY_KEY, m_sUNASSIGNED);
                    } else {
                        configuration.put(VALID_KEY_KEY, m_sVALID);
                    }
                    
                } catch (Exception e) {
                    LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR, m_locale), e);
                    LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.GET_SIGNING_KEY_ERROR);                       
                    configuration.put(VALID_KEY_KEY, m_sINVALID);
                }

                String cert = filter.getCertificate();
                if (cert == null) {
                    configuration.put(VALID_CERT_KEY, m_sUNASSIGNED);
                } else if (cert.length() > 0) {
                    configuration.put(VALID_CERT_KEY, m_sVALID);
                } else {
                    configuration.put(VALID_CERT_KEY, m_sINVALID);
                }
            } 
            else {
               
                // Custom filters have no signing key in this code, so validKey is always Invalid
                // for them. Only the certificate gets a real status.
                SSOConfiguration.IFilter filter = ssoconfig.getFilterInConfig(headerKey);
                configuration.put(VALID_KEY_KEY, m_sINVALID);  
                String cert = filter.getCertificate();
                if (cert == null) {
                    configuration.put(VALID_CERT_KEY, m_sUNASSIGNED);
                } else if (cert.length() > 0) {
                    configuration.put(VALID_CERT_KEY, m_sVALID);
                } else {
                    configuration.put(VALID_CERT_KEY, m_sINVALID);
                }
            }      

            // The framework gets a fixed success message. Every other item gets a message with
            // headerKey filled in, using the configured spelling when a custom name was matched.
            if (!headerKey.equals("fw"))
                configuration.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SSO_SAVE_SUCCESS, m_locale, headerKey));
            else
                configuration.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.FW_SAVE_SUCCESS, m_locale));
        }
        catch ( SSOConfigExceptions.NoCertException e ) {
            // Each handler below logs the localized text with the exception at trace level and the
            // message key at error level, then returns that text as error_message. An exception
            // from the saving part skips the status and success entries, so the map then holds
            // only error_message.
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_CERT_EMPTY, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_CERT_EMPTY);                
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_CERT_EMPTY, m_locale));
        }
        catch ( SSOConfigExceptions.NoKeyException e ) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_KEY_EMPTY, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_KEY_EMPTY);                
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_KEY_EMPTY, m_locale));
        }
        catch (SSOConfigExceptions.NoExpirationException e) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL);               
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale));
        }
        catch (SSOConfigExceptions.NoHeaderException e) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_SSO_NAME, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_SSO_NAME);                
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_SSO_NAME, m_locale));
        }
        catch (SSOConfigExceptions.NoKrbPrincOrPwdException e) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID);
    
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID, m_locale));
        }
        catch (SSOConfigExceptions.NoSAPCertPathException e) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.CERT_PATH_EMPTY, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.CERT_PATH_EMPTY);
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.CERT_PATH_EMPTY, m_locale));
        }        
        catch (SSOConfigExceptions.NoSAPLibPathException e) {
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.LIB_PATH_EMPTY, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.LIB_PATH_EMPTY);              
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.LIB_PATH_EMPTY, m_locale));
        }
        catch (NumberFormatException e) {                                                                                                    
            // Thrown by Long.parseLong on a non-numeric expiration value.
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL);               
            configuration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID,SSORsrc.INVALID_EXPIRATION_INTERVAL,m_locale));
        }
        catch (IllegalArgumentException e) {                                                                                                                                                                        
            // NumberFormatException is a subclass of IllegalArgumentException, so it has to be
            // caught first. Any other IllegalArgumentException from the save is also reported as
            // an invalid expiration interval.
            LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL);               
            configuration.put(ERROR_MESSAGE_KEY,LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale));
        }
        catch (ConfigureException e) {
            // ConfigureException carries its own localized message, which is returned as is. The
            // error log records the header being saved.
            LOGGER.trace(e.getLocalizedMessage(m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.SSO_SAVE_FAILURE, headerKey);
            configuration.put(ERROR_MESSAGE_KEY, e.getLocalizedMessage(m_locale));                           
         }
        // Both success and error outcomes reach this point; only JSONException leaves the method
        // early.
        values.put(0, configuration);
        return values;
    }

    /**
     * Removes each configured filter whose exact, case-sensitive name appears among the submitted
     * header values. Listed names that are not configured are ignored, and any failure gives a
     * single DELETE_SSO_FAILURE error.
     */
    protected JSONArray deleteFilter() throws JSONException 
    {
        
        JSONArray customValues = new JSONArray();
        Map<String, String> deleteFilterConfiguration = new HashMap<String, String>();

        try                                                                                                                                             
        {

            // All header values are used, not just the first. If the field is missing, headers is
            // null, and the first contains call throws NullPointerException, which the generic
            // catch below turns into a delete-failure response.
            List<String> headers = m_formData.get(HEADER_KEY);  
            SSOConfiguration ssoconfig = new SSOConfiguration();

            // With no configured filters (null) nothing is removed and the call reports success.
            String[] filters = ssoconfig.getFilterNamesInConfig();

            if (filters != null)
            {
                for (int i = 0; i < filters.length; i++)
                {    
                    // Example: configured names {"kerberos", "myapp"} with headers ["myapp",
                    // "other"] remove only "myapp".
                    if (headers.contains(filters[i]))
                        ssoconfig.removeFilter(filters[i]);
                }

            }

        } // end try block
        catch (ConfigureException e) 
        {
            // ConfigureException and every other exception give the same response, a localized
            // DELETE_SSO_FAILURE text as error_message, and skip the success message.
            LOGGER.trace(LocalizationHelper.getFormattedString(
                SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE);                     
            deleteFilterConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(
                SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE, m_locale));

            customValues.put(0, deleteFilterConfiguration);

            return customValues;

        } // end catch block
        catch ( Exception e ) 
        {
            LOGGER.trace(LocalizationHelper.getFormattedString(
                SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE, m_locale), e);
            LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE);                  
            deleteFilterConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(
                SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_FAILURE, m_locale));

            customValues.put(0, deleteFilterConfiguration);

            return customValues;

        } // end catch block

        
        // Reached only when the whole loop finished without an exception.
        LOGGER.debug("\n************************************\nEXIT delete filter(s)\n*****************************************\n");

        deleteFilterConfiguration.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getFormattedString(
                SSORsrc.BUNDLE_ID, SSORsrc.DELETE_SSO_SUCCESS, m_locale));
        customValues.put(0, deleteFilterConfiguration);

        return customValues;
    }

    /**
     * Enables or disables each configured filter whose exact name appears among the header values.
     * The loop stops at the first exception. The response holds a success message, or an error
     * message with a detail that names the cause.
     */
    protected JSONArray enableDisableFilter() throws JSONException
    {

        JSONArray customValues = new JSONArray();
        Map<String, String> enableDisableConfiguration = new HashMap<String, String>();

        // Declared outside the try so that each catch block can choose the enable or disable
        // wording of its error.
        boolean enabled = false;

        try 
        {

            String action = null;
            if (m_formData.get(ACTION_KEY) != null) {
                action = m_formData.get(ACTION_KEY).get(0);
            }
           
            // Only the exact value "ENABLE" enables. Example: "enable", "DISABLE" or a missing
            // action field all disable.
            if ((action != null) && action.equals(ACTION_ENABLE)) {
                enabled = true;
            }
            else {
                enabled = false;
            }

            // All header values are used, so several filters can be switched in one call.
            List<String> headers = m_formData.get(HEADER_KEY);
            
            SSOConfiguration ssoconfig = new SSOConfiguration();             
           
            String[] filters = ssoconfig.getFilterNamesInConfig();
           
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    if (headers.contains(filters[i])) {
   
                        // The Kerberos and "sap" filters are switched and saved through their
                        // specific views, just as saveSSO sets their enabled flag.
                        if (filters[i].equals(KERBEROS)) { 
                        
                            SSOConfiguration.IKerberosFilter kerberosFilter = ssoconfig.getFilterKerberosInConfig();                             
                            kerberosFilter.setEnabled(enabled);
                            kerberosFilter.save();
                            
                        } else if (filters[i].equals(SAP)) {
                            
                            SSOConfiguration.ISAPFilter iSAPFilter = ssoconfig.getFilterSAPInConfig();
                            iSAPFilter.setEnabled(enabled);
                            iSAPFilter.save();                            
                        } else if (headers.contains(filters[i])) {
     
                            SSOConfiguration.IFilter customFilter = ssoconfig.getFilterInConfig(filters[i]);
                            customFilter.setEnabled(enabled);
                            customFilter.save();
                        
                        }
                    }                     
                 }             
              }            
           
        } 
        catch (SSOConfigExceptions.NoCertException e) 
        {
            // Every catch block has the same shape. error_message says whether enabling or
            // disabling failed, error_message_detail names the cause, and the method returns at
            // once without a success message.
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_CERT_EMPTY, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                 
        }
        catch (SSOConfigExceptions.NoKeyException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SIGNING_KEY_EMPTY, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                               
        }                                                                                                                                               
        catch (SSOConfigExceptions.NoExpirationException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.EXPIRATION_INTERVAL_EMPTY, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                    
        }
        catch (SSOConfigExceptions.NoHeaderException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_SSO_NAME, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                            
        }
        catch (SSOConfigExceptions.NoKrbPrincOrPwdException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SERVER_AND_PASSWORD_EITHER_ALL_OR_NOTHINGERROR_GET_UUID, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                 
        }
        catch (SSOConfigExceptions.NoSAPCertPathException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.CERT_PATH_EMPTY, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                 
        }
        catch (SSOConfigExceptions.NoSAPLibPathException e) 
        {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.LIB_PATH_EMPTY, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                 
        }
        catch (NumberFormatException e) {   
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                                    
        }
        catch (IllegalArgumentException e) {
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
            }
            
            enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.INVALID_EXPIRATION_INTERVAL, m_locale));
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;                                                                                                                                                                                                                                                            
        }
        catch ( ConfigureException e ) 
        {
            // For ConfigureException the detail is the exception's own localized message, not a
            // fixed key.
            if (enabled)
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER);                      
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_ENABLE_FILTER, m_locale));
                enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, e.getLocalizedMessage(m_locale));
            }
            else
            {
                LOGGER.trace(LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale), e);
                LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER);                    
                enableDisableConfiguration.put(ERROR_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_DISABLE_FILTER, m_locale));
                enableDisableConfiguration.put(ERROR_MESSAGE_DETAIL_KEY, e.getLocalizedMessage(m_locale));
            }
           
            customValues.put(0, enableDisableConfiguration);
			
            return customValues;  
        } 
        
        // Reached only when no filter raised an exception, including when none was listed or
        // configured.
        if (enabled)
        {                      
            enableDisableConfiguration.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SUCCESS_ENABLE_FILTER, m_locale));
            customValues.put(0, enableDisableConfiguration);
        }
        else 
        {
            enableDisableConfiguration.put(SUCCESS_MESSAGE_KEY, LocalizationHelper.getFormattedString(SSORsrc.BUNDLE_ID, SSORsrc.SUCCESS_DISABLE_FILTER, m_locale));
            customValues.put(0, enableDisableConfiguration);
        }

        return customValues;
    }

    /**
     * Get the content of a file
     * filename maybe passed in without sufficient path archtecture to execute
     * consequently, it is required that filename be transcribed and
     * prepended thusly:  temp/filename where temp will be java tmp default
     * directory
     * 
     **/
    public byte[] readFile(String fileName)
    {
    	// Both are declared outside the try blocks so the existence check and the finally block
    	// can use them.
    	BufferedInputStream bufferedInput = null; File fName = null;
      
      try
      {
          // Only the last path component is kept, and the file is looked up in the JVM temp
          // directory, or "tmp" if java.io.tmpdir is unset. Example: "C:\\keys\\sign.der" and
          // "/opt/sign.der" both become "sign.der" under the temp directory.
          fileName = stripOffLeadingPath(fileName);
          File tmpDir = new File(System.getProperty("java.io.tmpdir", "tmp"));
          fName = new File(tmpDir + File.separator + fileName);                  
          // A trailing separator is added before the prefix test so that a sibling such as
          // "/tmpother/x" does not pass as being inside "/tmp".
          String tmpDirPath = tmpDir.getCanonicalPath();
          if (!tmpDirPath.endsWith(File.separator))
              tmpDirPath = tmpDirPath + File.separator;
          // Names that still resolve outside the directory are refused. Example: ".." has no
          // separator and is kept as is, but its canonical path is the parent of the temp
          // directory, so it returns null. An empty name resolves to the directory itself, which
          // lacks the trailing separator, and also returns null.
          if (!fName.getCanonicalPath().startsWith(tmpDirPath))
          {
              if(LOGGER.isDebugEnabled()){
                  LOGGER.debug("Filename " + fileName + " Is not within the temp directory");
              }
              return null;
          }
      }                                                                                                                                                   
      catch (IOException ioe) 
      { 
           // getCanonicalPath can throw. The name is then logged and null is returned, which
           // callers treat as no file.
           LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_PARSE_FILE,fileName,ioe);                                                   
       return null; 
      }                                                                                                                                                 
    
      // Missing entries and directories both return null. Every caller in saveSSO skips its setter
      // on null, leaving the stored value unchanged.
      if (!fName.exists()) 
      {
         if(LOGGER.isDebugEnabled()){
             LOGGER.debug("Filename " + fileName + " Does not exist");             
         }
         return null;
      }                                          
      if (!fName.isFile())
      {
         if(LOGGER.isDebugEnabled()){
             LOGGER.debug("Filename " + fileName + " Is not a file");             
         }
         return null;
      }
      
      // The buffer is sized from the length at this moment.
      int fileLen = (int)fName.length();
      byte[] buffer = new byte[fileLen];
      
      // One read call may return fewer bytes than asked, so reading repeats until the buffer is
      // full or the stream ends. If the file got shorter, the unread tail of the buffer stays
      // zero.
      try {
          bufferedInput = new BufferedInputStream(new FileInputStream(fName));
          // fill the buffer until it is full or the stream ends
          int offset = 0;
          while (offset < fileLen) {
              int count = bufferedInput.read(buffer, offset, fileLen - offset);
              if (count == -1)
                  break;
              offset += count;
          }
      } catch(FileNotFoundException ex) {
          LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.ERROR_FILE_NOT_FOUND,fName.getName(),ex);                     
      } catch(IOException ex) {   
          LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.IO_ERROR,fName.getName(),ex);             
      } finally  {               
          // The stream is closed in the finally block, whether reading succeeded or not. A failure
          // to close is logged and does not change the result.
          try {   
              if(bufferedInput != null) bufferedInput.close();
          } catch(IOException ex) {            
              LOGGER.error(SSORsrc.BUNDLE_ID, SSORsrc.IO_ERROR,fName.getName(),ex);             
          } 
      }
      return buffer;
    } 
    
    /**
     * Determines if a filename is indeed a filename or an invalid error
     * message like Valid or the like.
     */
    public Boolean isAFile(String filename)
    {
         
         // A name counts as a file only if it is non-null, non-empty and not exactly one of the
         // three status words. The comparison is case-sensitive, so "valid" or a whitespace-only
         // name is accepted.
         if ((null != filename) && 
                 (!filename.equals(m_sUNASSIGNED)) && 
                 (!filename.equals(m_sVALID)) && 
                 (!filename.equals(m_sINVALID)) &&
                 (!filename.equals(m_sEMPTYSTRING))) { 
             return true; 
         }
         else {
             return false;
         }     
         
    }
    
 
    /**
     * Keeps the text after the last '/' or '\\', whichever is later. With neither present, the
     * index is -1 and substring(0) returns the whole name. Example: "a/b\\c.pem" gives "c.pem",
     * and "dir/" gives "". The body never throws the declared IOException.
     */
    private String stripOffLeadingPath(String fn) throws IOException
    {
        // windows and linux separators
        int idx = Math.max(fn.lastIndexOf('\\'), fn.lastIndexOf('/'));
      
        return fn.substring(idx + 1);                                      
    } 

}
