package com.sytarex.android.dsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start on this machine (README): launches the manifest's launcher activity, or the
 * activity named by -Dactivity, under Robolectric, and prints what each screen shows. -Dinput
 * gives steps separated by ';': "click ID", "type ID TEXT", "choose ID TEXT" (a spinner's item), "swipe ID" (a ViewPager to its next page), "sms ID PHONE" (the code
 * the SMS stand-in last sent to PHONE), "tap TEXT" (what shows TEXT; in a list, its row), "wait MS". A screen a step
 * starts is launched in turn with the intent it was given; when the one on top finishes, the one underneath shows
 * again. Not part of the test run (surefire excludes it).
 */
@Config(shadows = RecordingWebView.class)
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
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(launch(intent));
        for (String step : System.getProperty("input", "").split(";")) {
            String[] parts = step.trim().split(" ", 3);
            if (parts[0].isEmpty()) {
                continue;
            }
            View root = currentRoot(screens.peek());
            switch (parts[0]) {
                case "click":
                    find(root, parts[1]).performClick();
                    break;
                case "type":
                    ((TextView) find(root, parts[1])).setText(parts.length > 2 ? parts[2] : "");
                    break;
                case "choose":
                    // the item of a spinner that shows the text
                    android.widget.Spinner spinner = (android.widget.Spinner) find(root, parts[1]);
                    for (int i = 0; i < spinner.getCount(); i++) {
                        if (String.valueOf(spinner.getItemAtPosition(i)).equals(parts[2])) {
                            spinner.setSelection(i);
                        }
                    }
                    break;
                case "swipe":
                    // a swipe to the left: the pager goes to its next page and settles there
                    android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(root, parts[1]);
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    // the settling that drawing would run: its time passes, then a frame moves it and one ends it
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    pager.computeScroll();
                    pager.computeScroll();
                    break;
                case "sms":
                    // typed as a person reads it off the phone
                    ((TextView) find(root, parts[1])).setText(smsCode(parts[2]));
                    break;
                case "tap":
                    tap(root, step.trim().substring(4));
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(parts[1]));
                    break;
            }
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            Activity launched = null;
            for (Activity screen : new ArrayList<>(screens)) {
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    launched = launch(next);
                    screens.push(launched);
                }
            }
            // a screen that finished is gone, and the one underneath shows again
            for (Activity screen : new ArrayList<>(screens)) {
                if (screen.isFinishing() && screens.size() > 1) {
                    screens.remove(screen);
                    destroy(screen);
                }
            }
            if (screens.peek() != launched) {
                print(screens.peek());
            }
        }
    }

    private static Activity launch(Intent intent) {
        Activity activity = start(intent);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        print(activity);
        return activity;
    }

    /** The window on top of the screen: a dialog or popup over it, or the screen itself. */
    private static View currentRoot(Activity activity) {
        View top = activity.getWindow().getDecorView();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            boolean ours = name.contains("/" + activity.getClass().getName() + "/") || type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW;
            if (ours && type >= ((WindowManager.LayoutParams) top.getLayoutParams()).type) {
                top = root;
            }
        }
        return top;
    }

    private static View find(View root, String id) {
        int resId = root.getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        // else one of Android's own, such as a dialog's button1
        return root.findViewById(resId != 0 ? resId : root.getResources().getIdentifier(id, "id", "android"));
    }

    /** Taps the first view on the window that shows the text: in a list or grid, the item click of its row. */
    private static void tap(View root, String text) {
        View view = first(root, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("screen: " + texts(activity.getWindow().getDecorView()));
        View web = first(activity.getWindow().getDecorView(), WebView.class::isInstance);
        if (web != null) {
            System.out.println("page: " + ((RecordingWebView) Shadow.extract(web)).page);
        }
        View top = currentRoot(activity);
        if (top != activity.getWindow().getDecorView()) {
            System.out.println("over it: " + texts(top));
        }
        if (latestToast() != null) {
            System.out.println("toast: " + latestToast());
        }
    }
}
