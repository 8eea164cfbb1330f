/*
 * Shows the database records whose cat field is "sam" as a list, highest key first, with an ad row
 * after each match whose key is a multiple of four, and opens DetailActivity for a tapped row.
 * onCreateView builds the adapter, shows a loading dialog and attaches a live listener on the
 * result node. Every data change rebuilds the whole list and closes the dialog. onDestroyView
 * detaches that same listener, so the add and the remove must stay paired.
 */
package com.dalvatix.mobPrice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;

public class OneFragment extends Fragment {

    public ArrayList<listItem> data;
    static String NewsData;
    listAdapter listA;

    DatabaseReference mRef;
    ValueEventListener listener;
    FirebaseDatabase database;

    ProgressDialog pd;
    ListView ls;

    private static String TAG ="TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        ls = (ListView) view.findViewById(R.id.lll);


        database = FirebaseDatabase.getInstance();
        mRef = database.getReference("result");

        listA = new listAdapter(getContext());

        pd = new ProgressDialog(getContext());
        pd.setMessage("\tLoading...");
        pd.setCancelable(true);
        pd.show();

        listener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each data change replace the list rather than append to it,
                // because the listener fires again on every later update.
                listA.clearAdapter();

                int child = (int) dataSnapshot.getChildrenCount();

                // Counting down lists the highest key first. Keys are expected to run from "0" to
                // count minus one; a missing key gives an empty child whose null cat never equals
                // "sam", so that key is skipped.
                for (int j=child-1;j>=0;j--){

                    listItem item = new listItem();
                    if ("sam".equals(dataSnapshot.child(String.valueOf(j)).child("cat").getValue())){
                        item.name=(String) dataSnapshot.child(String.valueOf(j)).child("name").getValue();
                        item.model=(String) dataSnapshot.child(String.valueOf(j)).child("model").getValue();
                        item.price=(String) dataSnapshot.child(String.valueOf(j)).child("price").getValue();

                        item.ViewType = 1;

                        listA.addItem(item);
                        // The test uses the record's key, not its list position: with nine
                        // matching records keyed 0 to 8, ad rows follow keys 8, 4 and 0, giving
                        // twelve rows.
                        if (j%4==0){
                            listA.addSeparatorItem(item);
                        }

                    }
                }
                ls.setAdapter(listA);
                pd.dismiss();
                // An empty adapter here means no record matched the category, which is reported
                // with a toast.
                if (listA.getCount()==0){
                    Toast.makeText(getContext(), "NOT NETWORK OR ERROR CONNECTION", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), String.valueOf(databaseError), Toast.LENGTH_SHORT).show();
            }
        });





        ls.setClickable(false);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include ad rows, and an ad row carries the same item as the row above
                // it, so tapping it opens that item's detail.
                String model = listA.getItem(i).model;
                Intent Detail = new Intent(getContext(),DetailActivity.class);
                Detail.putExtra("model",model);
                startActivity(Detail);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops later updates from touching the adapter and ListView of a
        // destroyed view; each new onCreateView adds a fresh one.
        mRef.removeEventListener(listener);
        super.onDestroyView();
    }
}
