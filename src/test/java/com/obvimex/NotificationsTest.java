/*
 * Checks, under Robolectric, how the app's Firebase message service turns data messages into
 * notifications and where tapping them leads. It also checks that a new push token is stored and
 * that MyCustomLayoutManager's smooth scroll brings a far row fully into view. Each notification
 * test builds its message through deliver. deliver also asserts that exactly one notification is
 * showing, on the app's channel, with the app's name as title. The test then reads, through opens,
 * the intent behind the notification's content PendingIntent. The signed-in case is set up by
 * saving a customer_token in SharedPreference before delivery.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.MyAndroidFirebaseMsgService;
import com.obvimex.utils.MyCustomLayoutManager;
import com.obvimex.utils.SharedPreference;
import com.obvimex.view.MyCartActivity;
import com.obvimex.view.MyOrderdetails;
import com.obvimex.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The application Robolectric set up for the test; deliver reads the notification service and
     * the app's name from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a data message as Android does, and returns the one notification it posted. */
    private Notification deliver(String... data) {
        // The varargs hold keys and values in turn, so ("message", "Hi", "order_id", "7") gives
        // message=Hi and order_id=7. Callers must pass an even count, or reading data[i + 1] for
        // the last key throws.
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // Robolectric builds and creates the service as the system would, and the test then hands
        // it the message directly. The bundle's string entries become the message's data.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count covers every notification still showing. So the second deliver in
        // aSecondOrderMessageOpensTheSecondOrder passes only if the new notification replaces the
        // first one instead of adding a second.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(AppConstants.mChannelId, notification.getChannelId());
        // The title is expected to be the app's name even when the message carries its own title,
        // as in aSignedInOrderMessageOpensTheOrder.
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        return notification;
    }

    /**
     * Robolectric keeps the intent a PendingIntent was made from; this returns the one behind the
     * notification's tap action.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aSignedInOrderMessageOpensTheOrder() {
        SharedPreference.getInstance().saveString(app, "customer_token", "token-1");
        Notification notification = deliver("title", "Order shipped", "message", "Your order is on its way", "order_id", "100000007");
        assertEquals("Your order is on its way", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals(MyOrderdetails.class.getName(), opens(notification).getComponent().getClassName());
        // The message key order_id must reach the order screen as the extra orderId.
        assertEquals("100000007", opens(notification).getStringExtra("orderId"));
    }

    @Test
    public void aSecondOrderMessageOpensTheSecondOrder() {
        SharedPreference.getInstance().saveString(app, "customer_token", "token-1");
        deliver("message", "Your order is on its way", "order_id", "100000007");
        Notification second = deliver("message", "Your order is delivered", "order_id", "100000008");
        // The replacing notification must carry the second order's number, not the first one's.
        assertEquals("100000008", opens(second).getStringExtra("orderId"));
    }

    @Test
    public void aSignedOutDeepLinkOpensTheLink() {
        // No customer_token is saved here, and deep_link_url must reach SplashView as the url
        // extra.
        Notification notification = deliver("message", "Weekend offers", "deep_link_url", "https://www.shop.example/offers");
        assertEquals(SplashView.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals("https://www.shop.example/offers", opens(notification).getStringExtra("url"));
    }

    @Test
    public void aNewTokenIsSaved() {
        Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get().onNewToken("fcm-42");
        // The token from onNewToken is expected under the preference key fcm_token.
        assertEquals("fcm-42", SharedPreference.getInstance().getString(app, "fcm_token"));
    }

    @Test
    public void theSlowScrollBringsTheTargetRowIntoView() {
        // A real activity is set up only to host the list, so the list gets a window and real
        // layout passes.
        MyCartActivity screen = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new MyCustomLayoutManager(app));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(app);
                // Every row is 100 px tall, so about ten rows fit in the 1000 px list and row 60
                // starts far below the visible area.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                return 200;
            }
        });
        // Replaces the cart screen's own layout with the list, sized 1080 by 1000 px, which the
        // final bounds check relies on.
        screen.setContentView(list, new FrameLayout.LayoutParams(1080, 1000));
        // Runs the first layout so the list has rows before scrolling starts.
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(60);
        // Each step advances the paused main looper by 16 ms, about one frame, so the smooth
        // scroller's animation runs step by step. The 600-step cap bounds the wait at 9.6 s of
        // simulated time.
        for (int frame = 0; frame < 600 && list.findViewHolderForAdapterPosition(60) == null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        View target = list.findViewHolderForAdapterPosition(60).itemView;
        // Row 60 must lie wholly inside the list's 1000 px height, not merely be attached at an
        // edge.
        assertTrue(target.getTop() >= 0 && target.getBottom() <= 1000);
    }
}
