/*
 * Stand-in for the Android host's start of the app: starts the backend stand-in, lets Robolectric create the
 * Application from the manifest as Android would, then launches the manifest's launcher activity and prints
 * what each screen shows: the guide, the splash ad after its start button, then the main screen. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandinServer server = new StandinServer().start(0);
        System.setProperty("cst.server", server.url());
        System.out.println("stand-in server at " + server.url());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher);
        // Robolectric's controller creates this activity and runs its lifecycle on the test
        // thread, where on Android the system would do this after the launcher tap.
        Activity activity = Robolectric.buildActivity(first, main).setup().get();
        show(activity);

        // the person swipes to the last guide page and taps its start button
        ViewPager pager = activity.findViewById(activity.getResources().getIdentifier("viewpager", "id", activity.getPackageName()));
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        int startId = activity.getResources().getIdentifier("iv_guide_start", "id", activity.getPackageName());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(startId);
            if (start != null && start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        activity = next(activity);
        show(activity);

        // the splash counts down, then opens the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity = next(activity);
        show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top shows:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        server.stop();
    }

    private static Activity next(Activity from) throws Exception {
        // Under Robolectric, startActivity only records the intent, unlike Android, which launches
        // the activity, so the next screen is built here from that recorded intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
