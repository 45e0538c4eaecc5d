/*
 * Stand-in for the Android host: starts the store server stand-in on its default port (the one the
 * app's store.url setting names by default), launches the manifest's launcher activity under
 * Robolectric as a phone would, goes through the five tabs, prints what each shows and saves a
 * screenshot of each under target/screens/.
 *
 * Start: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start(StoreServer.DEFAULT_PORT);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.ikeyboard.theme.DoctorStrange1");
            ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().visible().get();
            TabLayout tabs = find(activity.getWindow().getDecorView(), TabLayout.class);
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                settle(2000);
                // Drawing runs the pager's scroll to the chosen page, as a frame on the phone does.
                View decor = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
                View page = activity.findViewById(android.R.id.content);
                List<String> texts = new ArrayList<>();
                collectTexts(find(page, android.support.v4.view.ViewPager.class), texts, toolbar);
                System.out.println("Tab " + i + " \"" + toolbar.getTitle() + "\": " + texts);
                File file = new File(dir, "tab" + i + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  screenshot: " + file);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper for a while, as the phone does while answers and images come.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts shown on screen.
     */
    private static void collectTexts(View view, List<String> texts, View skip) {
        if (view == skip || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, skip);
            }
        }
    }
}
