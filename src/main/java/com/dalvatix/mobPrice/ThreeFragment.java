/*
 * Lists the records whose cat field is "huw", highest key first, adding an ad row after each match
 * whose key divides by four, and opens DetailActivity with the model of a tapped row. A live
 * listener on the result node, attached in onCreateView, rebuilds the adapter on every change and
 * closes the loading dialog; onDestroyView removes it again.
 */
package com.dalvatix.mobPrice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ThreeFragment extends Fragment{


    ListView ls3;
    DatabaseReference mRef;
    ValueEventListener listener;
    FirebaseDatabase database;
    listAdapter listA3;

    private static String TAG ="TAG";

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_three, container, false);
        ls3 = (ListView) rootView.findViewById(R.id.listView3);

        database = FirebaseDatabase.getInstance();
        mRef = database.getReference("result");




        listA3 = new listAdapter(getContext());
        pd = new ProgressDialog(getContext());
        pd.setMessage("\tLoading...");
        pd.setCancelable(true);
        pd.show();

        // The returned listener is kept so onDestroyView can remove exactly this one.
        listener = mRef.addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change delivers the full result node, so the list is rebuilt from scratch.
                listA3.clearAdapter();

                int child = (int) dataSnapshot.getChildrenCount();

                // Keys are visited from count minus one down to "0"; a key absent from the data
                // yields an empty child with a null cat and is skipped.
                for (int j=child-1;j>=0;j--) {

                    // Every record visited is logged, including those of other categories.
                    Log.d(TAG, "onDataChange: "+dataSnapshot.child(String.valueOf(j)).getValue());
                    listItem item = new listItem();
                    if ("huw".equals(dataSnapshot.child(String.valueOf(j)).child("cat").getValue())){

                        item.name = (String) dataSnapshot.child(String.valueOf(j)).child("name").getValue();
                        item.model = (String) dataSnapshot.child(String.valueOf(j)).child("model").getValue();
                        item.price = (String) dataSnapshot.child(String.valueOf(j)).child("price").getValue();

                        item.ViewType = 1;

                        listA3.addItem(item);
                        // With matches at keys 5 and 4, the rows are item 5, item 4, then an ad
                        // row.
                        if (j % 4 == 0) {
                            listA3.addSeparatorItem(item);
                        }
                    }

                }
                ls3.setAdapter(listA3);
                pd.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), String.valueOf(databaseError), Toast.LENGTH_SHORT).show();
            }
        });

        ls3.setClickable(false);
        ls3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions include ad rows, which carry the same item as the match before them.
                String model = listA3.getItem(i).model;
                 Intent Detail = new Intent(getContext(),DetailActivity.class);
                Detail.putExtra("model",model);
                startActivity(Detail);

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching stops updates from reaching a destroyed view's list.
        mRef.removeEventListener(listener);
        super.onDestroyView();
    }
}
