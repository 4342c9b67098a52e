/*
 * Drives the game through its title, round and game-over states by calling create, render and tap
 * directly, then checks its fields, the sprites drawn and the saved preferences. Before each test
 * the saved highscore file is deleted and start boots a headless libGDX application, so Gdx.app,
 * files and preferences work. It then swaps in a 640x480 mock graphics, a mock GL that lets
 * shaders compile, and mock audio. Batch and font spies are set only after create, so they count
 * later draws only. controle is 1 on the title, 2 during a round and 3 after game over.
 */
package com.zalvofen.android;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.io.File;
import java.nio.IntBuffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

/** Runs the real game on its real files, as the desktop launcher does, with a mocked GL and audio and a 640x480 window. */
class killthebirdTest {
	static final int WIDTH = 640, HEIGHT = 480;
	killthebird game;

	@BeforeEach
	void startWithoutHighscore() {
		// surefire points user.home under target/, so this is never the player's own file
		new File(System.getProperty("user.home"), ".prefs/MyPreferences").delete();
		game = start();
	}

	static killthebird start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from rendering, so only the tests advance
		// frames.
		config.updatesPerSecond = -1;
		// The empty adapter only sets up Gdx.app and its services; the game is created below so
		// that its create runs on the test thread.
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return WIDTH;
			}

			@Override
			public int getHeight() {
				return HEIGHT;
			}
		};
		// Int-returning GL calls answer 1, so the texture, buffer, shader and program handles the
		// game asks for are non-zero.
		GL20 gl = mock(GL20.class, invocation -> invocation.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(invocation));
		// Writes 1 into the status buffer passed as third argument, so compile and link status
		// read as success instead of failure.
		Answer<Void> success = invocation -> {
			invocation.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		};
		doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		// RETURNS_MOCKS makes newMusic return a mock Music, which the first test verifies.
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		killthebird game = new killthebird();
		game.create();
		return game;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	/** A tap at window coordinates, y from the top, as libGDX hands it in. */
	void tap(float x, float y) {
		game.tap(x, y, 1, 0);
	}

	/**
	 * Counts draws of the texture through the overload that takes position and size.
	 */
	void drawn(Texture texture, int times) {
		verify(game.batch, times(times)).draw(eq(texture), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}

	/** Starts a round with the birds at heights where their 300x105 boxes don't overlap. */
	void round() {
		game.bird_1_Y = 10;
		game.bird_2_Y = 150;
		game.bird_3_Y = 300;
		// Taps the middle of the play button: x 320 and y 360 from the top.
		tap(WIDTH / 2, HEIGHT - HEIGHT / 4);
	}

	void untilGameOver() {
		// The 200-frame cap makes a round that never ends fail the assertion instead of looping
		// forever.
		for (int i = 0; i < 200 && game.controle == 2; i++) {
			game.render();
		}
		assertEquals(3, game.controle);
		// One more frame draws the game-over screen and fills its score strings.
		game.render();
	}

	@Test
	void startLoadsEverythingAndShowsTheBlinkingTitle() {
		assertEquals(300, game.imgbird1L.getWidth());
		assertEquals(105, game.imgbird1L.getHeight());
		verify(Gdx.audio).newMusic(argThat(FileHandle::exists));
		verify(game.backgroundmusic).setLooping(true);
		verify(game.backgroundmusic).play();
		game.batch = spy(game.batch);
		game.font = spy(game.font);
		frames(30);
		drawn(game.logo, 30);
		drawn(game.play, 30);
		verify(game.font, times(30)).draw(game.batch, "0", 20, HEIGHT - 50);
		// Thirty frames leave the backgrounds at -90 and 550, so they scroll 3 per frame and stay
		// one window width apart.
		assertEquals(-90, game.backgroundX);
		assertEquals(WIDTH - 90, game.backgroundX2);
		// The play button blinks: shown in frames 1 to 30, hidden in 31 to 60 and shown again in
		// frame 61.
		clearInvocations(game.batch);
		frames(30);
		drawn(game.play, 0);
		frames(1);
		drawn(game.play, 1);
	}

	@Test
	void tapOnPlayStartsARoundAndBesideItDoesNothing() {
		// x 100 lies left of the play button's 260..380, so the title stays.
		tap(100, HEIGHT - HEIGHT / 4);
		frames(1);
		assertEquals(1, game.controle);
		tap(WIDTH / 2, HEIGHT - HEIGHT / 4);
		assertEquals(2, game.controle);
	}

	@Test
	void tapOnABirdScoresAndSendsItBackAndOnTheSkyDoesNothing() {
		round();
		game.batch = spy(game.batch);
		frames(20);
		// The player sprite alternates between two images, 10 frames each over 20.
		drawn(game.imgplayer, 10);
		drawn(game.imgplayermove, 10);
		assertEquals(WIDTH - 20 * game.vBird1, game.bird_1_X);
		assertEquals(WIDTH - 20 * game.vBird2, game.bird_2_X);
		int bird1 = game.bird_1_X, bird3 = game.bird_3_X;

		// y 200 from the top is 200 from the bottom, inside bird 2's box at 150..255.
		tap(game.bird_2_X + 50, HEIGHT - 200);
		assertEquals(1, game.score);
		assertEquals(WIDTH, game.bird_2_X);
		assertEquals(bird1, game.bird_1_X);
		assertEquals(bird3, game.bird_3_X);

		// y 20 from the top is 460 from the bottom, above bird 3's box at 300..405.
		tap(50, 20);
		assertEquals(1, game.score);
		assertEquals(bird1, game.bird_1_X);
		assertEquals(2, game.controle);
	}

	@Test
	void aBirdReachingThePlayerShowsGameOver() {
		round();
		game.batch = spy(game.batch);
		untilGameOver();
		drawn(game.gameoverbutton, 1);
		drawn(game.playagainbutton, 1);
		assertEquals("Your Score   0", game.sgameover);
		assertEquals("High Score   0", game.hsgameover);
	}

	@Test
	void highscoreIsKeptAcrossRestartsAndNotLowered() {
		round();
		frames(1);
		// The first tap is 60 from the bottom and hits bird 1; the second is 200 from the bottom
		// and hits bird 2.
		tap(WIDTH - 5, HEIGHT - 60);
		tap(WIDTH - 5, HEIGHT - 200);
		assertEquals(2, game.score);
		untilGameOver();

		// Restarting without deleting the file makes create load the saved highscore.
		game = start();
		frames(1);
		assertEquals(2, game.highscore);
		round();
		frames(1);
		tap(WIDTH - 5, HEIGHT - 60);
		untilGameOver();
		assertEquals("Your Score   1", game.sgameover);
		assertEquals("High Score   2", game.hsgameover);
		// The lower score of 1 left the stored value at 2.
		assertEquals(2, Gdx.app.getPreferences("MyPreferences").getInteger("highscoreSpeicher"));
	}

	@Test
	void playAgainGoesBackToTheTitleAndANewRoundStarts() {
		round();
		frames(1);
		tap(WIDTH - 5, HEIGHT - 60);
		untilGameOver();
		// Taps the middle of the play-again button, y 370 from the top.
		tap(530, HEIGHT - 110);
		assertEquals(1, game.controle);
		assertEquals(0, game.score);
		frames(1);
		tap(WIDTH / 2, HEIGHT - HEIGHT / 4);
		frames(1);
		assertEquals(2, game.controle);
		// The new round starts bird 1 at WIDTH + 150, and one frame moves it by its speed.
		assertEquals(WIDTH + 150 - game.vBird1, game.bird_1_X);
	}

	@Test
	void buttonsAnswerUpToTheirEdgesOnly() {
		// play: x 260..380, y from the top 300..420
		tap(259.5f, 360);
		tap(380.5f, 360);
		tap(320, 420.5f);
		tap(320, 299.5f);
		assertEquals(1, game.controle);
		tap(380, 300);
		assertEquals(2, game.controle);

		// Jumps straight to game over without playing a round.
		game.controle = 3;
		// play-again: x 470..590, y from the top 310..430
		tap(469.5f, 370);
		tap(590.5f, 370);
		tap(530, 430.5f);
		tap(530, 309.5f);
		assertEquals(3, game.controle);
		tap(470, 430);
		assertEquals(1, game.controle);
	}

	@Test
	void twoBirdsReachingThePlayerAtOnceStillShowGameOver() {
		round();
		// Both birds start at 107, one past WIDTH / 6, so a single frame ends the round through
		// two birds at once.
		game.bird_1_X = WIDTH / 6 + 1;
		game.bird_2_X = WIDTH / 6 + 1;
		frames(1);
		assertEquals(3, game.controle);
		frames(1);
		assertEquals("Your Score   0", game.sgameover);
	}
}
