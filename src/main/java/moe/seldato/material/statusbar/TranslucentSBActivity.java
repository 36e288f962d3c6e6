/*
 * In onCreate, right after super.onCreate, the activity passes itself to b.a when applyTranslucent
 * is true, then sets created.
 */
package moe.seldato.material.statusbar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TranslucentSBActivity extends AppCompatActivity {

    boolean applyTranslucent = true;

    boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (applyTranslucent) {
            b.a(this);
        }

        created = true;
    }

}
