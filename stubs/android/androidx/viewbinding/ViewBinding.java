// Stand-in for androidx.databinding:viewbinding (served only outside Maven Central): the interface
// that view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
