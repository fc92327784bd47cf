/*
 * Supplies the traditional-Chinese (zh_TW) message strings for the ROA REST errors, keyed by the
 * string form of the same ROARsrc constants that the resources pass to LocalizationHelper.
 */
package com.novell.roa.resources;

import com.netiq.common.i18n.ResourceBundleHelper;

/**
 * The Class ROARsrc_zh_TW.
 */
public class ROARsrc_zh_TW extends ROARsrc
{
   /**
    * Each row pairs a key's string form with its localized text, and BUNDLE_LOCALE records which
    * locale this table serves.
    */
   private static final Object[][] PRIVATE_CONTENTS = {{BUNDLE_LOCALE.toString(), "zh_TW"},
      {ERROR_DETERMINING_LOCALE.toString(), "判斷申請的地區設定時發生錯誤。"},
      {ERROR_GETTING_USER_UUID.toString(), "獲取使用者 UUID 時發生錯誤。"},
      {NOT_AUTHORIZED_USER.toString(), "使用者未獲授權。"},
      {NOT_LOGGEDIN_USER.toString(), "URI 中的使用者與登入使用者不同。"},
      {SERVICE_NOT_AUTHORIZED.toString(), "服務未獲授權。"},
      {SERVICE_NOT_FOUND.toString(), "找不到服務。"},
      {USER_IS_NOT_PROVIDED.toString(), "未提供使用者。"}};
   /**
    * Built once at class load by handing this table, this class's name and its class loader to
    * ResourceBundleHelper.
    */
   private static final Object[][] CONTENTS = ResourceBundleHelper.mergeContentsArrays(PRIVATE_CONTENTS,
      ROARsrc_zh_TW.class.getName(), ROARsrc_zh_TW.class.getClassLoader());

   @SuppressWarnings("javadoc")
   @Override
   public Object[][] getContents()
   {
      // Cloning copies only the outer array, so a caller can reorder or replace rows without
      // changing the shared table, though the inner rows stay shared.
      return CONTENTS.clone();
   }
}
