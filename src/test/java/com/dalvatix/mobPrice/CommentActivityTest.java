/*
 * Robolectric tests for the comment screen and the sign-in screen, run against the stub database
 * and sign-in service. The helper open starts CommentActivity for a model, comments reads each
 * drawn row as "name: comment", and post types text, clicks submit and idles the main looper so
 * database callbacks land before the asserts. The tests cover posting while signed out, the full
 * sign-in round trip through LoginActivity's result, and the login form's refusals.
 */
package com.dalvatix.mobPrice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so listeners attached
     * in those steps are already active.
     */
    static ActivityController<CommentActivity> open(String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("model", model);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup();
    }

    /**
     * Each row is built with a null convertView, so its text reflects the adapter's current items.
     */
    static List<String> comments(CommentActivity activity) {
        ListView list = activity.findViewById(R.id.commentList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(AppLauncher.text(row, R.id.cnamer) + ": " + AppLauncher.text(row, R.id.commentDetail));
        }
        return rows;
    }

    static void post(CommentActivity activity, String comment) {
        ((EditText) activity.findViewById(R.id.comentTXT)).setText(comment);
        activity.findViewById(R.id.subComment).performClick();
        // Idling the main looper delivers queued callbacks, such as the value event of a write,
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void postWhenSignedOutAsksToSignInAndWritesNothing() {
        ActivityController<CommentActivity> controller = open("Galaxy S9");
        CommentActivity activity = controller.get();
        post(activity, "Nice");
        assertEquals("Sign In First", ShadowToast.getTextOfLatestToast());
        // The single expected comment is the model's starting data; the signed-out post left it
        // unchanged.
        assertEquals(Arrays.asList("Ali: Good value for 720 $."), comments(activity));

        // once left, the screen no longer follows the comments
        controller.destroy();
        // A write after destroy checks that the activity removed its value listener; if it had
        // not, the list would change.
        FirebaseDatabase.getInstance().getReference("details/Galaxy S9/comments/sara/comment").setValue("Too big");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Ali: Good value for 720 $."), comments(activity));
    }

    @Test
    public void signInFetchesTheNamePostsUnderTheUidAndSignOutClearsIt() {
        CommentActivity activity = open("Galaxy S9").get();
        Button loginBtn = activity.findViewById(R.id.loginBTN);
        loginBtn.performClick();
        // The login button must start LoginActivity for a result, because the result code is what
        // the comment screen reacts to.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());

        // LoginActivity is built from the captured intent, and its result is passed back by hand
        // through receiveResult below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("demo@mobprice.app");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        // An email with text before the '@' and a six-character password meet the stub's rule, so
        // the user signs in as uid "demo".
        login.findViewById(R.id.signIn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(login.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        shadowOf(getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("mobprice", Context.MODE_PRIVATE);
        // After sign-in the button reads "SingOut", and the name looked up for the uid is kept in
        // the "mobprice" preferences.
        assertEquals("SingOut", loginBtn.getText().toString());
        assertEquals("Demo User", prefs.getString("username", ""));

        post(activity, "Great camera");
        assertEquals(Arrays.asList("Ali: Good value for 720 $.", "Demo User: Great camera"), comments(activity));
        final List<Object> stored = new ArrayList<>();
        // A separate listener reads the stored node to prove the comment was written under
        // comments/demo, the signed-in uid.
        FirebaseDatabase.getInstance().getReference("details/Galaxy S9/comments/demo/comment")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        stored.add(dataSnapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) "Great camera"), stored);

        // A second click signs out. This empties the stored name rather than removing it, and the
        // next post is refused again.
        loginBtn.performClick();
        assertEquals("", prefs.getString("username", null));
        post(activity, "Again");
        assertEquals("Sign In First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesAnEmptyFieldOrAWrongPasswordAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("demo@mobprice.app");
        login.findViewById(R.id.signIn).performClick();
        assertEquals("Enter Email And Password", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("123");
        login.findViewById(R.id.signIn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("The email or the password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
