/*
 * Plays MainDirector frame by frame on the fixture's game and checks scores, the two endings, shot
 * slots and the rank word. setUp starts play and takes the director's apples, shot slots and
 * status by reflection; start() then runs the opening direction out. hit() returns the score a
 * single hit adds, with only the given apple golden, so each bonus rule shows alone. The rank word
 * test compares the pixels of paintForeground with the expected sentence drawn by Pencil on a
 * blank image.
 */
package apple;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import game.awt.event.OffscreenEvent;

import lib.awt.Pencil;

import org.junit.Before;
import org.junit.Test;

/** MainDirector and its directions: hits, bonuses, the two endings, shots and the rank word. */
public class PlayTest extends GameFixture {
    private MainDirector director;
    private Apple[] apples;
    private Shot[] shots;
    private Status status;

    @Before
    public void setUp() {
        startGame();
        main.play();
        director = (MainDirector) director();
        apples = (Apple[]) get(director, "apples");
        shots = (Shot[]) get(director, "shot");
        status = (Status) get(director, "status");
    }

    /** Ends the start direction, which holds the game suspended. */
    private void start() {
        // 49 frames is the length of the start direction here; the asserts show it ended.
        frames(49);
        assertNull(get(director, "direction"));
        assertFalse(status.isSuspended());
    }

    private static Shot shot(boolean bounded, int bounces) {
        Shot s = new Shot();
        // The shot is translated until its bound count reaches bounces, so the hit sees that many
        // bounces.
        s.show(0, 0, 48, bounded, false, 0);
        while (s.getBound() < bounces) s.translate();
        return s;
    }

    private int hit(Shot s, Apple a, boolean gold) {
        // Gold is first cleared on every apple, so only the chosen one can add the gold bonus.
        for (Apple other : apples) other.setGold(false);
        a.setGold(gold);
        int before = status.getScore();
        director.hit(s, a);
        return status.getScore() - before;
    }

    @Test
    public void shotHittingHangingAppleScoresAndDropsIt() {
        start();
        // All but the first and last apples are hidden, so one apple still hangs after the hit and
        // the game goes on.
        for (int i = 1; i <= apples.length - 2; i++) apples[i].hide();
        for (Apple a : apples) a.setGold(false);
        Apple a = apples[0];
        // The shot starts at the apple's own position, so the next frame's collision check catches
        // it.
        shots[0].show(a.getX(), a.getY(), a.getZ(), false, false, 0);
        frames(1);
        // y 1000: 1000 / 50 with no bounce, and half of that as the no bound bonus
        assertEquals(20 + 10, status.getScore());
        assertFalse(a.isHanging());
        assertTrue(apples[apples.length - 1].isHanging());
    }

    @Test
    public void bonusBranches() {
        start();
        // The rows are 2 bounces adding 2 * 3, gold adding 50 more, no bounce adding half the
        // height score, and 3 bounces adding 3 * 3 plus 33; for a y of 1000 the first row gives 20
        // + 6 = 26.
        assertEquals(apples[1].getY() / 50 + 2 * 3, hit(shot(false, 2), apples[1], false));
        assertEquals(apples[2].getY() / 50 + 2 * 3 + 50, hit(shot(false, 2), apples[2], true));
        assertEquals(apples[3].getY() / 50 + apples[3].getY() / 50 / 2, hit(shot(false, 0), apples[3], false));
        assertEquals(apples[4].getY() / 50 + 3 * 3 + 33, hit(shot(false, 3), apples[4], false));

        // an apple already falling: no height score, but the W hit bonus, and it shrinks
        Apple falling = apples[5];
        falling.drop();
        while (!falling.isDropping()) falling.translate();
        assertEquals(10, hit(shot(false, 2), falling, false));
        assertEquals(96 - 48, falling.getSphere().r);

        // a shot that starts bounced counts -1 and wins the big ball from a golden apple
        Pitcher pitcher = (Pitcher) get(director, "pitcher");
        // Cleared first, so hasBigBall afterwards shows the hit gave the ball.
        pitcher.setBigBall(false);
        // The -1 bounce count times 3 takes 3 off the height score.
        assertEquals(apples[6].getY() / 50 - 3, hit(shot(true, -1), apples[6], true));
        assertTrue(pitcher.hasBigBall());
    }

    @Test
    public void lastHangingAppleEndsGameAsPerfectWithTimeBonus() {
        start();
        // Every apple but the first is hidden, so hitting it leaves none hanging.
        for (int i = 1; i <= apples.length - 1; i++) apples[i].hide();
        int score = hit(shot(false, 2), apples[0], false);
        assertSame(get(director, "gameoverDirection"), get(director, "direction"));
        assertTrue(status.isSuspended());
        // The time bonus is 100 per remaining time unit; a time above 80 shows the clock barely
        // ran.
        assertEquals(1000 / 50 + 2 * 3 + status.getTime() * 100, score);
        assertTrue(status.getTime() > 80);
    }

    @Test
    public void clockAtZeroEndsGameThenRankingOpens() {
        start();
        set(status, "time0", System.currentTimeMillis() - 90 * 700);
        frames(1);
        Direction gameover = (Direction) get(director, "gameoverDirection");
        assertSame(gameover, get(director, "direction"));
        assertEquals(false, get(gameover, "perfect"));
        // After 144 frames MainDirector still holds; the next frame hands over to the ranking
        // screen.
        frames(144);
        assertDirector("mainDirector");
        frames(1);
        assertDirector("rankingDirector");
    }

    @Test
    public void shotRefusedWhileSuspendedOrWhileNextSlotFlies() {
        // Before start() the start direction suspends play, so this shot is ignored.
        director.shot(0, 0, 10);
        assertFalse(shots[0].isEnable());
        start();
        director.shot(0, 0, 10);
        frames(1);
        int y = shots[0].getY();
        // Filling every other slot leaves the last one flying; the next shot would reuse slot 0,
        // which still flies, so it is refused and slot 0's y stays.
        for (int i = 1; i <= shots.length - 1; i++) director.shot(0, 0, 10);
        assertTrue(shots[shots.length - 1].isEnable());
        director.shot(0, 0, 10);
        assertEquals(y, shots[0].getY());
    }

    private static void blank(BufferedImage image) {
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    @Test
    public void rankWordBySteps500() {
        GameoverDirection gameover = (GameoverDirection) get(director, "gameoverDirection");
        Score score = (Score) get(main, "score");
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // The direction draws on this image in place of the screen's.
        gameover.offscreenChanged(new OffscreenEvent(screen, image));
        gameover.start();
        // frames 16 to 19 of every 20 leave the big title out
        for (int i = 0; i < 16; i++) gameover.nextFrame();

        // Boundary scores: 499 and 500, and 4499 and 4500, each cross a step, and a huge score
        // keeps the top word.
        int[] points = { 499, 500, 4499, 4500, 1000000 };
        String[] words = { "poor", "good", "marvelous !!", "professional !!!", "professional !!!" };
        for (int i = 0; i < points.length; i++) {
            score.reset();
            score.addScore(points[i]);
            blank(image);
            gameover.paintForeground(image.getGraphics());
            int[] drawn = image.getRGB(0, 0, 400, 300, null, 0, 400);

            blank(image);
            Pencil pencil = new Pencil(image.getGraphics());
            pencil.setFont(new Font("SansSerif", Font.BOLD, 12));
            pencil.setColor(Color.black);
            // The expected sentence uses the same font, colour and alignment, 24 below the centre
            // of the 400 by 300 image; equal pixel arrays mean paintForeground drew just that.
            pencil.setAlignment(-0.5, -0.5);
            pencil.drawString("Your rank is \"" + words[i] + "\"", 200, 150 + 24);
            assertTrue(words[i], Arrays.equals(image.getRGB(0, 0, 400, 300, null, 0, 400), drawn));
        }
    }
}
