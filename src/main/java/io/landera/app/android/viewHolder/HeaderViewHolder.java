/*
 * Holds references to the header row's views, namely the profile image, user name, open-profile
 * container, follow text, follower total and contributor text. They are found once by id, so an
 * adapter can fill them without repeated lookups.
 */
package io.landera.app.android.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.UserData;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgProfile;
    public TextView tvUserName;
    public LinearLayout llOpenProfile;
    public TextView tvFollow;
    public TextView tvTotalFollowers;
    public TextView tvContributor;

    public HeaderViewHolder(View view, UserData jumpToProfile) {
        super(view);
        // itemView is the view handed to super on the line above, so these lookups must come after
        // that call.
        imgProfile = itemView.findViewById(R.id.imgProfile);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        llOpenProfile = itemView.findViewById(R.id.llOpenProfile);
        tvFollow = itemView.findViewById(R.id.tvFollow);
        tvContributor = itemView.findViewById(R.id.tvContributor);
        tvTotalFollowers = itemView.findViewById(R.id.tvTotalFollowers);
    }
}
