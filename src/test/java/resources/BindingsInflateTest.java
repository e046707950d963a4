/*
 * Finds every generated view binding class in the compiled classes directory and calls its static
 * inflate(LayoutInflater) with one shared inflater from a themed activity. A binding's inflate
 * looks up and casts each bound view, so a missing id or a wrong view type surfaces as an
 * exception. The root cause of each exception is collected. The test fails listing all of them, or
 * if no binding inflated at all.
 */
package resources;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every view binding in the build inflates its layout: each bound view exists, with the type the binding casts to. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Inside an activity: layouts may host fragments (FragmentContainerView).
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that theme attributes used in the layouts resolve.
        controller.get().setTheme(R.style.AppTheme);
        // Hosted fragments belong to their own screens (and their tests): a FragmentContainerView or
        // <fragment> is inflated empty here, with its id, so the binding still finds it.
        LayoutInflater inflater = controller.setup().get().getLayoutInflater().cloneInContext(controller.get());
        // The factory is asked first for every tag; returning null for any other tag leaves that
        // view to normal inflation.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (!name.equals(FragmentContainerView.class.getName()) && !name.equals("fragment")) return null;
                View view = new FragmentContainerView(context);
                // Keeps the layout's android:id, or NO_ID when there is none, so the binding's
                // lookup by id still finds the empty container.
                view.setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID));
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The form without a parent applies the same rule.
                return onCreateView(null, name, context, attrs);
            }
        });
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // The classes directory comes from the classes.dir system property, and falls back to
        // target/classes relative to the working directory.
        File classes = new File(System.getProperty("classes.dir", "target/classes"));
        for (String pkg : new String[] {"databinding", "app/ui/binding"}) {
            File[] files = new File(classes, pkg).listFiles();
            // listFiles gives null for a missing directory, so that package is skipped.
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith("Binding.class")) continue;
                // Drops the 6-character .class suffix: FooBinding.class in app/ui/binding loads
                // app.ui.binding.FooBinding.
                Class<?> binding = Class.forName(pkg.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                Method inflate;
                try {
                    // Bindings with no one-argument inflate are skipped, not counted as failures.
                    inflate = binding.getMethod("inflate", LayoutInflater.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    // The receiver is null because inflate is static.
                    inflate.invoke(null, inflater);
                    inflated++;
                } catch (Exception e) {
                    // Reflection wraps the failure in an InvocationTargetException, so the loop
                    // walks down to the deepest cause and reports the real error.
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    failures.add(binding.getSimpleName() + ": " + cause);
                }
            }
        }
        // Guards against a wrong classes directory, where nothing is found and the empty failure
        // list would otherwise pass.
        assertTrue("no binding inflated", inflated > 0);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
