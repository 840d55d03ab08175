package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ScoreServiceHandler;
import standin.SocialGraphHandler;
import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class OnlineScoresTest {

    private final StandInService service = StandInService.start();
    private Play play;
    private GameRenderer renderer;

    @After
    public void reset() {
        service.setOffline(false);
        service.clear();
        ScoreServiceHandler.INSTANCE.clear();
    }

    /** Runs frames (the worker threads run meanwhile) until done holds; false after 15 s. */
    private boolean framesUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            play.frame();
        }
        return true;
    }

    /** From the start: past loading, Scores in the menu. */
    private void toScoresScreen() throws Exception {
        play = Play.launch(null);
        renderer = play.renderer;
        play.toMenu();
        assertEquals(4, renderer.screenState);
        play.tap(230, 273);
        assertTrue(framesUntil(() -> renderer.screenState == 10 && renderer.nextScreen < 0));
    }

    /** From the start: a casual game scoring 700 to its end, then scores on the game-over panel. */
    private void scoresAfterAGame() throws Exception {
        play = Play.launch(null);
        renderer = play.renderer;
        play.toMenu();
        assertTrue(play.casualGameOver(700));
        play.tap(218, 290);
    }

    /** Picks a mode's tab on the scores screen: 0 at -116, 2 at -14, 1 at +102 from the centre. */
    private void pickTab(int mode) {
        play.tap(240 + new int[] {-116, 102, -14}[mode], 86);
    }

    @Test
    public void theTabOfTheModeShownIsMarked() throws Exception {
        toScoresScreen();
        play.frames(1);
        // tabs off/on: casual 633/634, puzzle 635/636, relaxation 637/638
        assertTrue(play.drawn.containsAll(List.of(634, 635, 637)));
        pickTab(2);
        play.frames(1);
        assertTrue(play.drawn.containsAll(List.of(633, 636, 637)));
        assertFalse(play.drawn.contains(634));
    }

    @Test
    public void scoresAfterAGameSignInSendTheBestScorePostItAndListTheFriends() throws Exception {
        List<String> friends = SocialGraphHandler.INSTANCE.friends();
        ScoreServiceHandler.INSTANCE.save(friends.get(0), 0, 400);
        ScoreServiceHandler.INSTANCE.save(friends.get(1), 0, 900);
        ScoreServiceHandler.INSTANCE.save(friends.get(2), 1, 999);
        int posts = SocialGraphHandler.INSTANCE.posts().size();
        scoresAfterAGame();
        assertTrue("list filled", framesUntil(() -> renderer.cancelFlag && renderer.screenState == 10
                && play.activity.requestState == 0));

        assertEquals(700, ScoreServiceHandler.INSTANCE.score(SocialGraphHandler.USER_ID, 0));
        assertEquals(2, renderer.currentScore);
        assertEquals("Sam Stone", renderer.labelTable[3][0]);
        assertEquals(900, renderer.playerScores[3][0]);
        assertEquals("Robin Reed", renderer.labelTable[3][1]);
        assertEquals(400, renderer.playerScores[3][1]);
        List<Map<String, String>> feed = SocialGraphHandler.INSTANCE.posts();
        assertEquals(posts + 1, feed.size());
        assertEquals("I just scored 700 points playing Classic Mode.", feed.get(posts).get("caption"));

        // another mode's tab: that mode's list
        renderer.bestScoreByMode[1] = 300;
        pickTab(1);
        assertTrue(framesUntil(() -> renderer.cancelFlag && play.activity.requestState == 0));
        assertEquals(300, ScoreServiceHandler.INSTANCE.score(SocialGraphHandler.USER_ID, 1));
        assertEquals(999, renderer.playerScores[4][0]);
    }

    @Test
    public void withoutNetworkOrServiceTheNoticeShowsThenTheScreenComesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        scoresAfterAGame();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNoticeThenIdle();

        // network back, but the services are down: signing in works, the profile call fails
        shadowOf(connectivity).setActiveNetworkInfo(network);
        service.setOffline(true);
        pickTab(1);
        assertNoticeThenIdle();
        assertEquals(-1, ScoreServiceHandler.INSTANCE.score(SocialGraphHandler.USER_ID, 1));
    }

    private void assertNoticeThenIdle() throws InterruptedException {
        assertTrue("notice", framesUntil(() -> play.activity.requestState == 6 && renderer.countdown > 0));
        assertTrue("back to idle", framesUntil(() -> play.activity.requestState == 0 && renderer.countdown == 0));
        assertTrue(renderer.cancelFlag);
        assertEquals(10, renderer.screenState);
    }
}
