/*
 * Mirrors the database node "apps" into the list `apps` and shows it through a RecyclerView. The
 * value listener registered in onCreate rebuilds that list on each delivery and tells the adapter
 * to redraw. onDestroy removes the same listener, so deliveries stop once the screen goes. The
 * adapter reads `apps` by position for both binding and counting. Its holders send taps and long
 * presses to openApp, which builds a view intent from the entry's link.
 */
package talvetix.g.maida_suralar2020;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's new apps: one row per child of the realtime database's "apps" reference, each with
 * the fields title, urlApp and image. Every change of the data redraws the list; a tap or a long
 * press on a row opens its urlApp.
 */
public class Main__ActNov_ActivityRealTime extends AppCompatActivity {
    RecyclerView mRecyclerView;
    /** title, urlApp and image of each app, in the database's order. */
    final List<String[]> apps=new ArrayList<>();
    DatabaseReference mRef;
    /**
     * Handle returned by addValueEventListener, kept so onDestroy can remove exactly this
     * listener.
     */
    ValueEventListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_actnov);
        mRecyclerView=findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Final so the anonymous listener can capture it. It exists before the listener is
        // registered because a delivery can arrive during that registration.
        final Adapter adapter=new Adapter();
        mRecyclerView.setAdapter(adapter);
        mRef=FirebaseDatabase.getInstance().getReference("apps");
        mListener=mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each snapshot holds the whole node, so the list is emptied before refilling.
                // Appending instead would repeat every row on each change.
                apps.clear();
                for (DataSnapshot app : snapshot.getChildren()) {
                    // The slot order 0 title, 1 urlApp, 2 image is relied on by openApp and
                    // onBindViewHolder. A child without a field gives null in that slot.
                    apps.add(new String[]{app.child("title").getValue(String.class),
                            app.child("urlApp").getValue(String.class), app.child("image").getValue(String.class)});
                }
                // The whole list was replaced, so a full redraw is signalled rather than per-row
                // changes.
                adapter.notifyDataSetChanged();
            }

            // On a failed listen nothing changes, so the list keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no later change reaches the adapter of a destroyed
        // screen.
        mRef.removeEventListener(mListener);
        super.onDestroy();
    }

    void openApp(int position) {
        // Position is the adapter position, so row 1 opens apps.get(1)[1], the second app's
        // urlApp.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position)[1])));
    }

    class Adapter extends RecyclerView.Adapter<Main_ActNov_ViewHolder> {
        @NonNull
        @Override
        public Main_ActNov_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Main_ActNov_ViewHolder holder=new Main_ActNov_ViewHolder(
                    getLayoutInflater().inflate(R.layout.main_actnov_row, parent, false));
            // Each holder gets its own listener. Short and long press both open the row at the
            // position the holder reports.
            holder.setOnClickListener(new Main_ActNov_ViewHolder.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openApp(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    openApp(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Main_ActNov_ViewHolder holder, int position) {
            String[] app=apps.get(position);
            // The activity is passed as the context, followed by title, link and image in slot
            // order.
            holder.setDetails(Main__ActNov_ActivityRealTime.this, app[0], app[1], app[2]);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
