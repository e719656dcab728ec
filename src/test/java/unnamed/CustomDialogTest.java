/*
 * Opens CustomDialog's select-list sheet over a Robolectric activity with three items and lays out
 * its RecyclerView by hand. It then clicks the second row's text and checks what the callback
 * received and that the sheet closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvofen.dashcamplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The select-list sheet: picking a row closes the sheet and hands over the row's text and place. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void pickingARowClosesTheSheetAndReportsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final List<String> picked = new ArrayList<>();
        BottomSheetDialog sheet = CustomDialog.INSTANCE.showSelectListDialog(activity, Arrays.asList("1080P", "720P", "480P"), 0,
                new BinaryFunction<String, Integer, Unit>() {
                    public int getArity() {
                        return 2;
                    }

                    public Unit invoke(String item, Integer position) {
                        picked.add(item + "@" + position);
                        return Unit.INSTANCE;
                    }
                });
        RecyclerView list = sheet.findViewById(R.id.viewList);
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so there are view
        // holders to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // The click goes to the row's text view and is expected to report 720P@1: the item with
        // its zero-based position.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewText).performClick();
        // Runs any work the click posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("720P@1"), picked);
        assertFalse(sheet.isShowing());
    }
}
