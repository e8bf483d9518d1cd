/*
 * Tests the download and photo-upload paths against a local MockWebServer: loadImage saves a body
 * to a file and answers Lua "1", each kind of failure answers "-1", selectPhoto opens a picker and
 * uploads the picked picture as a form, and ImagePicker.compressImage shrinks large pictures into
 * a JPEG. Requests finish on OkHttp threads, so tests poll the Lua list with awaitLua before
 * asserting.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class NetworkTest extends GameTest {
    /**
     * A new server for each test instance; stopServer shuts it down after the test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Waits, 10 s at most, until Lua has received count values. */
    private static void awaitLua(int count) throws InterruptedException {
        // 200 polls of 50 ms make the 10 s limit; it returns early once count values are in and
        // never fails by itself, leaving that to the assertions.
        for (int i = 0; i < 200 && lua().size() < count; i++) {
            Thread.sleep(50);
        }
    }

    /** A PNG picture of black-and-white noise of this size, as a file:// Uri. */
    private Uri picture(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 1 makes the noise, and so the file size, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Random black and white pixels compress poorly, which keeps the pictures large.
                image.setRGB(x, y, random.nextBoolean() ? 0xFFFFFF : 0);
            }
        }
        // Named by size, so two pictures of the same size share one file in the cache directory.
        File file = new File(game.getCacheDir(), width + "x" + height + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void loadImageSavesTheBodyAtFileName() throws Exception {
        server.enqueue(new MockResponse().setBody("image bytes"));
        server.start();
        File saved = new File(game.getCacheDir(), "avatar.png");
        // loadImage takes the url, then the save path, then the callback id.
        LuaCall.loadImage(server.url("/avatar/7.png").toString(), saved.getPath(), 3);
        awaitLua(1);
        assertEquals(Collections.singletonList("3: 1"), lua());
        assertEquals("/avatar/7.png", server.takeRequest().getPath());
        assertEquals("image bytes", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void failedDownloadOrUploadTellsLuaMinusOne() throws Exception {
        server.start();
        String saved = new File(game.getCacheDir(), "a.png").getPath();
        // DISCONNECT_AT_START drops the connection before any response, which reaches the
        // download's onFailure.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        LuaCall.loadImage(server.url("/avatar/7.png").toString(), saved, 1);
        awaitLua(1);
        // A 404 brings a body but still counts as a failure.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        LuaCall.loadImage(server.url("/avatar/7.png").toString(), saved, 2);
        awaitLua(2);
        // 4096 zero bytes give a body long enough to be cut off part way through.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[4096]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        LuaCall.loadImage(server.url("/avatar/7.png").toString(), saved, 3); // cut off halfway
        awaitLua(3);
        // A url that doesn't parse fails before any request is made.
        LuaCall.loadImage("not a url", saved, 4);
        String upload = server.url("/upload").toString();
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[4096]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        for (int callback = 5; callback <= 6; callback++) { // answer cut off, then no server
            // With the server shut down the upload can't connect at all.
            if (callback == 6) server.shutdown();
            LuaCall.selectPhoto(upload, 77, 2, callback);
            // The picker is answered with a 600x400 picture, which selectPhoto then compresses and
            // uploads.
            shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picture(600, 400)));
            awaitLua(callback);
        }
        assertEquals(Arrays.asList("1: -1", "2: -1", "3: -1", "4: -1", "5: -1", "6: -1"), lua());
    }

    @Test
    public void pickedPhotoIsCompressedAndUploaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"icon\":\"77.jpg\"}"));
        server.start();
        LuaCall.selectPhoto(server.url("/upload").toString(), 77, 2, 9);
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        // 6666 is the request code the photo picker is started with.
        assertEquals(6666, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture(1200, 900)));
        awaitLua(1);
        assertEquals(Collections.singletonList("9: {\"icon\":\"77.jpg\"}"), lua());
        // The multipart body has to carry the icon named after mid, and mid and type as plain text
        // fields.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"icon\"; filename=\"77.jpg\""));
        assertTrue(body.contains("name=\"mid\"\r\nContent-Length: 2\r\n\r\n77\r\n"));
        assertTrue(body.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2\r\n"));
    }

    @Test
    public void compressImageScalesALargePictureDownTowards80Kb() throws Exception {
        // Each row is width, height, then expected width and height; each of these sizes comes out
        // a quarter as wide and a quarter as high, e.g. 2000x1000 becomes 500x250.
        for (int[] size : new int[][] {{2000, 1000, 500, 250}, {1000, 2000, 250, 500}, {2000, 2000, 500, 500}}) {
            File jpeg = ImagePicker.compressImage(picture(size[0], size[1]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(jpeg.getPath(), options);
            byte[] bytes = Files.readAllBytes(jpeg.toPath());
            // 0xFFD8 is the JPEG start-of-image marker, so the output is a JPEG though the input
            // was a PNG.
            assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
            assertEquals(size[2], options.outWidth);
            assertEquals(size[3], options.outHeight);
            // 80 KB here is 80 * 1024 = 81920 bytes.
            assertTrue(bytes.length <= 80 * 1024);
        }
        // Not scaled down, and above 80 KB even at quality 0: it stays at quality 0.
        assertTrue(ImagePicker.compressImage(picture(959, 958)).length() > 80 * 1024);
    }
}
