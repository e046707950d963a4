package start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.server.StubServer;

/**
 * The program's start under Robolectric, as Android would start it: the stand-in server, the "local"
 * environment pointed at it, GlobalApplication from the manifest, then the launcher Activity from the
 * launcher intent. Prints what the screen it reaches shows and saves a picture of it. Run by {@link Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    static final String LAUNCHER = "com.ralmetia.auth.controllers.RalmeTiaMain";
    static StubServer server;

    static {
        server = StubServer.start();
        System.setProperty("ralmetia.env", "local");
        System.setProperty("ralmetia.port", String.valueOf(server.getPort()));
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.getUrl());
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("NOT REACHED: " + LAUNCHER + " is not in the build yet (see build/excluded.txt)");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralmetia.loans.client", LAUNCHER);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        ShadowLooper.idleMainLooper();
        report(activity, "start");
    }

    static void report(Activity activity, String name) throws Exception {
        System.out.println("REACHED " + activity.getClass().getName());
        for (String text : Screen.texts(activity)) System.out.println("  | " + text);
        File picture = new File("target/" + name + ".png");
        Screen.save(activity, picture);
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
