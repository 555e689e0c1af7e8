/*
 * Boots the app's launcher activity, found through the package manager rather than named, with
 * every recording reporting 90 s. It then prints the visible list rows and renders the window to a
 * PNG. MainActivityTest also calls setMediaInfo before building its activity.
 */
package talvetix.g.maida_suralar2020;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, not a test: starts the manifest's launcher activity under Robolectric as a device
 * would, prints the list's rows as the screen shows them and writes target/screen.png.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The device's media info: each recording is 90 s long. */
    static void setMediaInfo() {
        // Every data source gets the same info: a duration of 90 000 ms and a preparation delay of
        // 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    @Test
    public void start() throws Exception {
        setMediaInfo();
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher, so the run follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Drains posted work so the list has laid out its rows before they are read.
        shadowOf(getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row numbers are 1-based adapter positions. With the first visible position 0, child
            // 2 prints as "row 3".
            System.out.println("row " + (list.getFirstVisiblePosition() + i + 1) + ":" + shownText(list.getChildAt(i)));
        }
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this drawing produce real pixels. The bitmap matches the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the file
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static String shownText(View view) {
        if (view instanceof TextView) {
            // A hidden label adds nothing, and each shown label adds a space and its text.
            return view.isShown() ? " " + ((TextView) view).getText() : "";
        }
        String text = "";
        // The instanceof test is part of the loop condition, so a view that is neither a label nor
        // a group yields "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shownText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
