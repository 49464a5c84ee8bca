/*
 * Registers an object whose subscriber methods are split between a class and its superclass, plus
 * one object that has none. It posts three codes and checks that only the annotated codes were
 * delivered, in post order, once the main looper is idled. After unregister, a further post must
 * add nothing.
 */
package cn.com.privemex.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /**
     * Because the 10008 subscriber sits on the superclass, the test shows that register also picks
     * up inherited annotated methods.
     */
    public static class BaseScreen {
        final List<Object> seen = new ArrayList<>();

        @RxBusSubscribe(code = 10008)
        public void onEdit(Integer state) {
            seen.add("edit " + state);
        }
    }

    public static class Screen extends BaseScreen {
        @RxBusSubscribe(code = 9002)
        public void onPush(String json) {
            seen.add("push " + json);
        }
    }

    @Test
    public void deliversToTheSubscriberOfThatCodeOnlyAndNotAfterUnregister() {
        Screen screen = new Screen();
        RxBus.getDefault().register(screen);
        // An object with no annotated methods must register without throwing.
        RxBus.getDefault().register(new Object());

        RxBus.getDefault().post(10008, 6);
        RxBus.getDefault().post(9002, "{\"cmd\":1}");
        // Nothing subscribes to code 10004, so this post must reach no one.
        RxBus.getDefault().post(10004, 996);
        // Idling runs any delivery queued on the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("edit 6", "push {\"cmd\":1}"), screen.seen);

        RxBus.getDefault().unregister(screen);
        RxBus.getDefault().post(10008, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two entries: the 10008 post after unregister was not delivered.
        assertEquals(2, screen.seen.size());
    }
}
