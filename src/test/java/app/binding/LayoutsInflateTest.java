package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.calroro.mobileapp.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates each compiled binding's layout through the binding itself: inflate(inflater, parent,
 * false), the merge form inflate(inflater, parent), or bind() over the generated layout of an
 * include-only binding. A layout that lacks a view the binding needs makes bind() throw.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        ContextThemeWrapper ctx = new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String pkg : new String[] {"app.binding", "databinding"}) {
            File dir = new File("target/classes/" + pkg.replace('.', '/'));
            for (String file : dir.list()) {
                if (!file.endsWith("Binding.class") && !file.matches(".*Binding\\d\\.class")) {
                    continue;
                }
                Class<?> c = Class.forName(pkg + "." + file.replace(".class", ""));
                try {
                    if (bind(c, inflater, new FrameLayout(ctx)) != null) {
                        bound++;
                    }
                } catch (Throwable e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    Throwable root = cause;
                    while (root.getCause() != null) {
                        root = root.getCause();
                    }
                    if (String.valueOf(root).contains("must be within a FragmentActivity")) {
                        continue; // a container naming its fragment inflates inside an activity only
                    }
                    failures.add(c.getSimpleName() + ": " + cause);
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(bound > 250);
    }

    private static ViewBinding bind(Class<?> c, LayoutInflater inflater, ViewGroup parent)
            throws Exception {
        for (Method m : c.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals("inflate") && p.length == 3) {
                return (ViewBinding) m.invoke(null, inflater, parent, false);
            }
            if (m.getName().equals("inflate") && p.length == 2 && p[1] == ViewGroup.class) {
                return (ViewBinding) m.invoke(null, inflater, parent);
            }
        }
        // Include-only bindings: their layout is gen_<name in snake case>.
        String snake = c.getSimpleName().replaceAll("Binding(\\d*)$", "$1")
                .replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase();
        Integer layout = null;
        try {
            layout = R.layout.class.getField("gen_" + snake).getInt(null);
        } catch (NoSuchFieldException e) {
            return null; // bound by code to a layout it supplies, or bind-only (LayoutBinding)
        }
        View root = inflater.inflate(layout, parent, false);
        return (ViewBinding) c.getMethod("bind", View.class).invoke(null, root);
    }
}
