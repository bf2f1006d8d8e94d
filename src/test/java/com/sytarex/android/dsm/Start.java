package com.sytarex.android.dsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start on this machine (README): launches the manifest's launcher activity, or the
 * activity named by -Dactivity, under Robolectric, and prints what each screen shows. -Dinput
 * gives steps separated by ';': "click ID", "type ID TEXT", "wait MS". A screen a step starts is
 * launched in turn with the intent it was given. Not part of the test run (surefire excludes it).
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.startsWith(".") || !name.contains("com.") ? "com.sytarex.android.dsm." + name.replaceFirst("^\\.", "") : name);
        }
        Activity activity = launch(intent);
        for (String step : System.getProperty("input", "").split(";")) {
            String[] parts = step.trim().split(" ", 3);
            if (parts[0].isEmpty()) {
                continue;
            }
            View root = currentRoot(activity);
            switch (parts[0]) {
                case "click":
                    find(root, parts[1]).performClick();
                    break;
                case "type":
                    ((TextView) find(root, parts[1])).setText(parts.length > 2 ? parts[2] : "");
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(parts[1]));
                    break;
            }
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            } else {
                print(activity);
            }
        }
    }

    private static Activity launch(Intent intent) {
        Activity activity = (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        print(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View currentRoot(Activity activity) {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View root, String id) {
        int resId = root.getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        return root.findViewById(resId);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("screen: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (latestToast() != null) {
            System.out.println("toast: " + latestToast());
        }
    }
}
