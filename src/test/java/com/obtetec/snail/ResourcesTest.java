/*
 * Robolectric tests that load the app with its manifest and check that its resources resolve. The
 * constants helper reflects over the nested R classes of two packages. It asserts that each
 * constant's entry name and type match before any test uses it, so every loop first proves each
 * constant's identity and then checks that strings, drawables, view ids and styles give usable
 * values.
 */
package com.obtetec.snail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each constant of both committed R classes resolves to the resource of its own name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * One application instance for the whole test class, taken from the manifest Robolectric
     * loads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appLoadsWithItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.obtetec.snail", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void everyStringGivesItsText() throws Exception {
        for (Field field : constants("string")) {
            String text = app.getString(field.getInt(null));
            // A string fails if it is empty or just echoes its own field name; for example, field
            // app_name holding the text "app_name" fails.
            assertFalse(field.getName(), text.isEmpty() || text.equals(field.getName()));
        }
    }

    @Test
    public void everyDrawableGivesADrawable() throws Exception {
        for (Field field : constants("drawable")) {
            assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
        }
    }

    @Test
    public void viewIdsAndThemeResolve() throws Exception {
        for (Field field : constants("id")) {
            // A fresh parent for each id keeps earlier views out of the lookup, so the same view
            // must come back for its own id.
            FrameLayout parent = new FrameLayout(app);
            View view = new View(app);
            view.setId(field.getInt(null));
            parent.addView(view);
            assertSame(field.getName(), view, parent.findViewById(field.getInt(null)));
        }
        for (Field field : constants("style")) {
            app.setTheme(field.getInt(null));
            TypedArray window = app.obtainStyledAttributes(
                    new int[] {android.R.attr.windowFullscreen, android.R.attr.windowNoTitle});
            // The defaults are false, so a style that leaves either attribute unset fails.
            assertTrue(window.getBoolean(0, false));
            assertTrue(window.getBoolean(1, false));
            window.recycle();
        }
    }

    /** The constants of a nested class of both R classes, each checked to carry its own name and type. */
    private List<Field> constants(String type) throws Exception {
        Resources resources = app.getResources();
        List<Field> fields = new ArrayList<>();
        for (String pkg : new String[] {"com.obtetec.snail", "com.obtetec.snailshell"}) {
            for (Field field : Class.forName(pkg + ".R$" + type).getFields()) {
                // Passing null to getInt works because R fields are static; a constant whose entry
                // has a different name fails here.
                assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
                assertEquals(type, resources.getResourceTypeName(field.getInt(null)));
                fields.add(field);
            }
        }
        // The type name is the failure message when neither package declares a constant of this
        // type.
        assertFalse(type, fields.isEmpty());
        return fields;
    }
}
