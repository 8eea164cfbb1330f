/*
 * Signs a user in with an email and a password for a caller that started this screen for a result.
 * The button's handler checks that both fields are filled, then asks FirebaseAuth to sign in. On
 * success it sets RESULT_OK and finishes. On failure it stays open, toasts the exception's message
 * and leaves the result at its default.
 */
package com.dalvatix.mobPrice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in with an email and a password; CommentActivity starts it for a result, RESULT_OK on
 * success.
 */
public class LoginActivity extends AppCompatActivity {

    EditText emailTxt, passwordTxt;
    Button signInBtn;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        emailTxt = (EditText) findViewById(R.id.email);
        passwordTxt = (EditText) findViewById(R.id.password);
        signInBtn = (Button) findViewById(R.id.signIn);

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the email is trimmed. Spaces in the password count, so a password made only
                // of spaces passes the empty check.
                String email = emailTxt.getText().toString().trim();
                String password = passwordTxt.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Enter Email And Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Passing the activity ties the listener to its lifecycle, so the callback is
                // dropped if the activity stops before the task completes.
                mAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // The caller gets only the result code; no data intent is
                                    // attached.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }
}
