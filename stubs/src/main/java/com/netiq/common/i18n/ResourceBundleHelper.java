/*
 * Stand-in for the maker's ResourceBundleHelper (com.netiq.common.i18n), written for this
 * project's build. Not the real code.
 */
package com.netiq.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Builds the contents of list resource bundles.
 */
public final class ResourceBundleHelper
{
    /**
     * No instances.
     */
    private ResourceBundleHelper()
    {
    }

    /**
     * Overlays the rows of a bundle with those of a properties file of the same name, where the
     * loader finds one.
     *
     * @param rows
     *            the rows, key and text
     * @param className
     *            the bundle's class name
     * @param loader
     *            the loader that looks for the properties file
     * @return the merged rows
     */
    public static Object[][] mergeContentsArrays(final Object[][] rows,
        final String className, final ClassLoader loader)
    {
        final InputStream in = loader.getResourceAsStream(className.replace('.', '/')
            + ".properties");
        if (in == null)
        {
            return rows;
        }
        final Properties overlay = new Properties();
        try
        {
            overlay.load(in);
            in.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(className, e);
        }
        final Map<Object, Object> merged = new LinkedHashMap<Object, Object>();
        for (final Object[] row : rows)
        {
            merged.put(row[0], row[1]);
        }
        merged.putAll(overlay);
        final List<Object[]> result = new ArrayList<Object[]>();
        for (final Map.Entry<Object, Object> entry : merged.entrySet())
        {
            result.add(new Object[] { entry.getKey(), entry.getValue() });
        }
        return result.toArray(new Object[result.size()][]);
    }
}
