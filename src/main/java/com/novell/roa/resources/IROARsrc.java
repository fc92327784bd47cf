/*
 * Declares the message bundle ID and the zero-argument message keys for this resource package's
 * errors about locale, user identity, login, authorization and service lookup.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.client.GwtBundleId;
import com.netiq.common.i18n.client.GwtMsgKey0Arg;

public interface IROARsrc
{  
	GwtBundleId	GWT_BUNDLE_ID = new GwtBundleId("com_novell_roa_resources_ROARsrc");

	/**
	 * new String gives a separate instance, so comparing it by reference to the same literal is
	 * false; use equals.
	 */
	String	BUNDLE_LOCALE = new String("BUNDLE_LOCALE");
	
	GwtMsgKey0Arg ERROR_DETERMINING_LOCALE = new GwtMsgKey0Arg("Error_Determining_Locale");
	
	GwtMsgKey0Arg ERROR_GETTING_USER_UUID = new GwtMsgKey0Arg("Error_Getting_User_UUID");
	
	GwtMsgKey0Arg NOT_AUTHORIZED_USER = new GwtMsgKey0Arg("Not_Authorized_User");
	
	GwtMsgKey0Arg NOT_LOGGEDIN_USER = new GwtMsgKey0Arg("Not_Loggedin_User");
	
	GwtMsgKey0Arg SERVICE_NOT_AUTHORIZED = new GwtMsgKey0Arg("Service_Not_Authorized");
	
	GwtMsgKey0Arg SERVICE_NOT_FOUND = new GwtMsgKey0Arg("Service_Not_Found");
	
	GwtMsgKey0Arg USER_IS_NOT_PROVIDED = new GwtMsgKey0Arg("User_Is_Not_Provided");	
}
