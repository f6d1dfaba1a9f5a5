/*
 * Abstract full-screen splash that shows every image under assets/splash in turn, each fading in
 * and out, then calls jumpMainActivity, which subclasses implement to leave the screen. onCreate
 * loads all images into a list, takes a dim wake lock and starts the first animation. Each
 * animation's end listener starts the next index until the last, so the images play strictly one
 * after another. With no images, the jump happens at once from onCreate.
 */
package com.jy.integrate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class SplashScreenActivity extends Activity {
	/**
	 * Log tag, taken from the SplashActivity subclass name.
	 */
	public static final String TAG = SplashActivity.class.getName();
	/**
	 * Set to this in onCreate; subclasses use it to start the next activity and finish.
	 */
	protected SplashScreenActivity instance;
	private ArrayList<Bitmap> splash;
	private ImageView view;
	private PowerManager.WakeLock mWakeLock;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		view = new ImageView(instance);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(view, params);
		
		splash = new ArrayList<Bitmap>();
		try {
			// Every file in the folder is decoded in the order list returns them; an IOException
			// stops loading, but images read before it are still shown.
			String[] list = instance.getAssets().list("splash");
			for (int i = 0; i < list.length; i++) {
				InputStream is = instance.getAssets().open("splash/" + list[i]);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				splash.add(bitmap);
				Log.e(TAG, "闪屏 " + (i+1) + " ==== " + list[i]);
			}
		} catch (IOException e) {
			Log.e(TAG, "读取 config_intergrate.properties 错误");
		}
		
		// Keeps the screen on, dimmed, while images play. It is released before each jump, or
		// when the splash is destroyed first.
		acquireWakeLock(instance);
		startAnimation(0);

	}
	
	private void startAnimation(final int index) {
		Log.e(TAG, "开始动画" + index);
		// Only reached with index 0, since later calls come only after an image has played.
		if (splash.size() == 0) {
			releaseWakeLock();
			jumpMainActivity();
			return;
		}

		final Animation animation = getAnimation();
		view.setImageBitmap(splash.get(index));
		view.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Log.e(TAG, "完成动画" + index);
				// The last image ends the sequence: the list is cleared to drop the bitmaps, and
				// the view is hidden before the jump.
				if (index ==  splash.size() - 1) {
					splash.clear();
					releaseWakeLock();
					view.setVisibility(View.INVISIBLE);
					jumpMainActivity();
					
				} else {
					startAnimation(index + 1);
				}
				
			}
		});
		
	}
	
	protected abstract void jumpMainActivity();

	/**
	 * Leaving before the last image ends would otherwise keep the wake lock held.
	 */
	@Override
	protected void onDestroy() {
		releaseWakeLock();
		super.onDestroy();
	}

	private AnimationSet getAnimation() {

		// The image fades in over 0–500 ms, then fades out from 1500 ms for 500 ms, so each image
		// takes about 2 s and three images play for about 6 s. AnimationSet(false) lets each part
		// keep its own interpolator.
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(500);

		Animation displayAnimation = new AlphaAnimation(1, 0);
		displayAnimation.setInterpolator(new AccelerateInterpolator());
		displayAnimation.setStartOffset(1500);
		displayAnimation.setDuration(500);
		
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(displayAnimation);
		return animation;
	}

	private void acquireWakeLock(Context context) {
		// Acquires at most once; a second call while the lock is held does nothing.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
			if (null != mWakeLock) {
				mWakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (null != mWakeLock) {
			mWakeLock.release();
			// Clearing the field makes a second release, such as from onDestroy after a jump, a
			// no-op instead of releasing an unheld lock, which throws.
			mWakeLock = null;
		}
	}
}
