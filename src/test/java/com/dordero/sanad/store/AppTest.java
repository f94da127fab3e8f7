/*
 * Robolectric tests checking the generated resource ids, named values that libraries look up, the
 * app label and icon, and the launch activity's theming. The context and resources come from the
 * Robolectric application; id() checks a name lookup against the matching generated R field, and
 * attr() resolves a theme attribute.
 */
package com.dordero.sanad.store;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // R fields are static, so no instance is needed.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
        // R field names swap dots for underscores, e.g. entry Theme.App.SplashScreen becomes field
        // Theme_App_SplashScreen.
        assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void librariesFindTheirValuesByName() throws Exception {
    assertEquals(8081, resources.getInteger(id("react_native_dev_server_port", "integer")));
    assertEquals("localhost", resources.getString(id("react_native_dev_server_ip", "string")));
    // A missing name fails inside id() when no matching R field exists, before the emptiness
    // check.
    for (String name : new String[] {"gcm_defaultSenderId", "google_api_key", "google_app_id", "google_crash_reporting_api_key", "google_storage_bucket", "project_id"}) {
      assertFalse(resources.getString(id(name, "string")).isEmpty());
    }
  }

  @Test
  public void appIsSanadStore() {
    assertEquals("Sanad Store", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, context.getApplicationInfo().icon);
  }

  @Test
  public void launchStartsMainActivityAndLeavesTheSplash() {
    // Resolve the package's launch intent to see which activity and manifest theme it starts with.
    ActivityInfo info = context.getPackageManager().resolveActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0).activityInfo;
    assertEquals(MainActivity.class.getName(), info.name);
    assertEquals(R.style.Theme_App_SplashScreen, info.theme);
    // A fresh theme built from the manifest theme checks the splash attributes without starting
    // the activity.
    Resources.Theme splash = resources.newTheme();
    splash.applyStyle(info.theme, true);
    assertEquals(R.color.splashscreen_background, attr(splash, android.R.attr.windowBackground).resourceId);
    assertEquals(R.drawable.splashscreen_logo, attr(splash, android.R.attr.windowSplashscreenContent).resourceId);
    // After setup, MainActivity's setTheme call has replaced the splash theme.
    Resources.Theme started = Robolectric.buildActivity(MainActivity.class).setup().get().getTheme();
    assertEquals(R.color.colorPrimary, attr(started, android.R.attr.colorPrimary).resourceId);
    assertNotEquals(R.color.splashscreen_background, attr(started, android.R.attr.windowBackground).resourceId);
  }

  private int id(String name, String type) throws Exception {
    int id = resources.getIdentifier(name, type, context.getPackageName());
    // The nested class is looked up by type name, e.g. R$string for "string".
    assertEquals(Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null), id);
    return id;
  }

  private static TypedValue attr(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    // Passing true follows references so resourceId names the final resource.
    theme.resolveAttribute(attr, value, true);
    return value;
  }
}
