package reen.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: launches Game as Android would, then plays the Lua side from the file that -Dcalls
 * names, one call a line ("Method arg ..." or "result REQUEST_CODE RESULT_CODE [uri] [key=value ...]").
 * The Lua bridge stand-in prints what Lua receives; this prints each call's return value.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private Game game;

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Game.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].equals("result")) {
                handResult(line.trim().split("\\s+"));
                settle();
                continue;
            }
            Method method = null;
            for (Method m : LuaCall.class.getMethods()) {
                if (m.getName().equals(words[0])) {
                    method = m;
                }
            }
            Class<?>[] types = method.getParameterTypes();
            String[] args = types.length == 0 ? new String[0] : words[1].split("\\s+", types.length);
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == int.class ? Integer.decode(args[i]) : args[i];
            }
            Object result = method.invoke(null, values);
            settle();
            if (method.getReturnType() != void.class) {
                System.out.println(words[0] + " -> " + result);
            }
        }
    }

    /** Hands the activity the result of the screen that it started with this request code. */
    private void handResult(String[] words) {
        int requestCode = Integer.decode(words[1]);
        Intent data = new Intent();
        for (int i = 3; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq < 0) {
                data.setData(Uri.parse(words[i]));
            } else {
                data.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
            }
        }
        ShadowActivity activity = shadowOf(game);
        ShadowActivity.IntentForResult started;
        do {
            started = activity.getNextStartedActivityForResult();
        } while (started != null && started.requestCode != requestCode);
        if (started == null) {
            System.out.println("result: no screen was started with request code " + requestCode);
            return;
        }
        activity.receiveResult(started.intent, Integer.decode(words[2]), data);
    }

    /** Runs the main looper until Lua has had nothing new for a second and no request is open (10 s at most). */
    private void settle() throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        long quietSince = System.nanoTime();
        int seen = Cocos2dxLuaJavaBridge.received.size();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Cocos2dxLuaJavaBridge.received.size() != seen) {
                seen = Cocos2dxLuaJavaBridge.received.size();
                quietSince = System.nanoTime();
            }
            boolean requestOpen = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("OkHttp http"));
            if (!requestOpen && System.nanoTime() - quietSince > 1_000_000_000L) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
