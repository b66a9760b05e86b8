/*
 * Tests the ranking screen against the fixture server: Main.ranking opens a RankingDialog for the
 * current score, its submit button puts an entry, and the list is then fetched again. Entries are
 * sent only after the worker idles, so the server's request order is fixed. loaded builds a
 * separate Ranking from chosen header and list replies to check getRank.
 */
package apple;

import static org.junit.Assert.*;

import game.ranking.RankingRecord;

import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.Test;

/** The ranking screen with its dialog, and the rank a score would take. */
public class RankingScreenTest extends GameFixture {
    /**
     * Sets the score, switches to the ranking screen and returns the dialog its director opened.
     */
    private RankingDialog openRanking(int points) {
        Score score = (Score) get(main, "score");
        score.reset();
        score.addScore(points);
        main.ranking();
        return (RankingDialog) get(get(main, "rankingDirector"), "dialog");
    }

    private void submit(RankingDialog dialog, String name, String comment) {
        waitForIdleConnection();
        ((TextField) get(dialog, "name")).setText(name);
        ((TextField) get(dialog, "comment")).setText(comment);
        Button button = (Button) get(dialog, "submit");
        // An action event on the button stands in for the user's click on Submit.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Submit"));
    }

    private boolean listed(String name, int score) {
        RankingRecord[] records = ranking().getRecords();
        // Empty slots of the table are null, so they are skipped.
        return Arrays.stream(records).anyMatch(r -> r != null && r.getName().equals(name) && r.getScore() == score);
    }

    @Test
    public void submitSendsEntryThroughRankingAndTableReloads() {
        startGame();
        // a blank name goes as "Noname", and is kept for later dialogs
        submit(openRanking(123), "  ", "nice try");
        waitFor(() -> listed("Noname", 123));
        assertTrue(requests.contains("ranking.cgi?game=apple.txt&score=123&name=Noname&extension=nice try"));

        // an empty comment is a put without extension
        submit(openRanking(45), "", "");
        waitFor(() -> listed("Noname", 45));
        assertTrue(requests.contains("ranking.cgi?game=apple.txt&score=45&name=Noname"));
        // The last request is the list reload that follows the put.
        assertEquals("ranking-list.cgi?game=apple.txt", requests.get(requests.size() - 1));
    }

    @Test(timeout = 30000)
    public void scorePutAsTheWorkerGoesBackToWaitIsStillSent() {
        startGame();
        waitForIdleConnection();
        Ranking ranking = ranking();
        Thread worker = (Thread) get(ranking, "connection");
        ranking.put(1, "First");
        // Waits until the server has seen this many requests before taking the lock.
        waitFor(() -> requests.size() == 4);
        // Holding the Ranking's monitor stops the worker on its way back to wait; the put below
        // lands in that window and must still be sent.
        synchronized (ranking) {
            // the worker, back from sending, finds the lock held on its way to wait
            waitFor(() -> worker.getState() == Thread.State.BLOCKED
                && worker.getStackTrace()[0].getClassName().equals("apple.Ranking"));
            ranking.put(2, "Second");
        }
        waitFor(() -> requests.contains("ranking.cgi?game=apple.txt&score=2&name=Second"));
    }

    @Test
    public void closingDialogSendsNothingButStartsCountdownToTitle() {
        startGame();
        RankingDialog dialog = openRanking(10);
        // Neither 200 frames nor a space key leave the ranking screen while the dialog is open.
        frames(200);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
        assertDirector("rankingDirector");

        // Closing the window starts the countdown: 167 frames keep the ranking screen, the 168th
        // shows the title, and no ranking.cgi put was made.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        frames(167);
        assertDirector("rankingDirector");
        frames(1);
        assertDirector("titleDirector");
        assertFalse(requests.stream().anyMatch(r -> r.startsWith("ranking.cgi")));
    }

    /**
     * Sets the server's replies, runs a new Ranking's worker until the last given line is in the
     * table, then stops it.
     */
    private Ranking loaded(String head, String... lines) throws Exception {
        header = head;
        records.clear();
        records.addAll(Arrays.asList(lines));
        Ranking ranking = new Ranking(cgi(), "apple.txt");
        ranking.startConnection();
        // the table is allocated from the header before the list fills it
        waitFor(() -> !ranking.isConnecting() && ranking.getRecords()[lines.length - 1] != null);
        ranking.stopConnection();
        return ranking;
    }

    @Test
    public void rankIsFirstEmptyOrBeatenSlotUnderHeaderSign() throws Exception {
        String[] high = { "300\ta\t2026/01/02\t03:04:05", "200\tb\t2026/01/02\t03:04:05", "100\tc\t2026/01/02\t03:04:05" };
        Ranking ranking = loaded("4 +", high);
        // Under "4 +" there are four slots, higher scores first; 301 beats all three entries.
        assertEquals(1, ranking.getRank(301));
        // a tie ranks below
        assertEquals(3, ranking.getRank(200));
        // 50 beats none but takes the empty fourth slot.
        assertEquals(4, ranking.getRank(50));
        // With three slots all full, 100 only ties the last entry and gets no rank.
        assertEquals(Ranking.NO_RANKING, loaded("3 +", high).getRank(100));

        // Under "-" lower scores rank first: 150 goes after 100, and 400 beats no slot of the full
        // table.
        ranking = loaded("3 -", "100\ta\t2026/01/02\t03:04:05", "200\tb\t2026/01/02\t03:04:05", "300\tc\t2026/01/02\t03:04:05");
        assertEquals(2, ranking.getRank(150));
        assertEquals(Ranking.NO_RANKING, ranking.getRank(400));
    }
}
