/*
 * Reads every public String field of ShaderConstants by reflection. Sources whose field name ends
 * in VERTEX_SHADER must declare the position and texcoord attributes, and every other source must
 * declare iChannel0. The checked sources are counted, so the test fails if almost none are found.
 * A second test builds a fresh EffectManager and checks its state before any effect is added.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrino.uxglview.EffectManager;
import com.solrino.uxglview.picedit.filter.ShaderConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The filters bind their input and vertices by name (iChannel0, position, texcoord), so every
 * shader source has to declare them; and the effect renderer draws nothing while the manager
 * serializes to "[]".
 */
@RunWith(RobolectricTestRunner.class)
public class ShaderSourcesTest {

    @Test
    public void everyShaderDeclaresTheNamesTheFiltersBind() throws Exception {
        int checked = 0;
        for (Field field : ShaderConstants.class.getDeclaredFields()) {
            // Only public String fields are taken as shader sources; anything else in the class is
            // skipped.
            if (!Modifier.isPublic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            // field.get(null) reads static fields only; a public String instance field here would
            // throw NullPointerException.
            String source = (String) field.get(null);
            if (field.getName().endsWith("VERTEX_SHADER")) {
                assertTrue(field.getName(), source.contains("attribute vec2 position;"));
                assertTrue(field.getName(), source.contains("attribute vec2 texcoord;"));
            } else {
                // The leading space keeps a longer name that merely ends in iChannel0 from
                // matching. The type written before the name is not checked.
                assertTrue(field.getName(), source.contains(" iChannel0;"));
            }
            checked++;
        }
        // If reflection found few or no sources, the loop would pass without asserting anything,
        // so at least 11 sources must have been checked.
        assertTrue(checked > 10);
    }

    @Test
    public void noEffectSerializesAsEmpty() {
        EffectManager manager = new EffectManager();
        assertEquals(false, manager.isActive());
        assertEquals("[]", manager.toJson());
    }
}
