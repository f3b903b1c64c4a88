/*
 * Drives CheckoutActivity's view pager from the address page (item 0) through the payment page
 * (item 1) and a method's dialog to the confirm page (item 2). The test then reads the extras of
 * the activity it starts. The setup saves both addresses and the zip code before the activity is
 * built, so it reads them on creation. proceed clicks the single proceed button and idles the
 * looper, so the same helper advances every page. Dialogs are looked up by a view they contain
 * among the dialogs Robolectric has seen shown.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvimex.utils.TouchyWebView;
import com.obvimex.view.CheckoutActivity;
import com.obvimex.view.CreditcardActivity;
import com.obvimex.view.OrderconfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class CheckoutJobTest extends ShopTestBase {
    /**
     * Row positions in the nine-row payment list, passed to choosePayment.
     */
    private static final int CASH = 0, PAYTM = 2, FPX = 5, TELR = 6, PAYPAL = 7;
    private CheckoutActivity checkout;

    @Before
    public void addressesSaved() {
        String address = "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"street\":\"12 Palm Rd\",\"city\":\"Dubai\",\"postcode\":\"00000\"}";
        save("shippingAddress", address);
        save("billingAddress", address);
        save("zipcodee", "00000");
        // Built only after the preferences are saved, so the activity starts with addresses and a
        // zip code.
        checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
    }

    private void proceed() {
        checkout.findViewById(R.id.proceedTopayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the address page to the payment page, where the method at the row is chosen. */
    private void choosePayment(int row) {
        proceed();
        // payment_list only exists once the payment page is inflated; the wait is for all nine
        // methods to be listed.
        waitFor(() -> checkout.findViewById(R.id.payment_list) != null && rows(checkout.findViewById(R.id.payment_list)) == 9);
        tapRow(checkout.findViewById(R.id.payment_list), row);
    }

    private static Dialog dialogWith(int viewId) {
        waitFor(() -> shown(viewId) != null);
        return shown(viewId);
    }

    private static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs that were shown and then closed, so the dialog
            // returned is the one currently open.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Picks the first delivery slot and applies it, which shows the confirm page. */
    private void applyFirstSlot() {
        Dialog slots = dialogWith(R.id.delivery_time_listvw);
        tapRow(slots.findViewById(R.id.delivery_time_listvw), 0);
        slots.findViewById(R.id.delivery_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(checkout).getNextStartedActivity();
    }

    @Test
    public void aSlotAndPickedDateReachTheOrder() {
        choosePayment(CASH);
        proceed();
        Dialog slots = dialogWith(R.id.delivery_time_listvw);
        RecyclerView slotList = slots.findViewById(R.id.delivery_time_listvw);
        assertEquals(3, rows(slotList));
        // Applying without a date is refused with a toast, and the dialog stays open.
        slots.findViewById(R.id.delivery_apply).performClick();
        assertEquals(app.getString(R.string.deliveryDateMandatoryError), ShadowToast.getTextOfLatestToast());
        assertTrue(slots.isShowing());

        // Row 1 is the 12:00 - 15:00 slot, as the later assertions on the confirm text and the
        // order extras show.
        tapRow(slotList, 1);
        slots.findViewById(R.id.delivery_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is a DialogFragment found by its tag.
        DialogFragment picker = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("datePicker");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        DatePickerDialog pickerDialog = (DatePickerDialog) picker.getDialog();
        pickerDialog.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar.MONTH is zero-based, so 1 is added: January, month 0, is written as "01".
        String date = String.format("%04d-%02d-%02d", later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH));
        assertEquals(date, ((TextView) slots.findViewById(R.id.delivery_date)).getText().toString());
        ((EditText) slots.findViewById(R.id.delivery_comment)).setText(" ring twice ");
        slots.findViewById(R.id.delivery_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 is the confirm page; it shows the date and the slot together.
        assertEquals(2, ((ViewPager) checkout.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(date + " 12:00 - 15:00", ((TextView) checkout.findViewById(R.id.confirm_delivery)).getText().toString());

        // On the confirm page, proceed places the order by starting OrderconfirmActivity.
        proceed();
        Intent order = next();
        assertEquals(OrderconfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("cashondelivery", order.getStringExtra("paymentMethodCode"));
        assertEquals("12:00 - 15:00", order.getStringExtra("deliveryTime"));
        assertEquals(date, order.getStringExtra("deliveryDate"));
        assertEquals("ring twice", order.getStringExtra("deliveryComment"));
    }

    @Test
    public void anUnknownZipHasNoSlotsAndStaysOnPayment() {
        // A zip code with no delivery slots: proceed shows the server's message, and the pager
        // stays on the payment page.
        save("zipcodee", "99999");
        choosePayment(CASH);
        proceed();
        waitFor(() -> "We do not deliver to 99999 yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ViewPager) checkout.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void paytmRefusesAPromoCodeNotAllowedAndTakesAnAllowedOne() {
        // The allowed promo codes are a comma-separated list, so "SAVE20" is refused and
        // "FREESHIP" is accepted.
        save("paytm", "[{\"promo_status\":\"1\",\"local_validation\":\"1\",\"promo_code\":\"SAVE10,FREESHIP\"}]");
        choosePayment(PAYTM);
        proceed();
        Dialog promo = dialogWith(R.id.promo_code);
        ((EditText) promo.findViewById(R.id.promo_code)).setText("SAVE20");
        promo.findViewById(R.id.promo_apply).performClick();
        assertEquals(app.getString(R.string.invalidPromodeError), ShadowToast.getTextOfLatestToast());
        assertTrue(promo.isShowing());
        ((EditText) promo.findViewById(R.id.promo_code)).setText("FREESHIP");
        promo.findViewById(R.id.promo_apply).performClick();
        applyFirstSlot();
        proceed();
        assertEquals("FREESHIP", next().getStringExtra("paymentpromoCode"));
    }

    @Test
    public void paytmWithAnUnreadableSettingStaysOnPayment() {
        // A setting with none of the promo fields makes the app ask for another method; a second
        // proceed starts nothing and stays on item 1.
        save("paytm", "[{}]");
        choosePayment(PAYTM);
        proceed();
        assertEquals(app.getString(R.string.chooseAnotherPaymentText), ShadowToast.getTextOfLatestToast());
        proceed();
        assertEquals(null, next());
        assertEquals(1, ((ViewPager) checkout.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void fpxNeedsABankBeforeGoingOn() {
        choosePayment(FPX);
        proceed();
        Dialog banks = dialogWith(R.id.bank_list_Vw);
        // Submitting with no bank chosen is refused with a toast before row 1 is picked.
        banks.findViewById(R.id.submit).performClick();
        assertEquals(app.getString(R.string.selectBankError), ShadowToast.getTextOfLatestToast());
        tapRow(banks.findViewById(R.id.bank_list_Vw), 1);
        banks.findViewById(R.id.submit).performClick();
        applyFirstSlot();
        proceed();
        assertEquals("BCBB0235", next().getStringExtra("bankCode"));
    }

    @Test
    public void telrPaysOnItsPageFromTheCardScreen() {
        choosePayment(TELR);
        proceed();
        applyFirstSlot();
        proceed();
        // For Telr, checkout starts the card screen and finishes itself.
        Intent card = next();
        assertEquals(CreditcardActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(checkout.isFinishing());

        CreditcardActivity cardScreen = Robolectric.buildActivity(CreditcardActivity.class, card).setup().get();
        // The card screen finishes at once and starts OrderconfirmActivity.
        assertTrue(cardScreen.isFinishing());
        Intent confirm = shadowOf(cardScreen).getNextStartedActivity();
        assertEquals(OrderconfirmActivity.class.getName(), confirm.getComponent().getClassName());
        OrderconfirmActivity order = Robolectric.buildActivity(OrderconfirmActivity.class, confirm).setup().get();
        TouchyWebView page = paymentPage(order);
        // The fake server holds exactly this one order, so the first key is its number.
        String number = sServer.orders.keySet().iterator().next();
        assertEquals("telr_telrpayments", sServer.orders.get(number).get("paymentMethodCode").getAsString());

        // The gateway's return URL carries the order number in mobileSuccess, which should show
        // the placed message.
        returnTo(page, "https://www.shop.example/mobitelr/index/mobileresponse?mobileSuccess=" + number);
        assertEquals(placed(), status(order));
    }

    @Test
    public void paypalWithoutCredentialsIsRefused() {
        choosePayment(PAYPAL);
        proceed();
        applyFirstSlot();
        proceed();
        // Without PayPal credentials the order is refused with a toast, and no activity is
        // started.
        assertEquals(app.getString(R.string.paypalIdRequired), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }
}
