/*
 * Binder client for a remote service whose getOpenId takes three strings and returns one.
 * asInterface returns the local object when the binder lives in this process and implements this
 * interface, and otherwise wraps it in OpenIdProxy. The proxy writes the interface token and the
 * three strings in order, sends transaction code 1, rethrows any exception the service wrote back
 * and then reads the string result.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {
    String getOpenId(String str, String str2, String str3) throws RemoteException;

    public abstract class OpenIdStub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder iBinder) {
            // A null binder gives null, so callers check the result before use.
            if (iBinder == null) {
                return null;
            }

            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            // queryLocalInterface is non-null only for a service in this process; the instanceof
            // check guards the cast, and any other case gets a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdInterface)) ? new OpenIdProxy(iBinder) : (OpenIdInterface) queryLocalInterface;
        }

        static class OpenIdProxy implements OpenIdInterface {
            public IBinder remote;

            public OpenIdProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String str, String str2, String str3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token and the order of the three strings have to match the service's own
                    // reading of the parcel, or the call fails or reads the wrong fields.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
