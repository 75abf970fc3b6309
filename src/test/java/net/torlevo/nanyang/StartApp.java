package net.torlevo.nanyang;

import android.app.Activity;
import android.widget.TextView;

import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.SplashAty;

import org.junit.Test;

/**
 * Starts the app: the launcher under Robolectric with the stand-in server, first without a session,
 * then as a user who registered with the stand-in and logs in, then with that cached session.
 * Prints each screen reached and every answer of the stand-in. Run it with the README's command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashAty splash = show(open(SplashAty.class));
        waitForRequests(2);
        idleFor(3);
        show(follow(splash, LoginAty.class));

        signUp("13812345678", "demo1234");
        show(logIn("13812345678", "demo1234"));

        SplashAty again = show(open(SplashAty.class));
        answered("basicapi 1000");
        idleFor(3);
        show(follow(again, MainAty.class));
        for (String line : server.log()) {
            System.out.println("stand-in: " + line);
        }
    }

    private static <T extends Activity> T show(T screen) {
        TextView title = screen.findViewById(R.id.util_toolbar_title);
        System.out.println("screen: " + screen.getClass().getName()
                + (title == null ? "" : " \"" + title.getText() + "\""));
        return screen;
    }
}
