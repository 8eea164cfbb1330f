/*
 * Lets the user type a query and lists every record under the result node whose model contains it,
 * ignoring case, with an ad row after each match at an even key; tapping a row opens
 * DetailActivity for its model. Submitting a query calls searching, which swaps the single live
 * database listener for a new one bound to that query, so results keep refreshing while the
 * activity lives. The listener field is the shared state: searching replaces it and onDestroy
 * removes whichever one is current.
 */
package com.dalvatix.mobPrice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Search extends AppCompatActivity {

    private android.support.v7.widget.Toolbar toolbar;

    SearchView searchView;
    ListView ls_search;

    DatabaseReference mRef;
    ValueEventListener listener;
    FirebaseDatabase database;

    listAdapter listASearch;

    ProgressDialog pd;
    private static String TAG ="TAG";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_search);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchView = (SearchView)findViewById(R.id.searchView);
        ls_search = (ListView)findViewById(R.id.listViewSearch);


        database=FirebaseDatabase.getInstance();
        // The root reference is watched, so each snapshot covers the whole database and the code
        // reads the result child from it.
        mRef = database.getReference();

        listASearch = new listAdapter(this);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing here empties the list at once while the new listener waits for its
                // first snapshot.
                listASearch.clearAdapter();
                searching(query);
                // Returning false leaves SearchView to run its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; only a submitted query reaches searching.
                return false;
            }
        });

        ls_search.setClickable(false);
        ls_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String model = listASearch.getItem(i).model;
                Intent Detail = new Intent(getApplicationContext(), DetailActivity.class);
                Detail.putExtra("model",model);
                startActivity(Detail);

            }
        });

    }

    private void searching(final String query) {

        // A new dialog is made for each query and stored in pd, which the newest listener
        // dismisses.
        pd = new ProgressDialog(Search.this);
        pd.setMessage("\tLoading...");
        pd.setCancelable(true);
        pd.show();

        // only the newest query follows the data
        if (listener != null) {
            mRef.removeEventListener(listener);
        }
        listener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listASearch.clearAdapter();

                // Records are looked up by keys "0" up to count minus one in ascending order, so
                // results keep database order.
                int child = (int) dataSnapshot.child("result").getChildrenCount();

                for (int j=0;j<child;j++){

                    listItem item = new listItem();
                    Object model = dataSnapshot.child("result").child(String.valueOf(j)).child("model").getValue();
                    // String.valueOf turns a missing model into the text "null", so the null check
                    // is what stops a query such as "nul" from matching records that have no
                    // model.
                    String search = String.valueOf(model).toLowerCase();
                    if (model != null && search.contains(query.toLowerCase())){
                        item.name=(String) dataSnapshot.child("result").child(String.valueOf(j)).child("name").getValue();
                        item.model=(String) dataSnapshot.child("result").child(String.valueOf(j)).child("model").getValue();
                        item.price=(String) dataSnapshot.child("result").child(String.valueOf(j)).child("price").getValue();

                        item.ViewType = 1;

                        listASearch.addItem(item);
                        // Even keys get an ad row after the match: matches at keys 1, 2 and 4
                        // yield the rows item, item, ad, item, ad.
                        if (j%2==0){
                            listASearch.addSeparatorItem(item);
                        }
                    }




                }

                ls_search.setAdapter(listASearch);
                pd.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), String.valueOf(databaseError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // listener stays null until the first submitted query, so nothing is removed when the user
        // leaves without searching.
        if (listener != null) {
            mRef.removeEventListener(listener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
