package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric: a China Mobile SIM with a number, the WeChat stand-in, the
 * app started through its launcher intent; run() prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13812345678");
        WeChat.install(app);
        return next(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts what an intent names: WeChat's activities are the WeChat stand-in's, the app's are created. */
    public static Activity next(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (WeChat.PACKAGE.equals(intent.getComponent().getPackageName())) {
            WeChat.handle(app, intent);
            return null;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        View screen = start().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    private static void print(View view) {
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
