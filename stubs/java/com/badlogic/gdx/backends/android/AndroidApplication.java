// Stand-in for libGDX's Android backend activity (gdx-backend-android AndroidApplication) and the device's GL surface and GPU.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * The listener runs in libGDX's headless backend: a real loop of create, resize, runnables and
 * render on its own thread, started when the activity first resumes, as a GL surface would be.
 * Gdx.gl is a GL20 stand-in that draws nothing; Gdx.files reads the app's assets through the
 * Android backend's own DefaultAndroidFiles; the view returned by initializeForView is the touch
 * screen, a fixed 960x540 surface whose touches reach Gdx.input and its input processor. Sound is
 * the headless backend's silent one. As libGDX's Android backend waits for its GL thread to dispose
 * the listener, onDestroy waits for the loop to end, so no two loops draw at once.
 */
public class AndroidApplication extends Activity {
	static final int WIDTH = 960;
	static final int HEIGHT = 540;

	public Handler handler;
	private ApplicationListener listener;
	private HeadlessApplication app;
	private volatile Thread loop;
	private volatile boolean touched;
	private volatile int touchX;
	private volatile int touchY;
	private InputProcessor processor;

	public Context getContext() {
		return this;
	}

	/**
	 * The config argument is never read here, whereas libGDX's Android backend takes settings such
	 * as the surface's color, depth and stencil bits from it.
	 */
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		handler = new Handler();
		View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				final int action = event.getActionMasked();
				touchX = x;
				touchY = y;
				touched = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
				if (app != null) {
					app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (processor == null) {
								return;
							}
							if (action == MotionEvent.ACTION_DOWN) {
								processor.touchDown(x, y, 0, Input.Buttons.LEFT);
							} else if (action == MotionEvent.ACTION_MOVE) {
								processor.touchDragged(x, y, 0);
							} else if (action == MotionEvent.ACTION_UP) {
								processor.touchUp(x, y, 0, Input.Buttons.LEFT);
							}
						}
					});
				}
				return true;
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener == null) {
			return;
		}
		if (app == null) {
			start();
		} else {
			app.postRunnable(listener::resume);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (app != null) {
			// The pause is only posted to the loop and onPause returns at once, while libGDX's
			// Android backend blocks until its GL thread has paused the listener.
			app.postRunnable(listener::pause);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (app != null) {
			app.exit();
			Thread thread = loop;
			if (thread != null) {
				try {
					thread.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void start() {
		Gdx.gl = Gdx.gl20 = (GL20) proxy(GL20.class, (p, m, a) -> gl(m, a));
		final Files assetFiles = new DefaultAndroidFiles(getAssets(), this, false);
		app = new HeadlessApplication(listener, new HeadlessApplicationConfiguration()) {
			@Override
			protected void mainLoop() {
				loop = Thread.currentThread();
				final Graphics mock = graphics;
				final Graphics.BufferFormat format = new Graphics.BufferFormat(8, 8, 8, 8, 16, 0, 0, false);
				Gdx.files = assetFiles;
				Gdx.graphics = (Graphics) proxy(Graphics.class, (p, m, a) -> {
					switch (m.getName()) {
					case "getBufferFormat":
						return format;
					case "getWidth":
					case "getBackBufferWidth":
						return WIDTH;
					case "getHeight":
					case "getBackBufferHeight":
						return HEIGHT;
					default:
						return m.invoke(mock, a);
					}
				});
				Gdx.input = (Input) proxy(Input.class, (p, m, a) -> input(m, a));
				super.mainLoop();
			}
		};
		app.postRunnable(() -> listener.resize(WIDTH, HEIGHT));
	}

	private Object input(Method m, Object[] a) {
		switch (m.getName()) {
		case "isTouched":
			return touched;
		case "getX":
			return touchX;
		case "getY":
			return touchY;
		case "setInputProcessor":
			processor = (InputProcessor) a[0];
			return null;
		case "getInputProcessor":
			return processor;
		default:
			// Input methods not listed return false, zero, an empty string or null, so keys,
			// sensors and extra pointers never report anything, unlike the real Android input.
			return zero(m.getReturnType());
		}
	}

	/** Shaders and programs get ids and report compiled and linked, with no attributes or uniforms. */
	private static Object gl(Method m, Object[] a) {
		switch (m.getName()) {
		case "glCreateShader":
		case "glCreateProgram":
		case "glGenTexture":
		case "glGenBuffer":
			return 1;
		case "glGetShaderiv":
		case "glGetProgramiv":
			int pname = (Integer) a[1];
			((IntBuffer) a[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
			return null;
		default:
			return zero(m.getReturnType());
		}
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == String.class) return "";
		return null;
	}

	private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}
}
