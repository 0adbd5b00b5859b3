/*
 * Reads FileProvider's private static field by reflection, passing null as the instance because
 * the field is static, and empties the map it holds.
 */
package app;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the storage roots it has seen in a static map that outlives each test's
 * storage folders, so tests that share files forget them first.
 */
public final class FileProviderRoots {
    public static void forget() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
