/*
 * Supplies the simplified-Chinese (zh_CN) message strings for the ROA REST errors, keyed by the
 * string form of the same ROARsrc constants that the resources pass to LocalizationHelper.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

/**
 * The Class ROARsrc_zh_CN.
 */
public class ROARsrc_zh_CN extends ROARsrc
{
   /**
    * Each row pairs a key's string form with its localized text, and BUNDLE_LOCALE records which
    * locale this table serves.
    */
   private static final Object[][] PRIVATE_CONTENTS = {{BUNDLE_LOCALE.toString(), "zh_CN"},
      {ERROR_DETERMINING_LOCALE.toString(), "确定请求的区域设置时出错。"},
      {ERROR_GETTING_USER_UUID.toString(), "获取用户 UUID 时出错。"},
      {NOT_AUTHORIZED_USER.toString(), "未授权用户。"},
      {NOT_LOGGEDIN_USER.toString(), "URI 中的用户不同于登录用户。"},
      {SERVICE_NOT_AUTHORIZED.toString(), "未授权服务。"},
      {SERVICE_NOT_FOUND.toString(), "找不到服务。"},
      {USER_IS_NOT_PROVIDED.toString(), "未提供用户。"}};
   /**
    * Built once at class load by handing this table, this class's name and its class loader to
    * ResourceBundleHelper.
    */
   private static final Object[][] CONTENTS = ResourceBundleHelper.mergeContentsArrays(PRIVATE_CONTENTS,
      ROARsrc_zh_CN.class.getName(), ROARsrc_zh_CN.class.getClassLoader());

   @SuppressWarnings("javadoc")
   @Override
   public Object[][] getContents()
   {
      // Cloning copies only the outer array, so a caller can reorder or replace rows without
      // changing the shared table, though the inner rows stay shared.
      return CONTENTS.clone();
   }
}
