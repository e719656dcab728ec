package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens talk through named bus channels: one screen posts through AppEventBus or LiveDataBus,
 * another observes the same name through LiveEventBus with a FunctionObserver and gets what is
 * posted from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void eventPostedOnOneBusReachesObserverOfTheSameName() {
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        LiveDataBus.get().with("album_is_empty").setValue(false); // posted before the screen observes: not handed to it
        List<Object> received = new ArrayList<>();
        LiveEventBus.getInstance().getEvent("album_is_empty", Boolean.class)
                .observe(screen, new FunctionObserver((Function1<Boolean, Unit>) value -> {
                    received.add(value);
                    return Unit.INSTANCE;
                }));

        AppEventBus.getInstance().liveData("album_is_empty").setValue(true);
        LiveDataBus.get().with("album_is_empty").setValue(false);
        LiveDataBus.get().with("other_channel").setValue(true);

        assertEquals(List.of(true, false), received);
    }

    @Test
    public void observerRebuiltAroundTheSameFunctionRemovesTheRegisteredOne() {
        MutableLiveData<Object> channel = LiveEventBus.get().getChannel("show_hide_nav");
        Function1<Object, Unit> onNav = value -> Unit.INSTANCE;
        channel.observeForever(new FunctionObserver(onNav));

        channel.removeObserver(new FunctionObserver(onNav));

        assertFalse(channel.hasObservers());
    }
}
