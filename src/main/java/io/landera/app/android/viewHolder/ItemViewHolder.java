/*
 * Holds references to one list row's views, namely the profile image, user name, open-profile
 * container, follow text and follower total. They are looked up once by id when the row is
 * created, so binding can reuse them.
 */
package io.landera.app.android.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgProfile;
    public TextView tvUserName;
    public LinearLayout llOpenProfile;
    public TextView tvFollow;
    public TextView tvTotalFollowers;

    public ItemViewHolder(View view) {
        super(view);
        imgProfile = view.findViewById(R.id.imgProfile);
        tvUserName = view.findViewById(R.id.tvUserName);
        llOpenProfile = view.findViewById(R.id.llOpenProfile);
        tvFollow = view.findViewById(R.id.tvFollow);
        tvTotalFollowers = view.findViewById(R.id.tvTotalFollowers);
    }
}
