/*
 * A libGDX game in which three birds fly from the right edge toward a player figure drawn at the
 * left, and tapping a bird scores a point. The field controle drives a three-state screen machine:
 * 1 shows the start screen, 2 runs play, and 3 shows game over. tap() moves the machine from 1 to
 * 2 and from 3 back to 1, and bewegung() moves it from 2 toward 3. Each render() scrolls two
 * background layers, saves a new high score, hands drawing to Kontrolle() for the current state,
 * then draws the score on top.
 */
package com.zalvofen.android;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class killthebird extends ApplicationAdapter implements GestureDetector.GestureListener {
	SpriteBatch batch;
	Texture img_b,imgbackground,imgbackground2,imgplayer,imgplayermove,imgbird1,imgbird2,imgbird3,imgbird1O,imgbird2O,imgbird3O,imgbird1L,imgbird2L,imgbird3L,logo,play,gameoverbutton,playagainbutton,fontTexture;
	/**
	 * controle starts at 1, the start screen; bird_status and player_status are frame counters for
	 * the sprite animations.
	 */
	int sizeX,sizeY,backgroundX,backgroundX2,player_status,bird_status,controle = 1,playblink,score,bird_1_X,bird_1_Y,bird_2_X,bird_2_Y,bird_3_X,bird_3_Y,touchbird,vBird1,vBird2,vBird3,highscore;
	/**
	 * xt and yt hold the last tap, with y flipped so that the origin is bottom-left like the
	 * SpriteBatch.
	 */
	float xt,yt,sizeXX,sizeYY;
	BitmapFont font,gameover,start,scoreFont,highscoreFont;
	Music backgroundmusic;
	GestureDetector gestureDetector;
	String s,sgameover,highscoreString,hsgameover;



	@Override
	public void create () {
		batch = new SpriteBatch();
		background();
		player();
		bird();
		logo = new Texture("logo.png");
		gameoverbutton = new Texture("gameover.png");
		play = new Texture("play.png");
		playagainbutton = new Texture("again.png");
		sizeX = Gdx.graphics.getWidth();
		sizeY = Gdx.graphics.getHeight();
		sizeXX = Gdx.graphics.getWidth();
		sizeYY = Gdx.graphics.getHeight();
		backgroundX2 = sizeX;
		backgroundX = 0;
		img_b = new Texture("img.png");
		bird_1_X= sizeX;
		// Math.random() is below 1, so with sizeY 1080 this gives 10 up to 964 after the int cast.
		bird_1_Y= (int) ((Math.random()*(sizeY-125))+10);
		bird_2_X= sizeX;
		bird_2_Y= (int) ((Math.random()*(sizeY-125))+10);
		bird_3_X= sizeX;
		bird_3_Y= (int) ((Math.random()*(sizeY-125))+10);
		gestureDetector = new GestureDetector(this);
		Gdx.input.setInputProcessor(gestureDetector);
		fontTexture = new Texture(Gdx.files.internal("pixel.png"));
		font = new BitmapFont(Gdx.files.internal("pixel.fnt"), new TextureRegion(fontTexture), false);
		font.setColor(0,0,0,1);
		gameover = new BitmapFont(Gdx.files.internal("pixel.fnt"), new TextureRegion(fontTexture), false);
		gameover.setColor(0,0,0,1);
		start = new BitmapFont(Gdx.files.internal("pixel.fnt"), new TextureRegion(fontTexture), false);
		start.setColor(0,0,0,1);
		highscoreFont = new BitmapFont(Gdx.files.internal("pixel.fnt"), new TextureRegion(fontTexture), false);
		highscoreFont.setColor(0,0,0,1);
		scoreFont = new BitmapFont(Gdx.files.internal("pixel.fnt"), new TextureRegion(fontTexture), false);
		scoreFont.setColor(0,0,0,1);
		backgroundmusic = Gdx.audio.newMusic(Gdx.files.internal("backgroundmusic.mp3"));
		backgroundmusic.setLooping(true);
		backgroundmusic.play();
		touchbird=1;
		// Integer division runs before Math.round, so sizeX 1920 gives speeds of 16, 20 and 18
		// pixels per frame.
		vBird1 = Math.round(sizeX/120);
		vBird2 = Math.round(sizeX/96);
		vBird3 = Math.round(3*sizeX/320);

	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

				// The stored high score is read every frame and written back only when the current
				// score beats it.
				Preferences prefs = Gdx.app.getPreferences("MyPreferences");
				highscore = prefs.getInteger("highscoreSpeicher");
				if (score > highscore){
					highscore=score;
					prefs.putInteger("highscoreSpeicher",highscore);
					prefs.flush();
				}



		batch.begin();
		batch.draw(img_b, 0, 0,sizeX,sizeY);
		// Each layer is sizeX wide and moves 3 pixels per frame. Starting at 0 and sizeX, the two
		// layers tile side by side, and a layer that passes -sizeX jumps back to sizeX.
		if (backgroundX >= -sizeX) {
			batch.draw(imgbackground, backgroundX, 0,sizeX,sizeY);
			backgroundX-=3;
		} else {
			batch.draw(imgbackground,backgroundX,0,sizeX,sizeY);
			backgroundX = sizeX;
		}
		if (backgroundX2 >= -sizeX) {
			batch.draw(imgbackground2, backgroundX2, 0,sizeX,sizeY);
			backgroundX2-=3;
		} else {
			batch.draw(imgbackground2,backgroundX2,0,sizeX,sizeY);
			backgroundX2 = sizeX;
		}
		// Game sprites are drawn after the backgrounds and before the score text, so the score
		// stays visible on top.
		Kontrolle();

		s=String.valueOf(score);
		font.draw(batch,s,20,sizeY - 50);
		batch.end();

		// bewegung() adds 1 to controle for each bird that reaches the player in the same frame.
		// It can reach 5, and clamping it keeps the game-over screen showing.
		if (controle >=4){
			controle = 3;
		}



	}


	@Override
	public void pause() {
	}

	@Override
	public void dispose () {
		batch.dispose();
		for (Texture texture : new Texture[]{img_b,imgbackground,imgbackground2,imgplayer,imgplayermove,imgbird1,imgbird2,imgbird3,imgbird1O,imgbird2O,imgbird3O,imgbird1L,imgbird2L,imgbird3L,logo,play,gameoverbutton,playagainbutton,fontTexture}) {
			texture.dispose();
		}
		backgroundmusic.dispose();
	}



	public void background(){
		imgbackground = new Texture("background.png");
		imgbackground2 = new Texture("background2.png");
	}

	public void player() {
		imgplayer = new Texture("player.png");
		imgplayermove= new Texture("player_move.png");
	}

	public void bird(){
		imgbird1 = new Texture("bird1.png");
		imgbird2 = new Texture("bird2.png");
		imgbird3 = new Texture("bird3.png");
		imgbird1O = new Texture("bird1O.png");
		imgbird2O = new Texture("bird2O.png");
		imgbird3O = new Texture("bird3O.png");
		imgbird1L = new Texture("bird1L.png");
		imgbird2L = new Texture("bird2L.png");
		imgbird3L = new Texture("bird3L.png");
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		xt = x;
		// Touch y is counted from the top, so it is flipped to compare it with draw coordinates.
		yt = sizeY-y;
		if (controle == 1) {
			// This is the same square that start() draws the play button in: side sizeY/4, left
			// edge sizeX/2-sizeY/8, bottom sizeY/8.
			if (xt >= sizeX/2-sizeY/8 && xt <= ((sizeX/2)-(sizeY/8))+sizeY/4 && yt >= sizeY/8 && yt <= sizeY*3/8){
				controle++;
			}
		} else if (controle == 2) {
			touch();
		} else if (controle == 3){
			// This matches the play-again button that crash() draws at the bottom right, 50 pixels
			// in from both edges.
			if (xt >= (sizeX - (sizeY/4)-50) && xt <= sizeX - 50 &&  yt >= 50 && yt <= (sizeY/4)+50) {
				// The birds need no reset here because crash() has already parked them off-screen
				// on every game-over frame.
				controle = 1;
				score = 0;
			}
		}
		return true;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	public void touch(){
		// Each bird has a 300 by 105 hit box from its draw position. The checks are independent,
		// so one tap on overlapping birds scores for each of them.
		if (xt >= bird_1_X && xt <= bird_1_X+300 && yt >= bird_1_Y && yt <= bird_1_Y+105) {
			bird_1_X = sizeX;
			bird_1_Y = (int) ((Math.random() * (sizeY - 125)) + 10);
			score++;
			touchbird++;
			}
		if (xt >= bird_2_X && xt <= bird_2_X+300 && yt >= bird_2_Y && yt <= bird_2_Y+105) {
			bird_2_X = sizeX;
			bird_2_Y = (int) ((Math.random() * (sizeY-125)) + 10);
			score++;
			touchbird++;
		}
		if (xt >= bird_3_X && xt <= bird_3_X+300 && yt >= bird_3_Y && yt <= bird_3_Y+105) {
			bird_3_X = sizeX;
			bird_3_Y = (int) ((Math.random() * (sizeY-125)) + 10);
			score++;
			touchbird++;
		}
	}


	/**
	 * Runs every frame while controle is 3, so the bird positions are re-randomized each frame
	 * until play-again is tapped.
	 */
	public void crash(){
		highscoreString = String.valueOf(highscore);
		// s is the score string that render() set on the previous frame.
		sgameover = "Your Score   "+ s;
		hsgameover = "High Score   " + highscoreString;
		batch.draw(gameoverbutton,sizeX/4,sizeY/2,sizeX/2,sizeY/4);
		scoreFont.draw(batch,sgameover,sizeX/4,sizeY/4,sizeX/2,sizeY/8,false);
		highscoreFont.draw(batch,hsgameover,sizeX/4,sizeY*3/8,sizeX/2,sizeY/8,false);
		batch.draw(playagainbutton,sizeX-(sizeY/4)-50,50,sizeY/4,sizeY/4);

		bird_1_X = sizeX + 150;
		bird_1_Y = (int) ((Math.random() * (sizeY - 125)) + 10);
		bird_2_X = sizeX + 150;
		bird_2_Y = (int) ((Math.random() * (sizeY - 125)) + 10);
		bird_3_X = sizeX + 150;
		bird_3_Y = (int) ((Math.random() * (sizeY - 125)) + 10);
	}

	public void start() {
		batch.draw(logo,sizeX/24,sizeY/2,sizeX*11/12,sizeY/2-75);
		// One blink cycle lasts 60 frames: the button is drawn while playblink is 0 to 29 and
		// hidden from 30 to 59, and it resets to 0 at 59.
		if (playblink < 30) {
			batch.draw(play,sizeX/2-sizeY/8,sizeY/8,sizeY/4,sizeY/4);
			playblink++;
		}
		else if (playblink < 59) {
			playblink++;
		}
		else {
			playblink = 0;
		}
	}

	public void bewegung () {

		// The player swaps between two images every 10 frames over a 20-frame cycle.
		if (player_status < 10) {
			batch.draw(imgplayer, 20, 20, (sizeX / 6), (sizeY * 2 / 3 - 20));
			player_status++;
		} else if (player_status < 19) {
			batch.draw(imgplayermove, 20, 20, sizeX / 6, (sizeY * 2 / 3) - 20);
			player_status++;
		} else {
			batch.draw(imgplayermove, 20, 20, sizeX / 6, (sizeY * 2 / 3) - 20);
			player_status = 0;
		}
		// All three birds share bird_status, and each bird's branch advances it. The counter
		// therefore moves up to three steps per frame, and each bird sees a different value.
		if (bird_status < 20) {
			batch.draw(imgbird1L, bird_1_X, bird_1_Y);
			bird_status++;
			bird_1_X=bird_1_X- vBird1;
		} else if (bird_status < 40) {
			batch.draw(imgbird2L, bird_1_X, bird_1_Y);
			bird_status++;
			bird_1_X=bird_1_X-vBird1;
		} else if (bird_status < 59) {
			batch.draw(imgbird3L, bird_1_X, bird_1_Y);
			bird_status++;
			bird_1_X=bird_1_X-vBird1;
		} else {
			batch.draw(imgbird3L, bird_1_X, bird_1_Y);
			bird_status = 0;
			bird_1_X=bird_1_X-vBird1;
		}
		// A bird that has passed x = -100 respawns just past the right edge at a new random
		// height. This range differs from the one used by touch() and create().
		if (bird_1_X < -100) {
			bird_1_Y= (int) ((Math.random() * (sizeY-40)) + 20);
			bird_1_X = (sizeX+10);
		}
		if (bird_status < 20) {
			batch.draw(imgbird2O, bird_2_X, bird_2_Y);
			bird_status++;
			bird_2_X=bird_2_X- vBird2;
		} else if (bird_status < 40) {
			batch.draw(imgbird1O, bird_2_X, bird_2_Y);
			bird_status++;
			bird_2_X=bird_2_X-vBird2;
		} else if (bird_status < 59) {
			batch.draw(imgbird3O,bird_2_X, bird_2_Y);
			bird_status++;
			bird_2_X=bird_2_X-vBird2;
		} else {
			batch.draw(imgbird3O,bird_2_X,bird_2_Y);
			bird_status = 0;
			bird_2_X=bird_2_X-vBird2;
		}
		if (bird_2_X < -100) {
			bird_2_Y= (int) ((Math.random() * (sizeY-20)) + 10);
			bird_2_X = (sizeX+10);
		}
		if (bird_status < 20) {
			batch.draw(imgbird3, bird_3_X, bird_3_Y);
			bird_status++;
			bird_3_X=bird_3_X- vBird3;
		} else if (bird_status < 40) {
			batch.draw(imgbird2, bird_3_X, bird_3_Y);
			bird_status++;
			bird_3_X=bird_3_X-vBird3;
		} else if (bird_status < 59) {
			batch.draw(imgbird1,bird_3_X, bird_3_Y);
			bird_status++;
			bird_3_X=bird_3_X-vBird3;
		} else {
			batch.draw(imgbird1,bird_3_X,bird_3_Y);
			bird_status = 0;
			bird_3_X=bird_3_X-vBird3;
		}
		if (bird_3_X < -100) {
			bird_3_Y= (int) ((Math.random() * (sizeY-20)) + 10);
			bird_3_X = (sizeX+10);
		}
		if (score == 50) {
			vBird1 = sizeX*1/120;
			vBird2 = vBird2 * 1;
			vBird3 = vBird3 * 1;
		} else if (score == 100) {
			vBird1 = sizeX*1/120;
			vBird2 = vBird2 * 1;
			vBird3 = vBird3 * 1;
		} else if (score == 150) {
			vBird1 = sizeX*1/120;
			vBird2 = vBird2 * 1;
			vBird3 = vBird3 * 1;
		} else if (score == 200) {
			vBird1 = sizeX*1/120;
			vBird2 = vBird2 * 1;
			vBird3 = vBird3 * 1;
		}
		// The player is drawn from x 20 with width sizeX/6. A bird at or left of that line counts
		// as reaching the player and pushes the state toward game over.
		if (bird_1_X <= sizeX/6) {
			controle++;
		}
		if (bird_2_X <= sizeX/6) {
			controle++;
		}
		if (bird_3_X <= sizeX/6) {
			controle++;
		}
	}

	/**
	 * Any controle value other than 1, 2 or 3 draws nothing; render() clamps higher values back to
	 * 3 after this call.
	 */
	public void Kontrolle(){
		if (controle == 1) {
			start();
		} else if (controle == 2) {
			bewegung();
		} else if (controle == 3) {
			crash();
		}
	}


	}
