// Stand-in for androidx.core (served only as an AAR): hands on to the platform.
// This is its ContextCompat, under the obfuscated name the project calls.
package b.f.d;

import android.content.Context;

public class a_2 {
    /** Checks a permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
