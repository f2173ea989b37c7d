package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemGridAdapterTest {

    @Test
    public void modeCellsShowTheirLabelAndAMissingIconFreesItsSpace() {
        Application app = RuntimeEnvironment.getApplication();
        ItemGridAdapter adapter = new ItemGridAdapter(app, Arrays.asList(
                new ModeItem("Control", R.drawable.control), new ModeItem("More", 0)));
        FrameLayout parent = new FrameLayout(app);

        View control = adapter.getView(0, null, parent);
        assertEquals("Control", ((TextView) control.findViewById(R.id.text2)).getText().toString());
        assertEquals(View.VISIBLE, control.findViewById(R.id.image2).getVisibility());

        View more = adapter.getView(1, null, parent);
        assertEquals("More", ((TextView) more.findViewById(R.id.text2)).getText().toString());
        assertEquals(View.GONE, ((ImageView) more.findViewById(R.id.image2)).getVisibility());
        assertEquals(2, adapter.getCount());
    }
}
