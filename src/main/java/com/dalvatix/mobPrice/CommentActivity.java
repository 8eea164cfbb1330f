/*
 * Shows and posts comments for one phone model, stored under details/<model>/comments in the
 * Firebase Realtime Database. A value listener rebuilds the list adapter from the whole comments
 * node on every change. A post writes a Comments object under the signed-in user's uid, so each
 * user holds one comment per model and a new post replaces the old one. The display name is cached
 * in the "mobprice" SharedPreferences and filled by requestusername, which runs at start when a
 * user is signed in but no name is cached, and again after LoginActivity returns RESULT_OK.
 * Sign-out and onDestroy detach the listeners this screen attached.
 */
package com.dalvatix.mobPrice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class CommentActivity extends AppCompatActivity {

    Button loginBtn;
    Button cmntNow;
    EditText txtComent;
    FirebaseAuth mAuth;
    FirebaseDatabase database;
    DatabaseReference reference;
    DatabaseReference usernameRef;
    ValueEventListener commentsListener, usernameListener;
    ListView ls;
    CommentListAdapter adapter;
    String model;
    private static final int REQUESTSIGNIN= 300;
    private String username;
    SharedPreferences.Editor editor;
    SharedPreferences mPrefShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        model = getIntent().getExtras().getString("model");
        mAuth = FirebaseAuth.getInstance();
        mPrefShared = getSharedPreferences("mobprice",Context.MODE_PRIVATE);
        editor = getSharedPreferences("mobprice",Context.MODE_PRIVATE).edit();
        username= mPrefShared.getString("username","");
        database = FirebaseDatabase.getInstance();
        reference = database.getReference("details").child(model).child("comments");

        ls = (ListView) findViewById(R.id.commentList);
        adapter = new CommentListAdapter(CommentActivity.this);
        txtComent = (EditText) findViewById(R.id.comentTXT);
        cmntNow = (Button) findViewById(R.id.subComment);
        loginBtn = (Button) findViewById(R.id.loginBTN);

        // The returned listener is kept so onDestroy can detach it; otherwise callbacks would keep
        // arriving after the screen is gone.
        commentsListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback delivers the complete comments node, so the list is emptied first
                // and refilled rather than appended to.
                adapter.clearAdapter();
                for (DataSnapshot post : dataSnapshot.getChildren()) {
                    Comments Comment = post.getValue(Comments.class);
                    Log.d("comment", "onDataChange: " + Comment.comment);
                    adapter.addItem(Comment);
                }

                ls.setAdapter(adapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Only the sign-in state at creation is checked here; later sign-ins are handled in
        // onActivityResult.
        if (mAuth.getCurrentUser() != null) {

            loginBtn.setText("SingOut");
            if ("".equals(username)){
                requestusername();
            }
        }


        cmntNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAuth.getCurrentUser() != null) {

                    Comments comments = new Comments();
                    comments.comment = txtComent.getText().toString();
                    // The name is whatever is cached right now, so it is empty if the username
                    // lookup has not answered yet.
                    comments.name =username;
                    // Keyed by uid rather than pushed, so a second post by the same user
                    // overwrites the first.
                    reference.child(mAuth.getCurrentUser().getUid()).setValue(comments);
                }
                else {
                    Toast.makeText(CommentActivity.this, "Sign In First", Toast.LENGTH_SHORT).show();
                }

            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAuth.getCurrentUser() == null) {
                    Intent logn = new Intent(CommentActivity.this, LoginActivity.class);
                    // The result comes back to onActivityResult, matched by REQUESTSIGNIN.
                    startActivityForResult(logn, REQUESTSIGNIN);
                } else {
                    mAuth.signOut();
                    loginBtn.setText("Singin");
                    // The cached name is cleared, and no longer followed, so the next sign-in
                    // fetches the name of whichever account signs in.
                    if (usernameListener != null) {
                        usernameRef.removeEventListener(usernameListener);
                    }
                    username = "";
                    editor.putString("username","");
                    editor.commit();
                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        reference.removeEventListener(commentsListener);
        if (usernameListener != null) {
            usernameRef.removeEventListener(usernameListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUESTSIGNIN) {

            if (resultCode == RESULT_OK) {
                loginBtn.setText("SingOut");
                requestusername();
            }
        }
    }

    /**
     * Requires a signed-in user. The listener stays attached until sign-out or the screen's end, so
     * later changes to users/<uid>/username also refresh the cached name.
     */
    public void requestusername(){

        // getCurrentUser() must be non-null here, which both callers check or follow from a
        // successful sign-in.
        usernameRef = database.getReference("users").child(mAuth.getCurrentUser().getUid()).child("username");

        usernameListener = usernameRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The stored value is cast directly, so the username node is expected to hold a
                // string.
                username = (String) dataSnapshot.getValue();
                Log.d("username", "onDataChange: " + username);
                editor.putString("username",username);
                // commit() writes synchronously, so the cache is on disk before the next screen
                // reads it.
                editor.commit();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read leaves username unchanged and only shows the error text.
                Toast.makeText(getApplicationContext(),databaseError.toString(),Toast.LENGTH_SHORT).show();

            }
        });


    }
}
