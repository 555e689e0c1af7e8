/*
 * Holds one RecyclerView row: it passes taps and long presses, with the row's adapter position, to
 * a listener set through setOnClickListener, and setDetails fills the row's title, link text and
 * image.
 */
package talvetix.g.maida_suralar2020;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class Main_ActNov_ViewHolder extends RecyclerView.ViewHolder {
    View mView;

    public Main_ActNov_ViewHolder(@NonNull View itemView) {
        super(itemView);
        mView=itemView;
        //her itemchlik xolatlari
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v,getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onItemLongClick(v,getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
    public void setDetails(Context ctx,String title,String urlApp,String image){
        TextView mTitleTv=mView.findViewById(R.id.rTitleTv);
        TextView mTitleUrl=mView.findViewById(R.id.rTitleUrlApp);
        ImageView mImageView=mView.findViewById(R.id.rImageView);
        mTitleTv.setText(title);
        mTitleUrl.setText(urlApp);
        // Picasso loads the image string in the background and places it into the image view.
        Picasso.get().load(image).into(mImageView);
    }

    private ClickListener mClickListener;
    public  interface ClickListener{
        void onItemClick(View view , int position);
        void onItemLongClick(View view,int postion);
    }
    public void setOnClickListener(ClickListener clickListener){
        mClickListener=clickListener;
    }
}
