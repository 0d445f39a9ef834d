/*
 * Shows a grid or list of subcategories, each as a round image with a name, that the user can
 * select or deselect by tapping. Tapping flips the selected flag stored on the item itself. It
 * then reports the subcategory id and the new state to the SelectedUser listener and rebinds that
 * row. A selected item is drawn with its image inset by padding. The image height is converted
 * from dp to pixels once in the constructor and applied on every bind.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.util.Utility;

import java.util.List;

public class OnBoardingCatAdapter extends RecyclerView.Adapter<OnBoardingCatAdapter.MyViewHolder> {
    private Context context;
    private int imageHeight;
    private List<FollowerFollowing> list;
    private SelectedUser listener;
    private int borderWidth;
    private int finalWidth;

    /**
     * The height argument is in dp and is converted to pixels with the screen density, adding 0.5
     * before truncating so it rounds; for example 100 dp at density 2.625 gives (int) 263.0 = 263
     * px.
     */
    public OnBoardingCatAdapter(Context context, int height, List<FollowerFollowing> list, SelectedUser listener) {
        this.context = context;
        final float scale = context.getResources().getDisplayMetrics().density;
        imageHeight = (int) (height * scale + 0.5f);
        borderWidth = (int) (2 * scale + 0.5f);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public OnBoardingCatAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_boading_view, parent, false);
        return new OnBoardingCatAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnBoardingCatAdapter.MyViewHolder holder, int position) {

        // Height addjusted
        holder.imgUserProfile.getLayoutParams().height = imageHeight;

        FollowerFollowing followerFollowing = list.get(position);

        // The 3 dp selection inset is converted the same way; at density 3.0 that is (int) 9.5 = 9
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        int paddingPixel = (int) (3 * scale + 0.5f);

        // The else branch must reset the padding to zero because holders are recycled, and a
        // holder last bound to a selected item would otherwise keep its inset.
        if (followerFollowing.getUserSelected()) {
            holder.imgUserProfile.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
        } else {
            holder.imgUserProfile.setPadding(0, 0, 0, 0);
        }

        String imageUrl;
        if (followerFollowing.getSubcategory_image() != null && !followerFollowing.getSubcategory_image().trim().equals("")) {
            imageUrl = followerFollowing.getSubcategory_image().trim();
            if (!imageUrl.contains("https://")) {
                if (imageUrl.contains("/assets/uploads/images/user/")) {
                    imageUrl = "https://www.tuneshare.example" + followerFollowing.getSubcategory_image().trim();
                } else {
                    imageUrl = "https://www.tuneshare.example/front/assets/uploads/images/subcategory/" + followerFollowing.getSubcategory_image().trim();
                }
            }
            Log.e("ProfileImagBaseUrl", imageUrl);
            Utility.getInstance().setUserImage(context, holder.imgUserProfile, imageUrl);
        } else {
            holder.imgUserProfile.setImageResource(R.drawable.placepic_profile);
        }

        holder.userName.setText(followerFollowing.getSubcategory());


        // The flag is changed on the model object, not the view, so the new state survives
        // scrolling and rebinding. notifyItemChanged then rebinds this row so its padding shows
        // the new state. The listener receives the subcategory id, whatever the parameter is
        // called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (followerFollowing.getUserSelected()) {

                    followerFollowing.setUserSelected(false);
                    listener.saveSelectedUser(followerFollowing.getSubcategory_id(), false);
                } else {

                    followerFollowing.setUserSelected(true);
                    listener.saveSelectedUser(followerFollowing.getSubcategory_id(), true);

                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private CircleImageView imgUserProfile;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
            userName = itemView.findViewById(R.id.userName);

        }
    }

    /**
     * Replaces the list reference rather than appending to it, then redraws every row.
     */
    public void addMore(List<FollowerFollowing> items) {
        list = items;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host screen to record each selection change as an id plus the new
     * selected state.
     */
    public interface SelectedUser {
        void saveSelectedUser(String userId, boolean isFollow);
    }
}
