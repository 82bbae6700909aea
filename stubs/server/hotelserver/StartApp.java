/*
 * The start command's host: runs the app under Robolectric (the Android host here) against the
 * replacement server, launches WecomeActivity as the launcher does, lets the 2 s splash pass and
 * prints the screen that opens, its class and the text on it.
 * Run: mvn -q test -Dtest=StartApp
 */
package hotelserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.ui.WecomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HotelServer server = new HotelServer();
        AppContext.setProperty(Config.API_URL, server.url());
        System.out.println("Hotel server (stand-in): " + server.url());
        Activity splash = Robolectric.buildActivity(WecomeActivity.class).setup().get();
        Intent next = null;
        while (next == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen: " + screen.getName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
