/*
 * Robolectric test of AdInfoActivity. It stores a message receive time in the app_settings
 * preferences before start. It then reads back both ad id lists through their adapters, along with
 * the package name, app name and version texts, and checks that the back button finishes the
 * activity.
 */
package master.app.libad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.app.libad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInfoActivityTest {

    @Test
    public void showsIdsAppDetailsAndFcmTimeAndBackCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before setup so the created screen can show it; commit writes it at once.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putLong("fcm_message_received_time", 1234567L).commit();

        AdInfoActivity a = Robolectric.buildActivity(AdInfoActivity.class).setup().get();

        // empty middle Facebook id is left out, numbering keeps its gap
        assertEquals(Arrays.asList(
                "Facebook ad id 1: \n1234567890_1111111111",
                "Facebook ad id 3: \n1234567890_3333333333"), items(a, R.id.facebook_list_view));
        // The second list has no gap, so its entries keep numbers 1 and 2.
        assertEquals(Arrays.asList(
                "Admob ad id 1: \nca-app-pub-0000000000000000/0000000001",
                "Admob ad id 2: \nca-app-pub-0000000000000000/0000000002"), items(a, R.id.admob_list_view));

        assertEquals("Package name: " + app.getPackageName(), text(a, R.id.package_name));
        assertEquals("App name: Boost Master", text(a, R.id.app_name));
        assertEquals("Version name: 1.0", text(a, R.id.version_name));
        assertEquals("Version code: 1", text(a, R.id.version_code));
        // The stored long is shown as the raw number, not as a formatted time.
        assertEquals("FCM message received time: 1234567", text(a, R.id.fcmmessage_received_time));

        a.findViewById(R.id.adinfo_back_button).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Reads every adapter item in order, so the assertions see exactly what the list shows.
     */
    private static List<Object> items(AdInfoActivity a, int listId) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i));
        return out;
    }

    private static String text(AdInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
