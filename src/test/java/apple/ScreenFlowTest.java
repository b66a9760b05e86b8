package apple;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** Intro, title and play as the screens hand over to each other. */
public class ScreenFlowTest extends GameFixture {
    @Before
    public void setUp() {
        startGame();
    }

    @Test
    public void introGoesToTitleOnClickOnKeyOrAfter192Frames() {
        assertDirector("copyrightDirector");
        click();
        assertDirector("titleDirector");

        // newgame brings the intro back; a typed key then leaves it as a click does.
        main.newgame();
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
        assertDirector("titleDirector");

        // setDirector has run the first frame
        main.newgame();
        frames(191);
        assertDirector("copyrightDirector");
        frames(1);
        assertDirector("titleDirector");
    }

    @Test
    public void titleStartsGameOnlyAfterSixFrames() {
        // Clicks and keys during the first five frames are ignored; input counts from the sixth
        // frame on.
        main.title();
        click();
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
        frames(5);
        click();
        assertDirector("titleDirector");
        frames(1);
        click();
        assertDirector("mainDirector");

        // After six frames a typed key also starts play.
        main.title();
        frames(6);
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
        assertDirector("mainDirector");
    }

    @Test
    public void resetReturnsToTitleFromPlay() {
        // reset goes back to the title even in the middle of play.
        main.play();
        frames(60);
        main.reset();
        assertDirector("titleDirector");
    }
}
