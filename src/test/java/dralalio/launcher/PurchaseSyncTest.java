package dralalio.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.launcher.DeviceInfo;
import app.launcher.PromptVisitor;
import app.launcher.Purchase2;
import app.launcher.PurchaseDao;
import app.launcher.PurchaseRepository;
import app.launcher.PurchaseSyncKt;
import com.android.billingclient.api.Purchase;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that take the store's purchases into the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSyncTest {
    /**
     * 86,400,000 ms. The long literal keeps 400 * DAY (34,560,000,000) from overflowing int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void pendingRowsWaitThreeDaysGoneBoughtOnesAreMarkedAndLocalFlagsStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app runs, so the cancellation analytics have their Koin.
        StartupTest.newProcess();
        StartupTest.start(app);
        PurchaseRepository repository = new PurchaseRepository(app, new PurchaseDao(app));
        long now = System.currentTimeMillis();
        // Ages of 4 days and 1 day lie on either side of the three-day wait for pending rows.
        repository.getDao().insertAll(Arrays.asList(
                new Purchase2("expired", "pro_lifetime", now - 4 * DAY, null, null, 0),
                new Purchase2("fresh", "pro_lifetime", now - DAY, null, null, 0),
                new Purchase2("locked", "pro_lifetime", now - 4 * DAY, null, null, 0x04),
                new Purchase2("gone", "pro_sub_monthly", now - DAY, "GPA.1", null, 0x43),
                new Purchase2("renewed", "pro_sub_yearly", now - DAY, "GPA.2", null, 0xC5)));
        // The store no longer returns the first four; it returns the yearly one, no longer
        // renewing, and a new pending purchase.
        List<Purchase> store = Arrays.asList(
                purchase("renewed", "pro_sub_yearly", now - DAY, 0, "true", false),
                purchase("new", "pro_lifetime", now, 4, "false", false));
        // sync is a suspend function, so runBlocking bridges it into this Java test.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> PurchaseSyncKt.sync(repository, store, continuation));
        Map<String, Integer> flags = new HashMap<>();
        // Rows are keyed by token, so a row sync deleted is simply absent and the map comparison
        // catches it.
        for (Purchase2 row : repository.getDao().getAll()) flags.put(row.getToken(), row.getFlags());
        Map<String, Integer> expected = new HashMap<>();
        // An expired pending row goes unless locked; a fresh one waits; a bought one is marked gone (0x08).
        expected.put("fresh", 0);
        expected.put("locked", 0x04);
        // 0x43 | 0x08 = 0x4B. The row keeps its bits and only gains the gone mark.
        expected.put("gone", 0x4B);
        // The local bits 0x04 and 0x80 stay; the auto-renew bit follows the store.
        expected.put("renewed", 0x87);
        // A pending purchase is stored without the purchased bit.
        expected.put("new", 0);
        // The missing "expired" key is part of the check: it must have been deleted.
        assertEquals(expected, flags);
        app.onTerminate();
    }

    @Test
    public void onlyVerifiedPurchasesTheStoreStillReturnsArePro() {
        DeviceInfo deviceInfo = new DeviceInfo();
        long now = System.currentTimeMillis();
        Purchase2 subscription = new Purchase2("sub", "pro_sub_monthly", now, "GPA.1", null, 0x47);
        // 400 days back, so it lies past any monthly or yearly term.
        Purchase2 lapsed = new Purchase2("lapsed", "pro_sub_yearly", now - 400 * DAY, "GPA.2", null, 0x4F);
        Purchase2 lifetime = new Purchase2("iap", "pro_lifetime", now, "GPA.3", null, 0x07);
        // Bought and acknowledged in the store, but never verified by the backend (no 0x04).
        Purchase2 unverified = new Purchase2("unverified", "pro_lifetime", now, "GPA.4", null, 0x03);
        Purchase2 pending = new Purchase2("pending", "pro_lifetime", now - DAY, null, null, 0);
        // Four days old, past the three-day wait that keeps "pending" counted.
        Purchase2 stalePending = new Purchase2("stale", "pro_lifetime", now - 4 * DAY, null, null, 0);
        assertEquals(new PromptVisitor(true, false, false, true, true), deviceInfo.promptStatusOf(Arrays.asList(subscription, pending, lapsed)));
        assertEquals(new PromptVisitor(false, true, true, false, true), deviceInfo.promptStatusOf(Arrays.asList(lifetime, lapsed, stalePending)));
        PromptVisitor free = deviceInfo.promptStatusOf(Arrays.asList(unverified));
        assertEquals(new PromptVisitor(false, false, false, false, true), free);
        // Only 0x04 distinguishes this row from the lifetime one above, and without it nothing
        // counts.
        assertEquals(false, free.hasAny);
    }

    /**
     * Purchase parses this JSON and throws on bad input, hence the throws clause. purchaseState 0
     * is purchased and 4 is pending. acknowledged is spliced in raw, so it must be "true" or
     * "false".
     */
    private static Purchase purchase(String token, String sku, long time, int state, String acknowledged, boolean renewing) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseTime\":" + time + ",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":" + acknowledged + ",\"autoRenewing\":" + renewing + "}", "signature");
    }
}
