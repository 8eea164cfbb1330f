/*
 * Lists the "sony" entries from the "result" node, newest index first, in a ListView. onCreateView
 * attaches a value listener that clears and rebuilds the listAdapter on each snapshot. It reads
 * children keyed "0" to count-1 from the highest key down, and adds a separator after matching
 * entries whose index is a multiple of 4. Tapping a row opens DetailActivity with that row's
 * model. onDestroyView removes the listener.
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

public class FourFragment extends Fragment {

    ListView ls4;
    FirebaseDatabase database ;
    DatabaseReference mRef;
    ValueEventListener listener;
    listAdapter listA4;
    ProgressDialog pd ;
    private static String  TAG = "TAG";





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_four,container,false);

        ls4 = (ListView)rootView.findViewById(R.id.listView4);
        database =FirebaseDatabase.getInstance();
        mRef = database.getReference("result");

        listA4 = new listAdapter(getContext());
        pd = new ProgressDialog(getContext());
        pd.setMessage("\tLoading...");
        pd.setCancelable(true);
        pd.show();

        // The listener is kept so onDestroyView can detach it before the views it touches go away.
        listener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listA4.clearAdapter();

                int i ;
                // The count is used to form the keys, so children are expected under consecutive
                // numeric keys starting at "0".
                int count = (int) dataSnapshot.getChildrenCount();

                // Counting down reverses the order; for example, count 10 visits keys 9 to 0, and
                // matching entries at 8, 4 and 0 also get a separator.
                for ( i = count-1 ; i >= 0 ; i--){

                    listItem item = new listItem();

                    // A child without a cat value is skipped; only "sony" entries are listed.
                    if ("sony".equals(dataSnapshot.child(String.valueOf(i)).child("cat").getValue())){


                        item.name = (String) dataSnapshot.child(String.valueOf(i)).child("name").getValue();
                        item.model = (String) dataSnapshot.child(String.valueOf(i)).child("model").getValue();
                        item.price = (String) dataSnapshot.child(String.valueOf(i)).child("price").getValue();
                        item.ViewType = 1 ;
                        listA4.addItem(item);

                        if (i%4 == 0 ) {
                            // The same item object is passed again, immediately after its regular
                            // row.
                            listA4.addSeparatorItem(item);


                        }

                    }


                }

                ls4.setAdapter(listA4);
                // Dismissed on every snapshot; after the first, the dialog is already gone.
                pd.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // On failure the progress dialog stays up until the user cancels it.
                Toast.makeText(getContext(), String.valueOf(databaseError), Toast.LENGTH_SHORT).show();

            }
        });

        ls4.setClickable(false);

        ls4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {





                // The row's model becomes the "model" extra that DetailActivity uses as its
                // database path.
                String model  = listA4.getItem(position).model;
                Intent Detail = new Intent(getContext(),DetailActivity.class);
                Detail.putExtra("model",model);
                startActivity(Detail);



            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Paired with the attach in onCreateView, so each new view gets exactly one live listener.
        mRef.removeEventListener(listener);
        super.onDestroyView();
    }
}
