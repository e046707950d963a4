package resources;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every view binding in the build inflates its layout: each bound view exists, with the type the binding casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Inside an activity: layouts may host fragments (FragmentContainerView).
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        LayoutInflater inflater = controller.setup().get().getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        File classes = new File(System.getProperty("classes.dir", "target/classes"));
        for (String pkg : new String[] {"databinding", "app/ui/binding"}) {
            File[] files = new File(classes, pkg).listFiles();
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith("Binding.class")) continue;
                Class<?> binding = Class.forName(pkg.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                Method inflate;
                try {
                    inflate = binding.getMethod("inflate", LayoutInflater.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    inflate.invoke(null, inflater);
                    inflated++;
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    failures.add(binding.getSimpleName() + ": " + cause);
                }
            }
        }
        assertTrue("no binding inflated", inflated > 0);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
