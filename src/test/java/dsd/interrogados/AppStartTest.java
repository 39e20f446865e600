/*
 * Checks the app's entry point. The launcher intent for the package is resolved through the
 * package manager and must name WelcomeActivity. That activity is then built and taken to the
 * resumed state under Robolectric, and its title and start button texts are read.
 */
package dsd.interrogados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherIntentStartsTheWelcomeScreen() throws Exception {
        // Setting the package limits resolution to this app's launcher entry, so other launchers
        // on the host cannot answer.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("dsd.interrogados");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull(info);
        Class<?> activityClass = Class.forName(info.activityInfo.name);
        assertEquals(WelcomeActivity.class, activityClass);

        // The resolved class is set on the intent, so the activity gets the launcher intent as an
        // explicit one.
        WelcomeActivity activity = (WelcomeActivity) Robolectric.buildActivity(activityClass.asSubclass(android.app.Activity.class),
                launcher.setClassName("dsd.interrogados", info.activityInfo.name)).setup().get();
        assertEquals("Interrogados", ((TextView) activity.findViewById(R.id.Title_TV)).getText().toString());
        assertEquals("Iniciar", ((TextView) activity.findViewById(R.id.StartBtn_TV)).getText().toString());
    }
}
