/*
 * Checks the Lua storage calls for the login token and the check config: a save reads back, the
 * two stores keep apart, an emptied main file is refilled from its backup, and reads give an empty
 * string before init or while external storage is unmounted.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class StorageTest extends GameTest {
    private static final String TOKEN = "{\"uid\":7,\"token\":\"abc\"}";

    @Test
    public void loginTokenReadsBackWhatWasSaved() {
        // The first and third arguments name the main file, here domino/token under external
        // storage, as the backup test shows.
        LuaCall.initLoginToken("/domino/", "/", "token", ".token_bak");
        LuaCall.saveLoginToken(TOKEN);
        assertEquals(TOKEN, LuaCall.getLoginToken());
    }

    @Test
    public void checkConfigReadsBackWhatWasSavedInItsOwnFiles() {
        LuaCall.initLoginToken("/domino/", "/", "token", ".token_bak");
        LuaCall.saveLoginToken(TOKEN);
        LuaCall.initCheckConfig("/domino/", "/", "config", ".config_bak");
        LuaCall.saveCheckConfig("{\"check\":1}");
        assertEquals("{\"check\":1}", LuaCall.getCheckConfig(0));
        assertEquals(TOKEN, LuaCall.getLoginToken());
    }

    @Test
    public void emptiedFileIsRestoredFromTheBackup() throws Exception {
        LuaCall.initLoginToken("/domino/", "/domino_bak/", "token", ".token_bak");
        LuaCall.saveLoginToken(TOKEN);
        File main = new File(Environment.getExternalStorageDirectory(), "domino/token");
        // Empties the main file and leaves the backup as it was saved.
        Files.write(main.toPath(), new byte[0]);
        assertEquals(TOKEN, LuaCall.getLoginToken());
        // The read also rewrote the main file from the backup.
        assertEquals(TOKEN, new String(Files.readAllBytes(main.toPath())));
    }

    @Test
    public void readsGiveNothingBeforeInitOrWithoutStorage() {
        assertEquals("", LuaCall.getLoginToken());
        LuaCall.initLoginToken("/domino/", "/", "token", ".token_bak");
        LuaCall.saveLoginToken(TOKEN);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // This save happens while storage is removed; the final read still gives the first token,
        // so this save changed nothing.
        LuaCall.saveLoginToken("{}");
        assertEquals("", LuaCall.getLoginToken());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[1]);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(TOKEN, LuaCall.getLoginToken());
    }
}
