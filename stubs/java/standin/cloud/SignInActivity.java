/*
 * Stand-in for the cloud SDKs' sign-in screens: names the service and offers "Sign in" (a fresh
 * token, RESULT_OK) or "Cancel" (RESULT_CANCELED). See LocalCloud.
 */
package standin.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class SignInActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_SERVICE = "service";

    private Button signIn;
    private String service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = getIntent().getStringExtra(EXTRA_SERVICE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Sign in to " + service);
        layout.addView(text);
        signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setId(android.R.id.button1);
        signIn.setOnClickListener(this);
        layout.addView(signIn);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setId(android.R.id.button2);
        cancel.setOnClickListener(this);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        LocalCloud.SignInCallback callback;
        synchronized (LocalCloud.pending) {
            callback = LocalCloud.pending.remove(service);
        }
        if (v == signIn) {
            String token = UUID.randomUUID().toString().replace("-", "");
            if (callback != null) {
                callback.onSignedIn(token);
            }
            setResult(RESULT_OK);
        } else {
            if (callback != null) {
                callback.onCancelled();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onClick(null);
    }
}
