/*
 * Simulates a lane-based driving game: four 80-unit road segments recycled ahead of the player, up
 * to 16 other vehicles in parallel slot arrays, and the player's speed, heading, position, score
 * and frame countdown. wm_timer calls nextFrame up to c times per call in normal play while
 * s_iState is 4, or at most once per call during a five-second benchmark. nextFrame moves the
 * player, regenerates road, moves vehicles, resolves collisions and calls appearEnemy and
 * GameOver. keyDown goes from title (state 2) to play via start, and from game over (state 5) back
 * to title once m_iWait is negative. createBuilding fills scenery models in s_tma, and loadGame
 * and saveGame share one scratch-pad record.
 */
package jp.calberia.free.hso9;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tudj.TUModel;

///////////////////////////////////////////////////////////////////////////////

public class Core
{

	////////////////////////////////////////
	public static boolean s_bKeyLeft;
	public static boolean s_bKeyRight;
	/**
	 * Game state: wm_timer turns 0 into 1, title is 2, running is 4 and game over is 5; in normal
	 * play nextFrame only runs while this is 4.
	 */
	public static int s_iState;
	public static boolean s_bPause;

	public static boolean m_bBench;
	/**
	 * Start time in milliseconds of the running benchmark, or 0 in normal play; most mode checks
	 * test this rather than m_bBench.
	 */
	public static long m_lBench;
	/**
	 * Ticks left before keyDown may leave game over; GameOver sets 60 and wm_timer subtracts its
	 * tick count on every call, so it goes negative.
	 */
	public static int m_iWait;
	
	public static TUText[] s_tutScore,s_tutBench,s_tutSpeed,s_tutView;
	public static TUBtn s_tubLeft,s_tubRight;

	public static int m_iHiScore;
	public static int m_iBenchArea;
	public static int m_iBenchScore;

	/**
	 * Entries 10–12 and 24–29 are building models handed to TUBuilding; entries 13–23 are road
	 * models that createBuilding fills with scenery.
	 */
	public static TUModel[] s_tma=new TUModel[30];
	public static TUTMesh[] s_mesh=new TUTMesh[9];
	
	public static boolean s_bView;
	
	// 道路区間（X位置・Y位置・種類・車線数）
	public static float[] s_fRX=new float[4];
	/**
	 * Segment i starts at s_fRY[i], and the starts are kept 80 apart in ascending order, which
	 * getRoadIndex relies on.
	 */
	public static float[] s_fRY=new float[4];
	public static int[] s_iRT=new int[4];
	/**
	 * Lane code: a multiple of 3 is three times the lane count (12 is four lanes), while 7 and 10
	 * widen and 8 and 11 narrow across one segment; nextFrame turns them into 9, 12, 6 and 9 on
	 * the following segment.
	 */
	public static int[] s_iRL=new int[4];
	
	// 敵キャラ（種類・位置・速度・目標速度）
	public static int[] s_iET=new int[16];
	public static float[] s_fEX=new float[16];
	public static float[] s_fEY=new float[16];
	public static float[] s_fES=new float[16];
	public static float[] s_fEM=new float[16];
	/**
	 * Base speed indexed by vehicle type; types 6 and 7 get 0, so they stay put and the player
	 * drives past them.
	 */
	public static float[] s_fSP={0.7f,1.7f,2.6f,3.4f,3.65f,0.8f,0.0f,0.0f};

	// 次の敵キャラ登場までの時間
	public static int s_iAppear;
	
	//---------------------------------------

	public static boolean appearEnemy(){
		// 敵キャラ登場処理
		int i;
		
		// A negative type marks a free slot; i ends at 16 when every slot is taken, and then
		// nothing spawns.
		for(i=0;i<16;i++){
			if(s_iET[i]<0)break;
		}
		if(i!=16){
			// Level rises by one per 1500 points, capped at 6, and narrows the RND_get ranges used
			// for types 7 and 5.
			int lv=6<(int)(s_fScore/1500.0f)?6:(int)(s_fScore/1500.0f);
			// Types are tried in the order 7, 6, 5, 4, 3, 2, 1, with 0 as the fallback; each needs
			// its score, speed or lane condition plus an RND_get draw of 0.
			if(s_fScore>1000.0f&&0==TULib.RND_get(16-lv)){
				s_iET[i]=7;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]];
			}else if(s_iRL[3]==9&&s_iRT[3]!=1&&s_iRT[2]!=1&&0==TULib.RND_get(5)){
				s_iET[i]=6;
				s_fEM[i]=0.0f;
				s_fES[i]=0.0f;
			}else if(s_fSpeed>1.1f&&s_fScore>1000.0f&&s_iRL[3]>=9&&0==TULib.RND_get(10-lv)){
				s_iET[i]=5;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/30.0f;
			}else if(s_fSpeed>3.7f&&0==TULib.RND_get(10)){
				s_iET[i]=4;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/200.0f;
			}else if(s_fSpeed>3.45f&&0==TULib.RND_get(6)){
				s_iET[i]=3;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/200.0f;
			}else if(s_fSpeed>2.8f&&0==TULib.RND_get(5)){
				s_iET[i]=2;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/50.0f;
			}else if(s_fSpeed>1.9f&&0==TULib.RND_get(2)){
				s_iET[i]=1;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/50.0f;
			}else{
				s_iET[i]=0;
				s_fES[i]=s_fEM[i]=s_fSP[s_iET[i]]+TULib.RND_get(10)/30.0f;
			}

			// l is the lane count of the farthest segment; type 5 picks among one fewer lane
			// positions.
			int l=s_iRL[3]/3;
			int pp=l;
			if(s_iET[i]==5)--pp;
			// Type 7 gets any X across the lanes in 0.1 steps, type 6 a spot from 4.8 upward in
			// 0.25 steps, and the rest a lane position 3.5 apart.
			if(s_iET[i]==7)s_fEX[i]=TULib.RND_get(pp*35)/10.0f;
			else if(s_iET[i]==6)s_fEX[i]=TULib.RND_get(12)/4.0f+4.8f;
			else s_fEX[i]=TULib.RND_get(pp)*3.5f;

			// The player stays between 20 and 100 past s_fRY[0], so 220 ahead always falls inside
			// the last segment.
			s_fEY[i]=s_fY+240.0f-20.0f;

			// Centres the positions on the road: with l=4 the offsets 0, 3.5, 7 and 10.5 become
			// -5.25, -1.75, 1.75 and 5.25 from getCenter.
			s_fEX[i]+=getCenter(s_fEY[i])-(l-1)*1.75f;

			// The wait shrinks as score and lane code grow; for example, score 2000 on a code-12
			// road gives 10 + RND_get(80) + 120 - 120 frames.
			s_iAppear=(int)(20000.0f/s_fScore)+TULib.RND_get(80)+120-(s_iRL[3]*10);
		}
		return i!=16;
	}
	
	//---------------------------------------

	public static int collision(int e){
		return collision(s_fX,s_fY,0,s_fEX[e],s_fEY[e],s_iET[e]);
	}
	
	public static int collision(int a,int b){
		return collision(s_fEX[a],s_fEY[a],s_iET[a],s_fEX[b],s_fEY[b],s_iET[b]);
	}
		
	// 0:当たりなし ±1:横方向 ±2:縦方向
	public static int collision(float f0,float a0,int t0,float f1,float a1,int t1){
		// f values are X and a values are Y; objects more than 1.75 apart sideways never touch.
		float gf=f1-f0;
		float gfa=gf>0.0f?gf:-gf;
		if(gfa>1.75f){
			return 0;
		}

		float ga=a1-a0;
		float gaa=ga>0.0f?ga:-ga;

		// Reach along Y is 4.6, plus 5.7 for each type-5 object, but exactly 2.0 when the second
		// object is type 6.
		float r=4.6f;
		if(t0==5)r+=5.7f;
		if(t1==5)r+=5.7f;
		if(t1==6)r=2.0f;

		if(gaa>r){//ゲームマップではこれを超えた時点で問題ないので。
			return 0;
		}
		
		// The axis with the larger gap decides; for example, dx=1.0 and dy=-3.0 give -2, meaning
		// the second object is behind the first.
		if(gfa<gaa){
			return ga<0.0f?-2:2;
		}
		return gf<0.0f?-1:1;
	}
	
	public static void erase(int i,boolean b){
		if(b){
			// Time bonus in frames, 60 per displayed second; types 0, 6 and 7 give none.
			if(s_iET[i]==1)s_iTime+=60;
			else if(s_iET[i]==2)s_iTime+=180;
			else if(s_iET[i]==3)s_iTime+=300;
			else if(s_iET[i]==4)s_iTime+=1500;
			else if(s_iET[i]==5)s_iTime+=120;
		}
		s_iET[i]=-1;
	}

	//---------------------------------------

	public static float getCenter(float y){
		return s_fRX[getRoadIndex(y)]+getRTV(y);
	}

	public static float getRTV(float y){
		int ri=getRoadIndex(y);
		if(s_iRT[ri]==1)return 0.0f;
		// Curved segments drift 0.05 per unit of Y, so a curve ends 4.0 off its start, which is
		// the same shift nextFrame gives the next segment's X.
		float f=(y-s_fRY[ri])*0.05f;
		return 0==s_iRT[ri]?-f:f;
	}
	
	public static float getDD(float f0){
		return getDD(f0,f0);
	}

	public static float getDD(float f_s0,float f_s1){
		// Takes the mean of the two speeds, times 100, divided by 3.6 and by 60, as the distance
		// moved in one frame; speeds of 1.0 and 1.0 give about 0.463.
		return (f_s0+f_s1)*1000.0f/72.0f/60.0f;
	}

	public static float getRoadAngleE(int e){
		// Road type 0 gives 3, straight gives 0 and type 2 gives -3.
		return -(getRoadType(s_fEY[e])-1)*3;
	}

	public static int getRoadIndex(float y){
		// Positions before segment 1 or from segment 3 on are clamped; in between the 80 spacing
		// gives the index, so with starts 0, 80, 160 and 240, y=170 gives 2.
		return y<s_fRY[1]?0:s_fRY[3]<=y?3:(int)((y-s_fRY[0])/80.0f);
	}

	public static int getRoadType(float f){
		return s_iRT[getRoadIndex(f)];
	}

	public static float getRoadWidth(float y){
		int ri=getRoadIndex(y);
		return getRoadWidth(y-s_fRY[ri],s_iRL[ri]);
	}

	public static float getRoadWidth(float y,int rl){
		// Half-width is 1.625 per unit of lane code, so code 12 gives 6.5, which is four 3.25-wide
		// lanes; a code of 3n+1 grows by up to 3.25 across the segment, and 3n+2 shrinks by up to
		// 3.25.
		float r=1.625f*rl/3.0f;
		if((rl%3)==1)r+=3.25f*y/80.0f;
		if((rl%3)==2)r+=(80.0f-y)*3.25f/80.0f;
		
		return r;
	}

	public static int getRL3(float y){
		return s_iRL[getRoadIndex(y)]/3;
	}

	public static float getTrafficLaneCenter(float a,float y){
		int x,rl3=getRL3(y);
		// xx is the left edge of the lanes; the lane index is truncated and clamped to 0..rl3-1
		// before its centre is returned, so rl3=4, centre 0 and a=-1.0 give lane 1 at -1.625.
		float xx=getCenter(y)-rl3*3.25f/2.0f;
		x=(int)((a-xx)/3.25f);
		x=x<rl3-1?x:rl3-1;
		x=x>0?x<rl3-1?x:rl3-1:0;
		return x*3.25f+xx+1.625f;
	}

	public static boolean isLane(float y){
		int l=s_iRL[getRoadIndex(y)];
		// False on widening or narrowing segments, whose codes are not multiples of 3.
		return l/3*3==l;
	}

	//
	public static float s_fDirection;

	public static float s_fSpeed;
	public static float s_fScore;
	public static float s_fX,s_fY;
	public static int s_iTime;
	public static int s_iAngle;

	public static boolean nextFrame(){
		
		// Each frame takes one tick off the countdown, and the display shows whole seconds.
		s_tutSpeed[3].setIntToStringZ(--s_iTime/60,3,"  ",false);
		if(s_iTime<=0)GameOver();

		// 速度
		float dd;
		float stmp=s_fSpeed;

		// While spinning, speed decays by 1/512 per frame, and steering costs 0.0005; otherwise
		// speed climbs toward about 3.84, where 0.00375 equals stmp/1024, and the 0.0025 floor
		// lets a stopped car restart.
		if(s_iAngle!=0){
			setSpeed(stmp-stmp/512.0f);
		}else if(s_bKeyLeft||s_bKeyRight){
			setSpeed(stmp-0.0005f);
		}else{
			setSpeed(0.00250f>(0.00375f+stmp-stmp/1024.0f) ? 0.00250f:0.00375f+stmp-stmp/1024.0f);
		}

		// 位置
		dd=getDD(stmp,s_fSpeed);
		// stmp is the speed before the update, so distance uses the mean of the old and new
		// speeds; a heading of π/2 moves straight along +Y.
		s_fY+=(float)Math.sin(s_fDirection)*dd;
		s_fX+=(float)Math.cos(s_fDirection)*dd;

		// ---------------------------------------
		// スコア
		// ---------------------------------------
		if(m_lBench==0L)addScore((s_fSpeed+stmp)/10.0f);
		else addScore(1.0f);

		// ---------------------------------------
		// 道路生成
		// ---------------------------------------
		if(s_fY-s_fRY[0]>100.0f){

			// Shifts the segments down; index 3 keeps its old values, so the new segment starts as
			// a copy of the one before it.
			s_fRX[0]=s_fRX[1]; s_fRY[0]=s_fRY[1]; s_iRT[0]=s_iRT[1]; s_iRL[0]=s_iRL[1];
			s_fRX[1]=s_fRX[2]; s_fRY[1]=s_fRY[2]; s_iRT[1]=s_iRT[2]; s_iRL[1]=s_iRL[2];
			s_fRX[2]=s_fRX[3]; s_fRY[2]=s_fRY[3]; s_iRT[2]=s_iRT[3]; s_iRL[2]=s_iRL[3];
			// カーブ区間の次はX位置をずらす
			if(s_iRT[2]==0)s_fRX[3]=s_fRX[2]-4.0f;
			// A curve ends 4.0 sideways, so the next segment starts there.
			if(s_iRT[2]==2)s_fRX[3]=s_fRX[2]+4.0f;
			s_fRY[3]=s_fRY[2]+80.0f; s_iRT[3]=TULib.RND_get(3);

			// The code checked here is the previous segment's lane code. A segment is forced
			// straight on narrow or changing roads, after a curve below 5000 points, and when a
			// curve would take road X past ±8.4, which keeps X at a multiple of 4 between -8 and
			// 8.
			if(s_iRL[3]<9)s_iRT[3]=1;
			if(s_iRL[3]==9&&s_fScore<5000.0f&&s_iRT[2]!=1)s_iRT[3]=1;

			if(s_iRT[3]==0&&s_fRX[3]-4.0f<-8.4f)s_iRT[3]=1;
			if(s_iRT[3]==2&&s_fRX[3]+4.0f>8.4f)s_iRT[3]=1;

			// Transitions finish on the next segment. Otherwise a straight segment may start one:
			// 6 may become 7, 12 becomes 11, and 9 becomes 10 below 3500 points, or else 10 or 8
			// by a further draw.
			if(s_iRL[3]==7)s_iRL[3]=9;else
			if(s_iRL[3]==8)s_iRL[3]=6;else
			if(s_iRL[3]==10)s_iRL[3]=12;else
			if(s_iRL[3]==11)s_iRL[3]=9;else
			if(s_iRT[3]==1&&((s_fScore>1500.0f&&s_iRT[2]==1)||s_fScore>3000.0f)&&0==TULib.RND_get(6-s_iRL[3]/3)){
				if(s_iRL[3]==6){
					if(0==TULib.RND_get(2))s_iRL[3]=7;
				}else if(s_iRL[3]==12)s_iRL[3]=11;
				else if(s_fScore<3500.0f||0==TULib.RND_get(3))s_iRL[3]=10;
				else if(s_iRL[3]==9)s_iRL[3]=8;
			}

		}

		// ---------------------------------------
		// handle
		// ---------------------------------------
		if(m_lBench==0L){
			// Steering only turns the heading, by 1/256 radian per frame; the right key lowers it,
			// which moves toward +X.
			if(s_iAngle==0){
				if(s_bKeyRight)s_fDirection-=0.00390625f;
				if(s_bKeyLeft)s_fDirection+=0.00390625f;
			}else if(s_iAngle<0){
				// For a negative spin, the right key or a speed below 1.0 counts toward 0, the
				// left key resets it to -10, and X drifts by +0.03; positive values mirror this.
				if(s_bKeyRight||s_fSpeed<1.0f)s_iAngle=s_iAngle+1;
				if(s_bKeyLeft)s_iAngle=-10;
				s_fX+=0.03f;
			}else{
				if(s_bKeyRight)s_iAngle=10;
				if(s_bKeyLeft||s_fSpeed<1.0f)s_iAngle=s_iAngle-1;
				s_fX-=0.03f;
			}
		}else{
			// Benchmark runs have no steering and no spins.
			s_iAngle=0;
		}
		
		// コースアウト
		if(Math.abs(s_fX-getCenter(s_fY))>getRoadWidth(s_fY)){
			// Off the road, speed drops 0.02 per frame but never below 0.5, so a speed under 0.5
			// is raised to 0.5.
			setSpeed((0.50f>s_fSpeed-0.020f) ? 0.50f:s_fSpeed-0.020f);
			if(s_fSpeed<1.0f)s_iAngle=0;
		}

		// ---------------------------------------
		// 敵キャラ
		// ---------------------------------------
		for(int i=0;i<16;i++){
			if(s_iET[i]<0)continue;
			float nowS=getDD(s_fES[i]);
			s_fEY[i]+=nowS;

			// A vehicle more than 20 behind the player is removed with its time bonus.
			if(s_fEY[i]<s_fY-20.0f){
				// 画面外
				erase(i,true);
			}else if(s_fEY[i]>=s_fRY[3]+80.0f){
				// A vehicle past the end of the last segment is removed with no bonus.
				erase(i,false);
			}else{
				
				int rt=getRoadType(s_fEY[i]);
				// Vehicles follow a curve sideways at the same 0.05 per unit of travel as getRTV.
				if(rt==0)s_fEX[i]-=0.05f*nowS;
				if(rt==2)s_fEX[i]+=0.05f*nowS;

				// いろんなロジック
				dd=s_fES[i]-s_fEM[i];
				float center=getCenter(s_fEY[i]);
				float gX=s_fEX[i]-center;
				float w=getRoadWidth(s_fEY[i]);
				
				// Above its target speed, a vehicle brakes by up to 0.01 per frame (type 6 by up
				// to 0.03 more) and moves left unless within 0.9 of the left edge; below its
				// target, it speeds up and moves right, faster for types 4 and 3.
				if(dd>0.0f){
					s_fES[i]-=0.01f<dd?0.01f:dd;
					if(s_iET[i]==6)s_fES[i]-=0.03f<dd?0.03f:dd;
					if(-gX<w-0.9f)s_fEX[i]-=0.04f;
				}else if(dd<0.0f){
					s_fES[i]+=0.01f<-dd?0.01f:-dd;
					if(gX<w-0.9f){
						if(s_iET[i]==4)s_fEX[i]+=0.1f;
						else if(s_iET[i]==3)s_fEX[i]+=0.07f;
						else s_fEX[i]+=0.04f;
					}
				}else if(w-1.5f<gX&&s_iET[i]<=5){
					// At target speed, a vehicle within 1.5 of the right edge moves left; types 6
					// and 7 are excluded.
					s_fEX[i]-=0.04f;
				}else if(gX<1.5f-w){
					s_fEX[i]+=0.04f;
				}else if(isLane(s_fEY[i])){
					// This only happens on segments whose code is a multiple of 3, and the step
					// toward the lane centre is capped at 0.02 per frame.
					dd=getTrafficLaneCenter(s_fEX[i],s_fEY[i])-s_fEX[i];
					if(dd<0.0f)s_fEX[i]+=-0.02f>dd?-0.02f:dd;
					else if(dd>0.0f)s_fEX[i]+=0.02f<dd?0.02f:dd;
				}
				
				// 相互処理
				for(int j=i+1;j<16;j++){
					// Each pair is checked once, with j>i; type 7 never takes part in
					// vehicle-to-vehicle collisions.
					if(s_iET[j]<0)continue;
					if(s_iET[i]==7||s_iET[j]==7)continue;

					// Pushes the pair 1 apart along the hit axis; on 0, the continue moves to the
					// next j, so speeds are shared only after a hit.
					switch(collision(i,j)){
					case -2:s_fEY[i]+=1.0f;s_fEY[j]-=1.0f;break;
					case -1:s_fEX[i]+=1.0f;s_fEX[j]-=1.0f;break;
					case 0:continue;
					case 1:s_fEX[i]-=1.0f;s_fEX[j]+=1.0f;break;
					case 2:s_fEY[i]-=1.0f;s_fEY[j]+=1.0f;break;
					default:
					}

					// Each gives up a third of the speed gap, so 1.0 and 2.5 become 1.5 and 2.0.
					dd=(s_fES[j]-s_fES[i])/3.0f;
					s_fES[i]+=dd;
					s_fES[j]-=dd;

				}

				// The player is the first object, treated as type 0.
				int collideResult=collision(i);
				// A hit with type 5 ends the game and stops this frame's vehicle loop, even in a
				// benchmark, where GameOver does nothing.
				if(s_iET[i]==5&&collideResult!=0){
					GameOver();
					break;
				}
				// Type 7 only spins the player away from its side and is not pushed.
				if(s_iET[i]==7){
					if(collideResult!=0){
						if(s_fX<s_fEX[i])s_iAngle=10;
						else s_iAngle=-10;
					}
					continue;
				}
				switch(collideResult){
				case -2:s_fEY[i]-=1.0f;break;
				case -1:s_fEX[i]-=1.0f;break;
				// On no contact, the knock-back below is skipped.
				case 0:continue;
				case 1:s_fEX[i]+=1.0f;break;
				case 2:
					s_fEY[i]+=1.0f;
					// When the vehicle is ahead, both speeds move a third of the way toward each
					// other.
					dd=(s_fSpeed-s_fES[i])/3.0f;
					s_fSpeed-=dd;
					s_fES[i]+=dd;
					break;
				default:
				}
				
				// あたったら・・・移動
				if(s_fX<s_fEX[i]){
					// The player spins away from the vehicle, and the vehicle is pushed 1 further
					// out.
					s_iAngle=10;
					s_fEX[i]+=1.0f;
				}else{
					s_iAngle=-10;
					s_fEX[i]-=1.0f;
				}

				if(m_lBench==0L){
					// A vehicle knocked past the road half-width scores (type+1)×200 points and
					// gives its time bonus.
					if(Math.abs(s_fEX[i]-getCenter(s_fEY[i]))>getRoadWidth(s_fEY[i])){
						addScore((s_iET[i]+1)*200);
						erase(i,true);
					}
				}
			}
		}

		// Spawning waits while the speed before the update is 1.0 or less; only then is the
		// countdown tested, before it is decremented.
		if(stmp>1.0f&&s_iAppear--<0){
			appearEnemy();
		}

		// False once the game is over, so wm_timer runs no further frames this tick.
		return s_iState==4;
	}

	//---------------------------------------
	public static void addBuilding(float x,float dx,float y,float angle,short type){
		// Takes the offset for the building type, times dx (±1 in every call here, which mirrors
		// it), and adds it to x; types 1 and 2 use 0.
		TUBuilding.add(dx*new float[]{7.0f,0.0f,0.0f,4.5f,4.0f,2.5f,3.5f,3.5f,3.0f}[type]+x,y,0.0f,angle,type);
	}

	//---------------------------------------
	public static void createBuilding(){
		// Building types 0–8 take their models from s_tma, so those entries must be loaded before
		// this runs.
		TUBuilding.init(1,9,80.0f,80.0f,9);
		TUBuilding.s_tum[0]=s_tma[10];
		TUBuilding.s_tum[1]=s_tma[11];
		TUBuilding.s_tum[2]=s_tma[12];
		TUBuilding.s_tum[3]=s_tma[24];
		TUBuilding.s_tum[4]=s_tma[25];
		TUBuilding.s_tum[5]=s_tma[26];
		TUBuilding.s_tum[6]=s_tma[27];
		TUBuilding.s_tum[7]=s_tma[28];
		TUBuilding.s_tum[8]=s_tma[29];

		s_tma[13]=ModelRoad.getModelS2();
		// Each group's Y values lie within 80k..80k+80, where k is the second argument of the
		// getModel call that collects them (0 here).
		TUBuilding.add(44.5f,5.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,15.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,25.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,35.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,45.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,55.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,65.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		TUBuilding.add(44.5f,75.0f,0.0f,TULib.RND_get(120)-60,(short)2);
		// Collected models are placed at -40 in X and Y.
		s_tma[13].add(TUBuilding.getModel(0,0),-40.0f,-40.0f,0.0f);

		// An 8×8 mesh with three colours: every cell is set to 0, then cells with first index 6
		// and 7 get 1 and 2.
		s_mesh[0]=new TUTMesh(8,8,10.0f,-1,new int[]{0xff5a9cee,0xff6aacde,0xffdede94});
		TUJLib.arrayfill(s_mesh[0].m_sl,(byte)0x00);
		for(int i=0;i<8;i++){
			s_mesh[0].set(6,i,(byte)0x01);
			s_mesh[0].set(7,i,(byte)0x02);
		}
		s_tma[13].add(s_mesh[0].getModel(),-85.0f,-40.0f,0.0f);

		s_tma[14]=ModelRoad.getModelS23();
		s_tma[15]=ModelRoad.getModelS32();
		s_tma[16]=ModelRoad.getModelS3();
		TUBuilding.add(40.0f,85.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,95.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,105.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,115.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,125.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,135.0f,0.0f,0.0f,(short)1);
		TUBuilding.add(40.0f,145.0f,0.0f,0.0f,(short)1);
		s_tma[16].add(TUBuilding.getModel(0,1),-40.0f,-40.0f,0.0f);

		s_tma[17]=ModelRoad.getModelS34();
		TUBuilding.add(34.0f,245.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(33.5f,255.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(33.0f,265.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(32.5f,275.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(32.0f,285.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(31.5f,295.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(31.0f,305.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(30.5f,315.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(46.0f,245.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(46.5f,255.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(47.0f,265.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(47.5f,275.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(48.0f,285.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(48.5f,295.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(49.0f,305.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(49.5f,315.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		s_tma[17].add(TUBuilding.getModel(0,3),-40.0f,-40.0f,0.0f);

		s_tma[18]=ModelRoad.getModelS43();
		TUBuilding.add(31.0f,325.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(31.5f,335.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(32.0f,345.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(32.5f,355.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(33.0f,365.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(33.5f,375.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(34.0f,385.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(34.5f,395.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(49.0f,325.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(48.5f,335.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(48.0f,345.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(47.5f,355.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(47.0f,365.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(46.5f,375.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(46.0f,385.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		TUBuilding.add(45.5f,395.0f,0.0f,TULib.RND_get(120)-60,(short)0);
		s_tma[18].add(TUBuilding.getModel(0,4),-40.0f,-40.0f,0.0f);

		s_tma[19]=ModelRoad.getModelS4();
		for(int i=0,j;i<4;i++){
			// A draw of 0 gives type 0 at a random angle; otherwise j+2 gives types 3–8 at a fixed
			// angle of ±90.
			j=TULib.RND_get(7);
			int x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				j+=2;
				x=90;
			}
			addBuilding(25.0f,1.0f,i*20+170,x,(short)j);
			j=TULib.RND_get(7);
			x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				j+=2;
				x=-90;
			}
			addBuilding(55.0f,-1.0f,i*20+170,x,(short)j);
		}
		s_tma[19].add(TUBuilding.getModel(0,2),-40.0f,-40.0f,0.0f);

		s_tma[20]=ModelRoad.getModelL3();
		s_mesh[5]=new TUTMesh(8,8,10.0f,-1,new int[]{0xffdebd41});
		TUJLib.arrayfill(s_mesh[5].m_sl,(byte)0xff);
		for(int i=1;i<8;i++){
			// Cells start at 0xff; cells with first index 1, 2, 6 and 7 in rows 1–7 get setZ
			// values of 12 plus RND_get(8).
			s_mesh[5].setZ(1,i,(byte)(TULib.RND_get(8)+12));
			s_mesh[5].setZ(2,i,(byte)(TULib.RND_get(8)+12));
			s_mesh[5].setZ(6,i,(byte)(TULib.RND_get(8)+12));
			s_mesh[5].setZ(7,i,(byte)(TULib.RND_get(8)+12));
		}
		s_tma[20].add(s_mesh[5].getModel(),-42.0f,-40.0f,0.0f);

		s_tma[21]=ModelRoad.getModelL4();
		for(int i=0,j;i<4;i++){
			j=TULib.RND_get(5);
			int x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				// Maps j = 1, 2, 3, 4 to types 3, 4, 6, 7, skipping 5.
				if(j>=3)j++;
				j+=2;
				x=93;
			}
			addBuilding(25.0f-i*1.0f,1.0f,i*20+490,x,(short)j);
			j=TULib.RND_get(5);
			x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				if(j>=3)j++;
				j+=2;
				x=-87;
			}
			addBuilding(55.0f-i*1.0f,-1.0f,i*20+490,x,(short)j);
		}
		s_tma[21].add(TUBuilding.getModel(0,6),-40.0f,-40.0f,0.0f);

		s_tma[22]=ModelRoad.getModelR3();
		s_mesh[7]=new TUTMesh(8,8,10.0f,-1,new int[]{0xffdebd41});
		TUJLib.arrayfill(s_mesh[7].m_sl,(byte)0xff);
		for(int i=1;i<8;i++){
			s_mesh[7].setZ(1,i,(byte)(TULib.RND_get(6)+8));
			s_mesh[7].setZ(2,i,(byte)(TULib.RND_get(6)+8));
			s_mesh[7].setZ(6,i,(byte)(TULib.RND_get(6)+8));
			s_mesh[7].setZ(7,i,(byte)(TULib.RND_get(6)+8));
		}
		s_tma[22].add(s_mesh[7].getModel(),-38.0f,-40.0f,0.0f);

		s_tma[23]=ModelRoad.getModelR4();
		for(int i=0,j;i<4;i++){
			j=TULib.RND_get(3);
			int x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				// Maps j = 1, 2 to types 3 and 6.
				if(j>=2)j+=2;
				j+=2;
				x=87;
			}
			addBuilding(25.0f+i*1.0f,1.0f,i*20+650,x,(short)j);
			j=TULib.RND_get(3);
			x=0;
			if(j==0)x=TULib.RND_get(120)-60;
			else{
				if(j>=2)j+=2;
				j+=2;
				x=-93;
			}
			addBuilding(55.0f+i*1.0f,-1.0f,i*20+650,x,(short)j);
		}
		s_tma[23].add(TUBuilding.getModel(0,8),-40.0f,-40.0f,0.0f);
	}

	//---------------------------------------
	public static void setSpeed(float f){
		s_fSpeed=f;
		// Displayed in hundredths, with three digits.
		s_tutSpeed[0].setIntToStringZ((int)(100.0f*s_fSpeed),3);
	}

	//---------------------------------------
	public static void addScore(float score_delta){
		s_fScore+=score_delta;
		// Benchmark runs leave the high score unchanged.
		if(m_lBench==0L)m_iHiScore=m_iHiScore>(int)s_fScore?m_iHiScore:(int)s_fScore;
		s_tutScore[1].setIntToStringZ((int)s_fScore,6);

		s_tutScore[3].setIntToStringZ(m_iHiScore,6);
	}

	//---------------------------------------
	public static void GameOver(){
		// A benchmark ending is handled by wm_timer, which clears m_lBench before calling here.
		if(m_lBench==0L){
			s_iState=5;
			m_iWait=60;
			ActivityEx.setBenchMark(false);

			saveGame();
		}
	}

	//---------------------------------------
	public static void keyDown(int keyCode){
		// Each press sets both flags from that one key, so pressing any other key stops steering.
		s_bKeyLeft=(keyCode==KeyEvent.KEYCODE_DPAD_LEFT);
		s_bKeyRight=(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT);
		if(keyCode==KeyEvent.KEYCODE_POUND)s_bView=!s_bView;
		
		// On the title, any key starts normal play; at game over, any key returns to the title
		// once m_iWait is negative.
		if(s_iState==2)start(0);
		if(s_iState==5&&m_iWait<0)title();
	}

	//---------------------------------------
	public static void keyUp(int keyCode){
		if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT)s_bKeyLeft=false;
		if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)s_bKeyRight=false;
	}

	//---------------------------------------

	public static boolean loadGame(){
		boolean b=true;
		DataInputStream dis=null;
		try{
			dis=TUJLib.openDataInputStreamScratchPad(0);
			// The record is a flag byte, then high score, bench area and bench score as ints, in
			// saveGame's order; a flag of 0 means nothing has been saved.
			int data=dis.readByte();
			if(data==0){
				dis.close();
				b=false;
			}else{
				m_iHiScore=dis.readInt();
				m_iBenchArea=dis.readInt();
				m_iBenchScore=dis.readInt();
				dis.close();
				b=true;
			}
		}catch(IOException e){
			b=false;
			// A read error reports false, and any fields already read keep their new values.
			if(dis!=null)try{dis.close();}catch(IOException e2){}
		}
		return b;
	}

	public static void saveGame(){
		DataOutputStream dos=null;
		try{
			dos=TUJLib.openDataOutputStreamScratchPad(0);
			dos.writeByte(1);
			dos.writeInt(m_iHiScore);
			dos.writeInt(m_iBenchArea);
			dos.writeInt(m_iBenchScore);
			dos.close();
		}catch(IOException e){
			// Write errors are ignored.
			if(dos!=null)try{dos.close();}catch(IOException e2){}
		}
	}

	//---------------------------------------

	public static void start(int area){
		// A nonzero area starts a five-second benchmark: the random counters are reset before
		// createBuilding rebuilds the scenery, and m_lBench records the start time.
		if(area!=0){
			m_bBench=true;
			m_iBenchArea=area;
			TULib.RND_type=0;
			TULib.RND_count=0;

			createBuilding();

			m_lBench=System.currentTimeMillis();
			ActivityEx.setBenchMark(true);
		}else{
			m_lBench=0L;
		}
		
		// Resets to four straight code-12 (four-lane) segments at Y 0, 80, 160 and 240, all at X
		// 0.
		for(int i=0;i<4;i++){
			s_iRT[i]=1;
			s_fRX[i]=0.0f;
			s_fRY[i]=i*80;
			s_iRL[i]=12;
		}

		s_fX=0.0f;
		s_fY=20.0f;
		s_fSpeed=0.0f;
		s_fScore=0.0f;
		s_iAppear=0;
		s_iAngle=0;
		// 3660 frames display as 61 seconds.
		s_iTime=3660;
		s_fDirection=(float)Math.PI/2;
		s_iState = 4;

		// Frees every vehicle slot.
		for(int i=16-1;i>=0;i--)s_iET[i]=-1;
	}

	//---------------------------------------
	public static void title(){
		s_bPause=false;
		s_fDirection=(float)Math.PI/2;
		s_iState=2;
		ActivityEx.setBenchMark(false);
	}

	public static void wm_timer(int c){
		if (s_iState == 0) s_iState = 1;
		// c is the number of ticks since the last call; m_iWait counts down in every state.
		m_iWait-=c;
		if(s_iState==2){
			// Outside a benchmark, each title tick advances the random counter.
			if(!m_bBench)TULib.RND_count++;
		}else if(!s_bPause){
			if(m_lBench==0L){
				// Normal play runs c frames, stopping early once nextFrame reports the game has
				// ended.
				if (s_iState == 4) {
					for(;c>0;c--){
						if(!nextFrame())break;
					}
				}
			}else{
				// A benchmark advances at most one frame per call, and only when TUBase.s_bRepaint
				// is false, so its score counts the frames done in 5000 ms.
				if(!TUBase.s_bRepaint)nextFrame();
				if(System.currentTimeMillis()-m_lBench>=5000L){
					// Keeps the best benchmark score.
					m_iBenchScore=m_iBenchScore>(int)s_fScore?m_iBenchScore:(int)s_fScore;
					s_tutBench[1].setIntToStringZ(m_iBenchScore,3);

					// m_lBench must be 0 before GameOver, which otherwise does nothing; this path
					// then sets state 5 and saves.
					m_lBench=0L;
					m_bBench=false;
					GameOver();
				}
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////
}
