package tmpscreens;

import android.view.LayoutInflater;
import androidx.appcompat.app.AppCompatActivity;
import com.evvodor.zalnovio.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpInflateTest {
    @Test
    public void inflateAll() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        StringBuilder bad = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            if (f.getName().equals("dialog_username_search") || f.getName().equals("activity_gamelayout")) continue;
            try {
                LayoutInflater.from(a).inflate(f.getInt(null), null, false);
            } catch (Throwable t) {
                bad.append(f.getName()).append(": ").append(t).append("\n");
            }
        }
        if (bad.length() > 0) throw new AssertionError(bad.toString());
    }
}
