/*
 * Runs the game's screen as a state machine driven by Core.s_iState: each paint first calls
 * checkState, which reacts once to a state change. State 1 loads the text panels, arrow buttons
 * and 3D models, sets up lighting and fog, then moves to state 2. States 2, 4 and 5 only show or
 * hide panels and buttons. From state 2 on, wm_paint draws the 3D scene under a camera from
 * setLookAt and then the 2D overlay. Menu selections and arrow buttons become Core calls, and
 * touches that no window takes become Core.keyDown(0).
 */
package jp.calberia.free.hso9;

import android.content.Context;
import android.view.KeyEvent;

import java.io.IOException;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUBtnListener;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.TU3DLib;
import jp.calberia.free.tudj.TUModel;
import jp.calberia.free.tudj.Transform;

public class MainCanvas extends GLSurfaceViewEx implements TUBtnListener {
	static Transform s_tra = new Transform();

	// 道路の種類(s_iRT)と位置(s_iRL)からモデル番号への対応表
	static int[][] s_mj = {
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 20,  0,  0, 21},
		{ 0, 0, 0, 0, 0, 0,13,14,15,16,17,18,19},
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 22,  0,  0, 23},
	};

	static float s_fDirection;
	static boolean s_bView;

	public static TUText[] s_tutTitle;
	public static TUText[] s_tutGameOver;

	/**
	 * Last state checkState acted on; it starts at 0, so the first paint with Core.s_iState at 1
	 * runs the setup branch.
	 */
	int m_iState;

	MainCanvas(Context c) {
		super(c);

		TUWnd.s_di = this;
		m_iOrtho = 1;
		m_iVPX = 3; m_iVPY = 4;

		Core.loadGame();

		TU3DLib.s_ma = 16.0f;

		s_fDirection = -1.0f;
	}

	public void checkState() {
		// Acts only when the state differs from the last one seen, so each branch runs once per
		// change rather than on every frame.
		if (m_iState != Core.s_iState) {
			m_iState = Core.s_iState;

			if (Core.s_iState == 1) {
				try {
					TextScreen.init(60, 80, m_iVWidth, m_iVHeight);

					TUWnd.s_wm_size(getHeight(), getWidth());

					TUWnd.add(Core.s_tutScore = TUText.create("score.tsv"));
					TUWnd.add(Core.s_tutBench = TUText.create("bench.tsv"));
					TUWnd.add(Core.s_tutView = TUText.create("view.tsv"));
					TUWnd.add(s_tutTitle = TUText.create("title.tsv"));
					TUWnd.add(Core.s_tutSpeed = TUText.create("speed.tsv"));
					TUWnd.add(s_tutGameOver = TUText.create("gameover.tsv"));
					// Panels and buttons are added to TUWnd before their elements are changed or
					// given listeners, because these lines index into the arrays that create
					// returned.
					Core.s_tutScore[0].m_iImage = 1;
					Core.s_tutScore[2].m_iImage = 1;
					Core.s_tutScore[3].m_iImage = 1;
					Core.s_tutSpeed[0].m_iImage = 1;
					Core.s_tutSpeed[1].m_iImage = 1;
					Core.s_tutSpeed[2].m_iImage = 1;
					Core.s_tutSpeed[3].m_iImage = 1;

					Core.s_tutBench[1].setIntToStringZ(Core.m_iBenchScore, 3);
					Core.s_tutBench[0].setListener(this);
					Core.s_tutView[0].setListener(this);

					TUWnd.add(Core.s_tubLeft = new TUBtn(" ← ", 18, -8, 0, 6));
					TUWnd.add(Core.s_tubRight = new TUBtn(" → ", 18, 8, 0, 6));
					Core.s_tubLeft.setListener(this);
					Core.s_tubRight.setListener(this);

					Core.s_tma[0] = new TUModel("resource:///BNR32-R");
					Core.s_tma[1] = new TUModel("resource:///BNR32-Y");
					Core.s_tma[2] = new TUModel("resource:///BNR32-W");
					Core.s_tma[3] = new TUModel("resource:///BNR32-B");
					Core.s_tma[4] = new TUModel("resource:///BNR32-S");
					Core.s_tma[5] = new TUModel("resource:///BNR32-P");
					Core.s_tma[6] = new TUModel("resource:///Container");
					Core.s_tma[7] = new TUModel("resource:///Rock");
					Core.s_tma[8] = new TUModel("resource:///Oil");
					Core.s_tma[9] = new TUModel("resource:///Sky");
					Core.s_tma[10] = new TUModel("resource:///Tree");
					Core.s_tma[11] = new TUModel("resource:///Gate");

					Core.s_tma[12] = new TUModel("resource:///Coconut");

					Core.s_tma[24] = new TUModel("resource:///House1");
					Core.s_tma[25] = new TUModel("resource:///House2");
					Core.s_tma[26] = new TUModel("resource:///House3");
					Core.s_tma[27] = new TUModel("resource:///office1");
					Core.s_tma[28] = new TUModel("resource:///office2");
					Core.s_tma[29] = new TUModel("resource:///office3");

				} catch (IOException e) {
					ActivityEx.quit();
				}

				// Runs after the try block, whether or not the model loads threw.
				Core.createBuilding();
				Core.addScore(0);

				TUModel.setAmbient(0.5f);
				TUModel.setDirectional(0.5f);
				TUModel.setVector3D(2, 3, -2);
				TU3DLib.setPerspectiveView(5, 30000, 40);
				TU3DLib.setFog(0xddeeff, true);
				TU3DLib.setFogLinear(1, 4500);
				TUWnd.s_setPut(Core.s_tutScore, true);

				// m_iState stays 1 here, so the next paint's checkState sees 2 as a new state and
				// runs the title branch.
				Core.s_iState = 2;
			} else if (Core.s_iState == 2) {
				setBackgroundOfRGB(0);
				setSoftLabel(0, "順位");

				setSoftLabel(1, "終了");

				TUWnd.s_setPut(s_tutTitle, true);
				TUWnd.s_setPut(Core.s_tutBench, true);
				TUWnd.s_setPut(Core.s_tutView, true);
				TUWnd.s_setPut(Core.s_tutSpeed, false);
				TUWnd.s_setPut(s_tutGameOver, false);
				Core.s_tubLeft.m_bPut = false;
				Core.s_tubRight.m_bPut = false;
			} else if (Core.s_iState == 4) {
				// Arguments follow ARGB1555: alpha 1, then 5-bit red, green and blue (13, 27, 8).
				setBackgroundOfARGB1555(1,13,27,8);			// ゲーム中は背景緑色
				setSoftLabel(0, "中断");	// ゲーム中中断

				TUWnd.s_setPut(s_tutTitle, false);
				TUWnd.s_setPut(Core.s_tutBench, false);
				TUWnd.s_setPut(Core.s_tutView, false);
				TUWnd.s_setPut(Core.s_tutSpeed, true);
				Core.s_tubLeft.m_bPut = true;
				Core.s_tubRight.m_bPut = true;
			} else if (Core.s_iState == 5) {
				setSoftLabel(0, "順位");
				TUWnd.s_setPut(s_tutGameOver, true);
			}
		}
	}

	void drawMain() {
		float fX = -Core.s_fX, fY = -Core.s_fY;
		TU3DLib.render(Core.s_tma[9], null, 0);			// 空
		for (int i = 0; i < 4; i++) {
			// s_mj turns road type (row 0 to 2) and position (column 0 to 12) into a model slot.
			// Positions are scaled by TU3DLib.s_ma (16), and road pieces move 40 units forward, so
			// s_fRY 0 with s_fY 0 draws at y 640.
			TU3DLib.renderTranslate(Core.s_tma[s_mj[Core.s_iRT[i]][Core.s_iRL[i]]], (Core.s_fRX[i] + fX) * TU3DLib.s_ma, (Core.s_fRY[i] + fY + 40) * TU3DLib.s_ma, 0, TU3DLib.LIT);
		}
		// Turns the heading from radians to degrees and takes off 90; for example, a heading of
		// π/2 gives a rotation of 0. Any steering adds or takes off 15 degrees to tilt the player
		// car.
		float a = (float) (Core.s_fDirection / Math.PI * 180.0f) - 90.0f;
		if (Core.s_iAngle > 0) a += 15;
		if (Core.s_iAngle < 0) a -= 15;
		// The player car always uses model slot 0, drawn at the origin, because the world is
		// shifted by -s_fX and -s_fY.
		TU3DLib.renderTranslateRotate(Core.s_tma[0], 0, 0, 0, 0, 0, 1, a, TU3DLib.LIT);

		// Sixteen object slots; a negative s_iET marks a slot as empty. Type t draws model t + 1,
		// so type 0 uses slot 1.
		for (int i = 0; i < 16; i++) {
			int t = Core.s_iET[i];
			if (t >= 0) {
				TU3DLib.renderTranslateRotate(Core.s_tma[t + 1], (Core.s_fEX[i] + fX) * TU3DLib.s_ma, (Core.s_fEY[i] + fY) * TU3DLib.s_ma, 0, 0, 0, 1, Core.getRoadAngleE(i), TU3DLib.LIT);
			}
		}
	}

	/**
	 * Places the eye and the target along the heading (cx, cy), with distances scaled by s_ma
	 * (16).
	 */
	public static void setLookAt() {
		float cx = (float) Math.cos(Core.s_fDirection);
		float cy = (float) Math.sin(Core.s_fDirection);

		if (Core.s_bView) {
			// Far view: the eye is 192 units behind and 112 up, looking at a point 96 units ahead.
			TU3DLib.lookAt(cx * -12 * TU3DLib.s_ma, cy * -12 * TU3DLib.s_ma, 112, cx * 6 * TU3DLib.s_ma, cy * 6 * TU3DLib.s_ma, 0, cx, cy, 0);
		} else {
			// Near view: the eye is 20 units ahead and 24 up, looking at a point 120 units ahead.
			TU3DLib.lookAt(cx * 1.25f * TU3DLib.s_ma, cy * 1.25f * TU3DLib.s_ma, 24, cx * 7.5f * TU3DLib.s_ma, cy * 7.5f * TU3DLib.s_ma, 0, cx, cy, 0);
		}
	}

	@Override
	public void wm_paint() {
		checkState();

		// Nothing is drawn in states 0 and 1, before setup has finished.
		if (Core.s_iState >= 2) {
			TU3DLib.s_g3d.execPerspectiveView();
			TU3DLib.s_g3d._execFog();

			setLookAt();

			// The depth test is on for the 3D pass; to2D switches modes before TUWnd draws the
			// panels on top.
			setDepthTest(true);
			if (Core.s_iState == 2) {	// タイトル
				TU3DLib.render(Core.s_tma[0], null, TU3DLib.LIT);
			} else {
				drawMain();
			}
			to2D();
			TUWnd.putAll();
		}
	}

	@Override
	public boolean selectExpired(TUWnd tuw) {
		// Selections only work on the title screen. The bench item starts a run with the view
		// width, and the view item switches the camera mode that setLookAt reads.
		if (Core.s_iState == 2 && tuw == Core.s_tutBench[0]) {
			Core.start(getWidth());
			return true;
		} else if (Core.s_iState == 2 && tuw == Core.s_tutView[0]) {
			Core.s_bView = !Core.s_bView;
			return true;
		}
		return false;
	}

	@Override
	public boolean onButtonDown(TUWnd tuw) {
		if (Core.s_iState == 4) {                   // ゲーム中限定有効
			if (tuw == Core.s_tubLeft) {
				// Releasing a button sends the matching keyUp.
				Core.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if (tuw == Core.s_tubRight) {
				Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onButtonUp(TUWnd tuw) {
		if (Core.s_iState == 4) {                   // ゲーム中限定有効
			if (tuw == Core.s_tubLeft) {
				Core.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if (tuw == Core.s_tubRight) {
				Core.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		TUBase.setMouseXY(x, y);
		// Only a touch that no TUWnd element handles reaches Core as keyDown(0). The method always
		// returns true, so the touch is treated as consumed.
		if (!TUWnd.onTouchDown()) {
			Core.keyDown(0);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(float x, float y) {
		TUBase.setMouseXY(x, y);
		// Releases always go to TUWnd, so a button released here sends the matching keyUp.
		TUWnd.onTouchUp();
		return true;
	}
}
