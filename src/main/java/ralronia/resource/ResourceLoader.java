/*
 * Holds only the Android Context given at construction; no other state.
 */
package ralronia.resource;

import android.content.Context;

public final class ResourceLoader {

    public final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }
}
