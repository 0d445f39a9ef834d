/*
 * Shows the subcategories of one Treanding entry, picked from the list by parentPosition, as rows
 * with a name and a cover image. The image path is resolved to a full URL or replaced by a default
 * cover before loading. A tap while online stores the subcategory id in the Test singleton and
 * replaces the current screen with a TrendingListFragment. A tap while offline opens the offline
 * popup, and a flag drops repeat taps until the replace has been queued.
 */
package io.landera.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.Treanding;
import io.landera.app.android.fragments.TrendingListFragment;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Test;
import io.landera.app.android.util.Utility;

import java.util.List;

public class TrendingChildAdapter extends RecyclerView.Adapter<TrendingChildAdapter.MyViewHolder> {

    /**
     * Must be a BaseBottomActivity, since the click handler casts it to Activity and
     * BaseBottomActivity to reach the fragment manager.
     */
    private Context context;
    /**
     * The whole list is kept, not just one entry's subcategories, so every bind and the item count
     * read list.get(parentPosition) again and see later changes to that entry.
     */
    private List<Treanding> list;
    private int parentPosition;
    private LayoutInflater inflater;
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token;
    /**
     * Shared by every row of this adapter, so a tap on one row also blocks taps on the others
     * until the posted reset runs.
     */
    private boolean isTrendingClicked = false;

    public TrendingChildAdapter(Context mContext, List<Treanding> songList, int groupPosition) {
        this.context = mContext;
        this.list = songList;
        this.parentPosition = groupPosition;
        inflater = LayoutInflater.from(mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.trending_subview, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The name and image are read fresh from the list for each position; getImage() must not
        // be null, because equals and contains would throw on it.
        holder.subCatName.setText(list.get(parentPosition).getSubcategory().get(position).getName());
        if(!list.get(parentPosition).getSubcategory().get(position).getImage().equals(""))
        {
            if(!list.get(parentPosition).getSubcategory().get(position).getImage().contains("https://"))
            {
                // A path that already holds the upload folder gets only the site root. For
                // example, "/assets/uploads/images/subcategory/a.jpg" becomes root plus that path,
                // while a bare "a.jpg" takes the next branch and gets the full folder prefix.
                if(list.get(parentPosition).getSubcategory().get(position).getImage().contains("/assets/uploads/images/subcategory/")) {
                    Utility.getInstance().setCoverImage(context, holder.coverImage,
                            "https://www.tunehub.example" + list.get(parentPosition).getSubcategory().get(position).getImage());
                }
                else{
                    Utility.getInstance().setCoverImage(context, holder.coverImage,
                            "https://www.tunehub.example/front/assets/uploads/images/subcategory/" +list.get(parentPosition).getSubcategory().get(position).getImage());
                }

            }
            else {
                Utility.getInstance().setCoverImage(context, holder.coverImage, list.get(parentPosition).getSubcategory().get(position).getImage());
            }

        }else {
            Utility.getInstance().setCoverImage(context, holder.coverImage, "https://www.tunehub.example/front/assets/default_cover.png");

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.getInstance().isOnline(context)) {
                    if (!isTrendingClicked) {
                        isTrendingClicked = true;
                        // The id is stored before the replace is started, so it is already set
                        // when the new fragment is created.
                        Test.getInstance().setSubTagId(list.get(parentPosition).getSubcategory().get(position).getId());
                        Utility.rePlaceFragment(new TrendingListFragment(), (Activity) context, true, false, ((BaseBottomActivity) context).getSupportFragmentManager());
                        // Cleared after the queued transaction has run, so a second tap before it
                        // is ignored.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                isTrendingClicked = false;
                            }
                        });
                    }
                }else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the selected entry's subcategory list; parentPosition must be a
        // valid index into list.
        return list.get(parentPosition).getSubcategory().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView subCatName;
        private ImageView coverImage;


        public MyViewHolder(View itemView) {
            super(itemView);
            subCatName = itemView.findViewById(R.id.subCatName);
            coverImage = itemView.findViewById(R.id.coverImage);
        }
    }

}
