/*
 * Checks, under Robolectric, that OpenIdInterface.OpenIdStub.asInterface turns a Binder into a
 * proxy whose getOpenId sends one transaction and hands back the reply. The local Binder records
 * the transaction code and the three strings it reads, answers "OUID-" plus the app name, and
 * throws SecurityException for the app "denied".
 */
package app.openid;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenIdInterfaceTest {
    /** Stands in for the device's OpenID service: reads what the proxy wrote, refuses the app "denied". */
    private final List<String> received = new ArrayList<>();
    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface fails unless the proxy wrote the matching interface token first, so
            // the descriptor is checked along with the arguments.
            data.enforceInterface("com.heytap.openid.IOpenID");
            String app = data.readString();
            // The strings are read in the order the proxy writes them: the app name, then the
            // second and third arguments.
            received.addAll(Arrays.asList(String.valueOf(code), app, data.readString(), data.readString()));
            if (app.equals("denied")) {
                throw new SecurityException("not allowed");
            }
            // writeNoException goes before the result because the proxy reads the exception header
            // before the string.
            reply.writeNoException();
            reply.writeString("OUID-" + app);
            return true;
        }
    };

    @Test
    public void getOpenIdSendsTheCallAndReturnsTheServicesReply() throws Exception {
        assertEquals("OUID-com.reen.domino",
                OpenIdInterface.OpenIdStub.asInterface(service).getOpenId("com.reen.domino", "a1b2", "OUID"));
        // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the code of the interface's first method.
        assertEquals(Arrays.asList("1", "com.reen.domino", "a1b2", "OUID"), received);
    }

    /**
     * The SecurityException thrown in onTransact has to come out of getOpenId.
     */
    @Test(expected = SecurityException.class)
    public void getOpenIdRethrowsTheServicesException() throws Exception {
        OpenIdInterface.OpenIdStub.asInterface(service).getOpenId("denied", "a1b2", "OUID");
    }
}
