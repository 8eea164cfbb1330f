/*
 * Stand-in for Firebase Authentication, which no registry serves; the sign-in service is not
 * rebuilt. Its rule: an email with an '@' after some text and a password of six or more
 * characters signs in as the uid before the '@'; anything else fails with a message. The user
 * stays signed in for the app's process (under Robolectric, one test).
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Application process = ActivityThread.currentApplication();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || instance.process != ActivityThread.currentApplication()) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        int at = email.indexOf('@');
        if (at < 1 || password.length() < 6) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        currentUser = new FirebaseUser(email.substring(0, at));
        return Tasks.forResult(new AuthResult());
    }
}
