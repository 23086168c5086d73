/*
 * Drives the app under Robolectric. There the main looper moves only when a test idles it, while
 * Volley answers arrive on real background threads; waitFor bridges the two. Tests change the
 * environment before building MainActivity, by seeding the "coin" preferences, redirecting the
 * geo-IP lookup through the geoip.url property, or removing the active network. Started activities
 * are only recorded, so tests read the intent and build the target activity from it.
 */
package u.develops.honeyrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import u.develops.honeyrewards.Fragments.TargetFragment;

/**
 * The app's jobs, each from MainActivity as a user starts it, with the stand-ins of stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Set only by geoIpAnswers, and null in tests that use the default lookup URL.
     */
    private HttpServer geoIp;

    @After
    public void stopGeoIp() {
        // System properties outlive a single test, so clearing this one sends the next test back
        // to the default URL.
        System.clearProperty("geoip.url");
        if (geoIp != null) geoIp.stop(0);
    }

    /**
     * Polls done until it is true. Each round runs main-looper tasks due within 50 ms of fake
     * time, then sleeps 50 ms of real time so background threads can post their results. Neither
     * step alone is enough, because posted answers run only when the looper is idled.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // The check sits inside the loop, so a condition that never holds fails with "timed
            // out" after 20 seconds of real time instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Starts the app and waits until the Offers tab has loaded, so that no request is left in flight. */
    private static MainActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // pager builds its first pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView offers = activity.findViewById(R.id.recycler_offers);
        // The adapter is set only when loading ends, even when there are no offers; the failure
        // tests below rely on it staying null.
        waitFor(() -> offers.getAdapter() != null);
        return activity;
    }

    /**
     * Takes the TabLayout id because several tab bars exist: the main one, the one in Target and
     * the one in Account. Idling afterwards runs the page change and any fragment work it posts.
     */
    private static void select(Activity activity, int tabs, int position) {
        ((TabLayout) activity.findViewById(tabs)).getTabAt(position).select();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Intent startedIntent() {
        // Each call removes the oldest recorded start and returns null when none is left, so each
        // intent can be read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Points the geo-IP lookup at a server of the test's own that answers with the given status and body. */
    private void geoIpAnswers(int status, String body) throws Exception {
        geoIp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        geoIp.createContext("/", exchange -> {
            // body.length() counts characters, which equals the byte count only for ASCII bodies
            // like the ones used here. Under HttpServer's rules, a length of 0, as for the empty
            // 500 body, means a chunked reply.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        geoIp.start();
        // Built from the port that was actually bound, and set before MainActivity is built so the
        // lookup made during startup reads it.
        System.setProperty("geoip.url", "http://localhost:" + geoIp.getAddress().getPort() + "/");
    }

    @Test
    public void startShowsFourSectionsTargetFirst() throws Exception {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"Target", "Reward", "Bonuses", "Account"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The pager makes the page it shows first, then the one beside it.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TargetFragment);
        select(activity, R.id.tabs_main, 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.Main_Pager)).getCurrentItem());
    }

    @Test
    public void targetTabsAndPagesMoveTogether() throws Exception {
        MainActivity activity = start();
        // Main_Pager_Id and tabs are the pager and tab bar inside the Target section, linked the
        // same way as the main pair.
        ViewPager pager = activity.findViewById(R.id.Main_Pager_Id);
        select(activity, R.id.tabs, 2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void offersListAllThreeBatchesInOrderAndOpenTheirLinks() throws Exception {
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.avi_offers).getVisibility());
        RecyclerView recycler = activity.findViewById(R.id.recycler_offers);
        ImageView picture = recycler.getChildAt(0).findViewById(R.id.picture);
        // Only the first row is awaited; its picture arriving shows that the picture queue
        // delivered.
        waitFor(() -> picture.getDrawable() != null);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        String[] names = {"Bee Puzzle", "Hive Chat", "Nectar Survey", "Pollen Deals", "Comb Video"};
        // null marks a row whose heading is hidden. Headings on rows 0, 2 and 3 mean, by
        // OffersAdapter.batch, a first bound of 1 and a second of 2.
        String[] batches = {"Offer type 1", null, "Offer type 2", "Offer type 4", null};
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < 5; i++) {
            // A fresh holder is bound for each position rather than reading laid-out children,
            // since RecyclerView lays out only the rows that fit.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, i);
            View item = holder.itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.name)).getText().toString());
            TextView batch = item.findViewById(R.id.batch);
            assertEquals(batches[i] != null, batch.getVisibility() == View.VISIBLE);
            if (batches[i] != null) assertEquals(batches[i], batch.getText().toString());
            if (i == 0) {
                assertEquals("Install and open the game", ((TextView) item.findViewById(R.id.description)).getText().toString());
                assertEquals("Match the honeycombs", ((TextView) item.findViewById(R.id.adcopy)).getText().toString());
                assertEquals("Payout: 1.50", ((TextView) item.findViewById(R.id.payout)).getText().toString());
                item.performClick();
                Intent intent = startedIntent();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("https://mobverify.com/go/1", intent.getDataString());
            }
        }
        RecyclerView.ViewHolder last = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(last, 4);
        // The last offer has no payout, so its label must be hidden.
        assertEquals(View.GONE, last.itemView.findViewById(R.id.payout).getVisibility());
    }

    @Test
    public void failedGeoLookupSendsNoOfferRequest() throws Exception {
        // A 500 answer makes the geo-IP request fail before any offer request starts.
        geoIpAnswers(500, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        // Absence cannot be polled for, so this waits a fixed two seconds while still idling the
        // looper.
        waitFor(() -> System.currentTimeMillis() > end);
        // Nothing may be logged under "FUN", the tag that offer errors are logged under.
        assertTrue(ShadowLog.getLogsForTag("FUN").isEmpty());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_offers)).getAdapter());
    }

    @Test
    public void failedBatchEndsTheChainWithNoList() throws Exception {
        // The stand-in has offers of ctype 1 and 4 for GB, but none of ctype 2.
        geoIpAnswers(200, "{\"countryCode\":\"GB\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the failed batch's error log, then one more second in which a late callback
        // could still set an adapter.
        waitFor(() -> ShadowLog.getLogsForTag("FUN").stream().anyMatch(log -> log.msg.startsWith("Error")));
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_offers)).getAdapter());
    }

    @Test
    public void countryWithoutOffersEndsLoadingWithAnEmptyList() throws Exception {
        // The stand-in answers with no offers array for a country that it has no offers for.
        geoIpAnswers(200, "{\"countryCode\":\"FR\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView offers = activity.findViewById(R.id.recycler_offers);
        waitFor(() -> offers.getAdapter() != null);
        // An answer with no offers still ends loading: the adapter is set with no rows.
        assertEquals(0, offers.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.avi_offers).getVisibility());
    }

    private static long volleyThreads() {
        // Counts live NetworkDispatcher threads in the whole JVM. A default Volley queue starts
        // four of them, so each queue that stops lowers the count by four.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void leavingOffersStopsTheirRequests() throws Exception {
        // Left while loading: no answer reaches the gone page, and its queue's threads end.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long loading = volleyThreads();
        ((ViewPager) activity.findViewById(R.id.Main_Pager_Id)).setCurrentItem(2, false);
        // Moving two pages away drops the offers page, which must stop its queue, leaving four
        // fewer threads. No pictures queue exists yet, because no adapter was made.
        waitFor(() -> volleyThreads() == loading - 4);
        // Left once loaded: the offers' queue and the pictures' queue stop.
        select(activity, R.id.tabs, 0);
        RecyclerView offers = activity.findViewById(R.id.recycler_offers);
        // Coming back rebuilds the offers page, which loads again; now both the offers queue and
        // the adapter's pictures queue are running.
        waitFor(() -> offers.getAdapter() != null);
        long loaded = volleyThreads();
        ((ViewPager) activity.findViewById(R.id.Main_Pager)).setCurrentItem(2, false);
        // Leaving the Target section drops both queues, leaving eight fewer threads.
        waitFor(() -> volleyThreads() == loaded - 8);
    }

    @Test
    public void playAndEarnPageShows() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.tabs, 1);
        // Takes the pager's second child as the page, which holds only while pages are added in
        // position order.
        View page = ((ViewPager) activity.findViewById(R.id.Main_Pager_Id)).getChildAt(1);
        assertEquals("Play games and earn coins.", ((TextView) page).getText().toString());
        assertTrue(page.isShown());
    }

    @Test
    public void videoCardOpensLoadingDialogThatOnlyBackCloses() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.tabs, 2);
        click(activity, R.id.card_video);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Dialog dialog(MainActivity activity, String tag) {
        // Idles first so a pending dialog transaction is committed. Returns null when no fragment
        // has the tag, which lets tests check that the other dialog was not shown. The tags must
        // match exactly as spelt.
        shadowOf(getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /** Taps a Reward card with a balance of 6500 coins, the first card's threshold. */
    private static MainActivity tapRewardCard(int card) throws InterruptedException {
        // commit() writes synchronously, and this runs before start() so RewardFragment reads
        // 6500; 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("coin", 0).edit().putInt("coins", 6500).commit();
        MainActivity activity = start();
        select(activity, R.id.tabs_main, 1);
        click(activity, card);
        return activity;
    }

    @Test
    public void rewardCardShowsMyDialogBelowItsThresholdAndItsButtonClosesIt() throws Exception {
        // Card two's threshold lies above 6500, so tapping it shows my_dialog and not the success
        // dialog.
        MainActivity activity = tapRewardCard(R.id.two);
        Dialog dialog = dialog(activity, "my_dialog");
        assertTrue(dialog.isShowing());
        assertNull(dialog(activity, "sucess_dialog"));
        dialog.findViewById(R.id.dones).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rewardCardAtItsThresholdShowsSuccessDialogThatMailsAndGoesHome() throws Exception {
        // 6500 equals card one's threshold, and reaching the threshold counts as enough.
        MainActivity activity = tapRewardCard(R.id.one);
        Dialog dialog = dialog(activity, "sucess_dialog");
        assertNull(dialog(activity, "my_dialog"));
        dialog.findViewById(R.id.mail).performClick();
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@rewards.example", mail.getData().getSchemeSpecificPart());
        assertEquals("I have achieved my credits:", mail.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id.home).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertInvites(Activity activity) {
        // Shared by the Bonuses and Account paths, since both show the same invite button.
        click(activity, R.id.invite);
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.invite_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bonusesCardOpensInviteFriendsWhichInvites() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.tabs_main, 2);
        click(activity, R.id.invite_friend);
        Intent intent = startedIntent();
        assertEquals(InviteFriends.class.getName(), intent.getComponent().getClassName());
        // The start is only recorded, so InviteFriends is built here from the captured intent.
        assertInvites(Robolectric.buildActivity(InviteFriends.class, intent).setup().get());
    }

    @Test
    public void accountTabsSwitchBetweenInviteAndMyRewards() throws Exception {
        // Seeded before start() so the My Rewards page reads 777 when its view is made.
        RuntimeEnvironment.getApplication().getSharedPreferences("coin", 0).edit().putInt("coins", 777).commit();
        MainActivity activity = start();
        select(activity, R.id.tabs_main, 3);
        ViewPager pager = activity.findViewById(R.id.Main_Pager_account);
        assertTrue(activity.findViewById(R.id.invite).isShown());
        assertInvites(activity);
        select(activity, R.id.tabs_account, 1);
        assertEquals(1, pager.getCurrentItem());
        // Relies on the pager's second child being the My Rewards page.
        assertEquals("Your balance: 777 coins", ((TextView) pager.getChildAt(1)).getText().toString());
        assertTrue(pager.getChildAt(1).isShown());
    }

    @Test
    public void offlineSectionStartsCheckConnectionWhoseRetryClosesItOnceOnline() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be brought back later in the test.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        Intent intent = startedIntent();
        assertEquals(CheckConnection.class.getName(), intent.getComponent().getClassName());
        CheckConnection check = Robolectric.buildActivity(CheckConnection.class, intent).setup().get();
        // Still offline, so retry must leave the screen open.
        click(check, R.id.retry);
        assertFalse(check.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        click(check, R.id.retry);
        assertTrue(check.isFinishing());
    }
}
