/*
 * Gives the Lua side of a Cocos2d-x game network access: the type of the active network, and two
 * asynchronous OkHttp requests, a download into a file and a multipart photo upload. Each request
 * answers a Lua function id on the GL thread with one string and then releases that function: "1"
 * or the reply body on success, "-1" on a failure it catches. uploadIcon shares a static flag
 * across calls that admits one upload at a time. The network query runs synchronously and reports
 * -1 when nothing is connected or the query throws.
 */
package reen.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetworkHelper {

    /**
     * Returns the type of the active network, such as ConnectivityManager.TYPE_WIFI or TYPE_MOBILE,
     * or -1 when none is connected.
     */
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not yet connected counts as none, the same as a null
            // active network.
            if (info != null && info.isConnected()) {
                return info.getType();
            }
        } catch (Exception e) {
            // Any exception, such as a null service, is logged as a custom crash log and falls
            // through to -1.
            UMCrash.generateCustomLog(e, "UmengException");
        }
        return -1;
    }

    /**
     * Fetches url and writes the body to savePath, then answers luaHandler with "1", or "-1" on
     * failure; it returns before the request finishes.
     */
    public static void download(String savePath, String url, final int luaHandler) {
        try {
            // A new client per call; enqueue runs the request on OkHttp's dispatcher threads, so
            // the callbacks below start off the GL thread.
            OkHttpClient client = new OkHttpClient();
            // A url that doesn't parse makes the builder throw here, before any callback exists,
            // and the outer catch answers "-1".
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                    public void run() {
                        // Lua functions are called on the GL thread, hence runOnGLThread, and the
                        // function is released right after its single answer.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "-1");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                    }
                });
                }

                public void onResponse(Call call, Response response) {
                    // An error status, or a read or write that fails, is a failed download.
                    try (response) {
                        // A status outside 200 to 299, e.g. 404, becomes an IOException so it
                        // takes the same path as a broken connection.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        InputStream in = response.body().byteStream();
                        File file = new File(savePath);
                        // createNewFile leaves an existing file alone, but the FileOutputStream
                        // below truncates it, so an older file at savePath is overwritten.
                        file.createNewFile();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[512];
                            int len = 0;
                            // Copies in 512-byte chunks until read returns -1 at the end of the
                            // stream; a connection cut mid-body makes read throw IOException.
                            while ((len = in.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, len);

                            }
                        }
                    } catch (IOException e) {
                        // Reuses onFailure to send "-1"; the return keeps the success answer below
                        // from being sent as well.
                        onFailure(call, e);
                        return;
                    }
                    ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "1");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                        }
                    });
                }
            });
        }
        catch(Exception e){
            // Reached when building or enqueueing the request throws, so the failure answer has to
            // be sent from here.
            UMCrash.generateCustomLog(e, "UmengException");
            ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "-1");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                }
            });
        }

    }

    /**
     * Shared by all calls: true from the start of an upload until its callback, or the outer
     * catch, clears it.
     */
    private static boolean uploading = false;

    /**
     * Posts file as a multipart form with mid and type to url, and gives cb the response body as
     * text, or "-1" on failure.
     */
    public static void uploadIcon(File file, String url, final int mid, final int type, final int cb){
        try {
            // While an upload is in flight, a further call returns at once and sends nothing to
            // its cb.
            if(uploading){
                return;
            }
            uploading = true;
            OkHttpClient okHttpClient = new OkHttpClient();
            // The "icon" part holds the file as image/jpeg named after mid (mid 77 gives
            // "77.jpg"); "mid" and "type" follow as decimal strings.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("icon", mid+".jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), file))
                    .addFormDataPart("mid", String.valueOf(mid))
                    .addFormDataPart("type", String.valueOf(type))
                    .build();

            // Each request carries a fresh random UUID in its Client-ID Authorization header.
            Request request = new Request.Builder()
                    .header("Authorization", "Client-ID " + UUID.randomUUID())
                    .url(url)
                    .post(multipartBody)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("", e.toString());
                    // Cleared before answering Lua, so an upload started from the callback is not
                    // turned away.
                    uploading = false;
                    ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cb, "-1");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(cb);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Any HTTP status lands here: the body text goes to Lua whatever the code, so
                    // Lua has to tell an error page from a real reply.
                    uploading = false;
                    try{
                        // string() reads the whole body; a connection cut while reading throws,
                        // and the catch answers "-1".
                        final String s = response.body().string();
                        Log.d("", response.toString() + s);
                        ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cb, s);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(cb);
                            }
                        });
                    }catch (Exception e){
                        uploading = false;
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("", e.toString());
                        ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cb, "-1");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(cb);
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            // Reached if building the form or the request throws, e.g. on a malformed url; the
            // flag is cleared so later uploads can still start.
            uploading = false;
            UMCrash.generateCustomLog(e, "UmengException");
            ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cb, "-1");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(cb);
                }
            });
        }
    }
}
