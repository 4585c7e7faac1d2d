// Stand-in for Android's GL thread under Robolectric (the host's part, not game code): it hands the
// libGDX backend a GL context, sizes the surface (which runs the game's create() and resize()), draws
// frames and passes touches and keys to the game's view as the device would; it also sends the sticky
// connectivity broadcast once, for the network that Robolectric's ConnectivityManager reports.
package com.zentafen.three.host;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameHost {
    public static final String GL_VERSION = "OpenGL ES 2.0";
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    public final AndroidGraphics graphics;
    private final GL10 gl;

    public GameHost(Class<? extends AndroidApplication> activityClass) throws Exception {
        // A song's length (3 min): Robolectric's player posts two next events at each end of a looping
        // track, so a short track doubles the main looper's queue every loop (the game loops its music).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) return GL_VERSION;
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return 0;
                    return null;
                });
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        // On a device the connectivity broadcast is sticky: the launcher's receiver hears the current network at once.
        activity.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Draws one frame, after the main looper's pending work. */
    public void frame() {
        ShadowLooper.idleMainLooper();
        SystemClock.sleep(16);
        graphics.onDrawFrame(gl);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** A tap at screen pixels (y down): press, one frame, release, one frame. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** A drag from one point to another in a few moves, one frame each. */
    public void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frame();
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4f, y0 + (y1 - y0) * i / 4f);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frame();
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /** Draws frames until the condition holds; false if it still does not after maxFrames. */
    public boolean waitFor(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) return true;
            frame();
        }
        return condition.getAsBoolean();
    }

    public static Screen screen() {
        Object listener = Gdx.app == null ? null : Gdx.app.getApplicationListener();
        return listener instanceof Game ? ((Game) listener).getScreen() : null;
    }

    /** Every Stage held by a field of the current screen (or its superclasses), by field name. */
    public static Map<String, Stage> stages() {
        Map<String, Stage> stages = new java.util.LinkedHashMap<>();
        Map<Stage, Boolean> seen = new IdentityHashMap<>();
        Object screen = screen();
        for (Class<?> c = screen == null ? Object.class : screen.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Stage.class.isAssignableFrom(f.getType()) || Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Stage stage = (Stage) f.get(screen);
                    if (stage != null && seen.put(stage, true) == null) stages.put(f.getName(), stage);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return stages;
    }

    /** The visible actors of the current screen's stages, parents before children. */
    public static List<Actor> actors() {
        List<Actor> all = new ArrayList<>();
        for (Stage stage : stages().values()) {
            for (Actor actor : stage.getActors()) collect(actor, all);
        }
        return all;
    }

    private static void collect(Actor actor, List<Actor> all) {
        if (!actor.isVisible()) return;
        all.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, all);
        }
    }

    public static Actor find(Predicate<Actor> which) {
        for (Actor actor : actors()) {
            if (which.test(actor)) return actor;
        }
        return null;
    }

    public static <T extends Actor> T find(Class<T> type) {
        return type.cast(find(type::isInstance));
    }

    /** The first visible label whose text contains the given text. */
    public static Label findText(String text) {
        return (Label) find(a -> a instanceof Label && ((Label) a).getText().toString().contains(text));
    }

    /** Taps the middle of an actor, in screen pixels as the device would report them. */
    public void tap(Actor actor) {
        Vector2 screen = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        tap(screen.x, screen.y);
    }

    public static Vector2 toScreen(Actor actor, float x, float y) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    public View view() {
        return graphics.getView();
    }

    /** Sends the activity to the background and back, drawing frames while the backend waits for them. */
    public void pauseAndResume() {
        whileDrawing(() -> controller.pause().resume());
    }

    /** Finishes the activity as the user would, drawing frames while the backend waits for them. */
    public void finish() {
        whileDrawing(() -> {
            activity.finish();
            controller.pause().stop().destroy();
        });
    }

    private void whileDrawing(Runnable lifecycle) {
        Thread drawer = new Thread(() -> {
            for (int i = 0; i < 200 && !Thread.currentThread().isInterrupted(); i++) {
                try {
                    graphics.onDrawFrame(gl);
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    return;
                }
            }
        });
        drawer.start();
        lifecycle.run();
        drawer.interrupt();
    }

}
