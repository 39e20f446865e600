/*
 * Drives SetupActivity under Robolectric through the paid bases: buying, the purchases query when
 * the screen resumes or the network returns, and unlocking a base with a rewarded ad. IabHelper's
 * test hooks set owned items and prices before the screen starts. setNetwork swaps the active
 * network that ConnectivityManager reports. Results are read from the latest toast, the state of
 * the base checkboxes and labels, and GeneralClass flags.
 */
package dsd.interrogados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dsd.interrogados.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class BillingAndAdsTest extends AppTestBase {

    /**
     * The controller is kept so the rewarded-ad test can replay pause, stop and resume on the same
     * screen.
     */
    private ActivityController<SetupActivity> controller;
    private SetupActivity activity;

    /**
     * setup() runs create, start and resume; the short idle lets the work those steps post on the
     * main looper run, such as the purchases query's toast.
     */
    private void start() {
        controller = Robolectric.buildActivity(SetupActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    /**
     * The 150 ms idle lets the delayed action behind each button run before the test reads the
     * screen.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(150);
    }

    /**
     * A null active network reads as no connection; otherwise a connected Wi-Fi network is
     * reported.
     */
    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private CheckBox box(int id) {
        return activity.findViewById(id);
    }

    /** Single mode and "Palabra clave", up to the bases, and the unlock window of General 2. */
    private void openGeneral2Window() {
        box(R.id.SingleMode_ChBx).setChecked(true);
        click(R.id.NextBtn_IV);
        box(R.id.PswrdGame_ChBx).setChecked(true);
        click(R.id.NextBtn_IV);
        // The locked base's enable label opens its unlock window, which holds the buy and ad
        // buttons used below.
        click(R.id.EnableGeneral2_TV);
    }

    @Test
    public void buyFailsUnpaidOnlineAndNeedsAConnection() {
        start();
        openGeneral2Window();
        // Once with the helper set up when the screen resumed, once with a new one
        for (int attempt = 0; attempt < 2; attempt++) {
            // Clearing the toasts means the check below sees this attempt's message, not the one
            // from the previous attempt.
            ShadowToast.reset();
            click(R.id.BuyBaseBtn_TV);
            // The purchase's failure result is posted back to the looper, so a short idle is
            // needed before its toast exists.
            idle(10);
            assertEquals("La adquisición no se completó", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.BuyBaseBtn_TV).isEnabled());
            assertFalse(box(R.id.General2Bs_ChBx).isEnabled());
        }

        // Without a connection the buy request is refused at once with its own toast, and the
        // button stays usable.
        setNetwork(false);
        click(R.id.BuyBaseBtn_TV);
        assertEquals("No hay conexión a internet", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.BuyBaseBtn_TV).isEnabled());
    }

    @Test
    public void purchasesQueryOnResumeEnablesOwnedBasesAndShowsPrices() {
        // Both hooks are set before start, so the query made when the screen resumes sees the
        // owned base and its price.
        IabHelper.setOwnedForTest("general2_db");
        IabHelper.setPriceForTest("general2_db", "$ 15.00");
        start();
        assertEquals("Los datos de las compras se han actualizado", ShadowToast.getTextOfLatestToast());
        assertTrue(GeneralClass.PrchQryDone);
        assertTrue(box(R.id.General2Bs_ChBx).isEnabled());
        // Owning the base enables its checkbox but does not select it.
        assertFalse(box(R.id.General2Bs_ChBx).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.EnableGeneral2_TV).getVisibility());
        // Childish 1 is not owned, so it stays locked and keeps its enable label.
        assertFalse(box(R.id.Childish1Bs_ChBx).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.EnableChildish1_TV).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.EnableOpt1Text_TV)).getText().toString().endsWith("$ 15.00"));
    }

    @Test
    public void purchasesQueryRunsWhenTheNetworkComesBack() {
        setNetwork(false);
        // With no network at resume, no query runs: no toast is shown and PrchQryDone stays false.
        start();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(GeneralClass.PrchQryDone);

        setNetwork(true);
        // The connectivity broadcast reaches the screen's receiver, which now sees a connection
        // and runs the query, marking JustConnected.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals("Los datos de las compras se han actualizado", ShadowToast.getTextOfLatestToast());
        assertTrue(GeneralClass.PrchQryDone);
        assertTrue(GeneralClass.JustConnected);
    }

    @Test
    public void rewardedAdUnlocksTheBaseForTenMinutes() {
        // After the reward, General 2 is enabled and selected at once, the unlock window closes
        // and the screen can continue.
        start();
        openGeneral2Window();
        click(R.id.ViewAdsBtn_TV);
        idle(10);
        assertEquals("Gracias. Ahora puedes usar la base 'General 2'", ShadowToast.getTextOfLatestToast());
        assertTrue(box(R.id.General2Bs_ChBx).isEnabled());
        assertTrue(box(R.id.General2Bs_ChBx).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ContainerEnabledOpt_CL).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.EnableGeneral2_TV).getVisibility());
        assertTrue(activity.findViewById(R.id.ContinueBtn_TV).isEnabled());

        // Still unlocked when the screen comes back within the ten minutes
        controller.pause().stop().restart().start().resume();
        assertTrue(box(R.id.General2Bs_ChBx).isEnabled());

        // Eleven minutes after the reward the screen locks the base again
        GeneralClass.EnbldTime_General2 -= 11 * 60 * 1000L;
        controller.pause().stop().restart().start().resume();
        assertFalse(box(R.id.General2Bs_ChBx).isEnabled());
        assertFalse(box(R.id.General2Bs_ChBx).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.EnableGeneral2_TV).getVisibility());
        assertTrue(activity.findViewById(R.id.EnableGeneral2_TV).isEnabled());
    }
}
