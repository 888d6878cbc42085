/*
 * Robolectric tests drive MainActivity through its static lamp flags, image and toggle views, and
 * timer counters, then check the screen, the dialogs, the toasts and the media player. setUp
 * registers the background sound with the shadow media player, builds the activity through its
 * start-up lifecycle, and then sets the player to go to its error state on invalid calls. The
 * helpers write a board into the flags and views, read it back, and win by tapping the seventh
 * toggle. Tests that check exact timer values set h, m and s themselves, because those are static
 * fields.
 */
package com.gartalor.lightchallenging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() {
		// The host's part: Robolectric's media player only plays a source it has been told of
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gartalor.lightchallenging/" + R.raw.backgroundsound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume, so music is already playing
		// when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// ... and, as a device's does, goes to its error state when called in a state that does not allow the call
		shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	/**
	 * Index 0 holds lamp 1, and so on in board order. The views and toggles below use the same
	 * order.
	 */
	boolean[] lamps() {
		return new boolean[]{MainActivity.isl1, MainActivity.isl2, MainActivity.isl3, MainActivity.isl4, MainActivity.isl5, MainActivity.isl6, MainActivity.isl7};
	}

	ImageView[] images() {
		return new ImageView[]{MainActivity.imv1, MainActivity.imv2, MainActivity.imv3, MainActivity.imv4, MainActivity.imv5, MainActivity.imv6, MainActivity.imv7};
	}

	ToggleButton[] toggles() {
		return new ToggleButton[]{MainActivity.tg1, MainActivity.tg2, MainActivity.tg3, MainActivity.tg4, MainActivity.tg5, MainActivity.tg6, MainActivity.tg7};
	}

	/**
	 * Takes seven values. It writes each static flag and passes the same value to TurnOnOffLamp,
	 * so the flags and the views start a test in step.
	 */
	void setBoard(boolean... board) {
		MainActivity.isl1 = board[0]; MainActivity.isl2 = board[1]; MainActivity.isl3 = board[2]; MainActivity.isl4 = board[3];
		MainActivity.isl5 = board[4]; MainActivity.isl6 = board[5]; MainActivity.isl7 = board[6];
		for (int i = 0; i < 7; i++)
			activity.TurnOnOffLamp(board[i], images()[i], toggles()[i]);
	}

	/**
	 * A lamp that is on shows drawable lamp1 and a checked toggle. A lamp that is off shows lamp2
	 * and an unchecked toggle.
	 */
	void assertBoardShown(boolean... board) {
		assertArrayEquals(board, lamps());
		for (int i = 0; i < 7; i++) {
			assertEquals(board[i] ? R.drawable.lamp1 : R.drawable.lamp2, shadowOf(images()[i].getDrawable()).getCreatedFromResId());
			assertEquals(board[i], toggles()[i].isChecked());
		}
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Tapping lamp 7 flips lamps 6 and 7, so the board T T T T T F F becomes all on.
	 */
	AlertDialog winByTapping7() {
		setBoard(true, true, true, true, true, false, false);
		MainActivity.tg7.performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the main-thread work queued by the click, so its effects are visible before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsLampsCounterMusicAndBanner() {
		assertBoardShown(lamps());
		assertEquals("Counter : 0", text(R.id.lblcounter));
		assertTrue(activity.mediaPlayer.isPlaying());
		assertTrue(activity.mediaPlayer.isLooping());
		LinearLayout mainLayout = activity.findViewById(R.id.main_layout);
		assertSame(mainLayout, activity.adView.getParent());
	}

	@Test
	public void tapFlipsOwnLampAndNeighboursAndCountsTheMove() {
		setBoard(true, false, true, false, true, false, true);
		MainActivity.tg4.performClick();
		// Tapping lamp 4 flips lamps 3, 4 and 5.
		assertBoardShown(true, false, false, true, false, false, true);
		assertEquals("Counter : 1", text(R.id.lblcounter));
		MainActivity.tg1.performClick();
		MainActivity.tg7.performClick();
		// Lamp 1 flips only lamps 1 and 2, and lamp 7 flips only 6 and 7, with no wrap between the
		// ends. So T F F T F F T becomes F T F T F F T and then F T F T F T F.
		assertBoardShown(false, true, false, true, false, true, false);
		assertEquals("Counter : 3", text(R.id.lblcounter));
	}

	@Test
	public void winComesWhenAllLampsAreOnOrAllOff() {
		// F F F F F T F becomes six off with one on, and the next board becomes six on with one
		// off. Neither is a win, so no dialog or toast appears.
		setBoard(false, false, false, false, false, true, false);
		MainActivity.tg7.performClick();
		setBoard(true, true, true, true, true, false, true);
		MainActivity.tg7.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		AlertDialog allOn = winByTapping7();
		assertEquals("New Game", shadowOf(allOn).getTitle());
		assertEquals("Congratulation you won...!", shadowOf(allOn).getMessage());
		assertEquals("You won...", ShadowToast.getTextOfLatestToast());

		// F F F F F T T becomes all off, which also wins and brings a new dialog and a second
		// toast.
		setBoard(false, false, false, false, false, true, true);
		MainActivity.tg7.performClick();
		assertNotSame(allOn, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void newGameDealsAgainAndResetsCounterAndTimerWhileCancelKeepsTheBoard() {
		// The positive button leaves the board all on and keeps the move count.
		click(winByTapping7(), AlertDialog.BUTTON_POSITIVE);
		assertBoardShown(true, true, true, true, true, true, true);
		assertEquals("Counter : 1", text(R.id.lblcounter));

		MainActivity.h = 1; MainActivity.m = 2; MainActivity.s = 3;
		// The negative button deals again. The views must match whatever the new flags are, and
		// the counter and timer return to zero.
		click(winByTapping7(), AlertDialog.BUTTON_NEGATIVE);
		assertBoardShown(lamps());
		assertEquals("Counter : 0", text(R.id.lblcounter));
		assertEquals(0, MainActivity.h + MainActivity.m + MainActivity.s);
	}

	@Test
	public void timerCountsSecondsAndRollsIntoMinutesAndHours() {
		MainActivity.h = 0; MainActivity.m = 0; MainActivity.s = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Timer: 0 : 0 : 2", text(R.id.lbltimer));
		MainActivity.s = 59; MainActivity.m = 58;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 58 minutes and 59 seconds plus one second gives 59 minutes and 0 seconds.
		assertEquals("Timer: 0 : 59 : 0", text(R.id.lbltimer));
		MainActivity.s = 59;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 59 minutes and 59 seconds plus one second gives 1 hour.
		assertEquals("Timer: 1 : 0 : 0", text(R.id.lbltimer));
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A repeated key event, with a repeat count of 1, opens no dialog. Only the first press
		// asks.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle());
		assertEquals("Do you want to exit game?", shadowOf(exit).getMessage());
		// On the exit dialog the positive button stays in the game, and the negative button
		// finishes the activity.
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stoppingStopsMusicUntilANewGameAndDestroyingStopsAndResetsTimer() {
		controller.pause().stop();
		assertFalse(activity.mediaPlayer.isPlaying());
		controller.restart().resume();
		// Resuming alone does not restart the music. Dealing a new game does.
		click(winByTapping7(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.mediaPlayer.isPlaying());
		MainActivity.s = 5;
		controller.destroy();
		// After destroy the timer stays at zero even though two seconds of posted work are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, MainActivity.h + MainActivity.m + MainActivity.s);
	}
}
