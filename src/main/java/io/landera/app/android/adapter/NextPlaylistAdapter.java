/*
 * Binds album rows for a list view, each showing a title, an owner, an optional listener line, an
 * avatar, cover art and a play/pause toggle. The first row also shows the auto-play countdown,
 * which updateCountor refreshes. Each row's play state lives in its album's played flag. That flag
 * is checked against the album id held by the HandlePlayPause singleton: the toggle flips it, and
 * updatePlayPause copies the player's state back. Name and avatar taps report the row position,
 * open a profile and collapse the host, which must be a BaseBottomActivity since every handler
 * casts the context to it.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.landera.app.android.R;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.List;

public class NextPlaylistAdapter extends BaseAdapter
{
    private List<UserAlbums> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Seconds left before the first row auto-plays. Zero shows "Playing...", and 5 shows "This
     * Playlist will auto play in 5 seconds".
     */
    private int count;
    private String userId;
    private String access_token;
    private onItemClick clickListener;
    private AppSharedPrefrences appSharedPrefrences;

    public NextPlaylistAdapter(Context context, List<UserAlbums> list, int count, String userId,
                               onItemClick clickListener)
    {
        this.context = context;
        // The list is kept by reference, so played flags changed here are visible to whoever owns
        // the list.
        this.list = list;
        this.count = count;
        this.userId=userId;
        this.clickListener=clickListener;
        inflater = LayoutInflater.from(context);
        appSharedPrefrences = AppSharedPrefrences.getInstance(context);
    }


    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final View v;

        // Row views are recycled, so every visibility and text below is set on both branches to
        // clear state left from an earlier row.
        if (convertView == null)
        {
            v = inflater.inflate(R.layout.next_playlist_view, parent, false);
        } else
        {
            v = convertView;
        }
        TextView tvNextPlaylist = (TextView) v.findViewById(R.id.tvNextPlaylist);
        final TextView tvAlbumTitle = (TextView) v.findViewById(R.id.tvAlbumTitle);
        final TextView tvUserName = v.findViewById(R.id.tvUserName);
        final TextView tvListenerName = v.findViewById(R.id.tvListenerName);
        final ImageView imgUserProfile = (ImageView) v.findViewById(R.id.imgUserProfile);
        final ImageView imgAlbum = (ImageView)v.findViewById(R.id.imgCoverImage);
        final ImageView imgPlayPause = (ImageView) v.findViewById(R.id.imgPlayList);
        final RelativeLayout byUser = v.findViewById(R.id.byUser);
        final TextView tvNextActivity = v.findViewById(R.id.tvNextActivity);

        // Only the first row carries the countdown header and the "next playlist" label; later
        // rows hide it.
        if (position == 0)
        {
            tvNextPlaylist.setVisibility(View.VISIBLE);
            tvNextActivity.setText(" next playlist");
            if (count == 0)
                tvNextPlaylist.setText("Playing...");
            else
                tvNextPlaylist.setText("This Playlist will auto play in " + count + " seconds");

        } else
        {
            tvNextActivity.setText(" next activity");
            tvNextPlaylist.setVisibility(View.GONE);
        }


        // The pause icon needs both the played flag and a match with the player's album id, so a
        // row still flagged played for another album shows play.
        if(list.get(position).getPlayed() && HandlePlayPause.getInstance().getAlbumId().equals(list.get(position).getId()))
            imgPlayPause.setImageResource(R.drawable.nav_pause);
        else
            imgPlayPause.setImageResource(R.drawable.nav_play);

        tvAlbumTitle.setText(list.get(position).getTitle());
        final String user = " " + list.get(position).getUserName();
        tvUserName.setText(user);


        // A listener counts as present only when its name is neither null nor the literal text
        // "null". Otherwise the owner's name and image fill the listener slot.
        if (list.get(position).getListener_name() != null && !list.get(position).getListener_name().equals("null"))
        {
            tvListenerName.setText(" " + list.get(position).getListener_name());
            byUser.setVisibility(View.VISIBLE);
            if (list.get(position).getListener_image() != null && !list.get(position).getListener_image().trim().equals(""))
            {
                String str = list.get(position).getListener_image().trim();
                if (!str.contains("https://"))
                {
                    if (str.contains("/assets/uploads/images/user/"))
                    {
                        str = "https://www.app-host.example" + list.get(position).getListener_image().trim();
                    } else
                    {
                        str = "https://www.app-host.example/assets/uploads/images/user/" + list.get(position).getListener_image().trim();
                    }
                }
                Utility.getInstance().setUserImage(context, imgUserProfile, str);
            } else
            {
                imgUserProfile.setImageResource(R.drawable.placepic_profile);
            }
        } else
        {
            // With no listener, the "by" block is hidden and the owner's name fills the listener
            // text view.
            byUser.setVisibility(View.GONE);
            if (list.get(position).getUserName() != null && !list.get(position).getUserName().equals("null"))
            {
                tvListenerName.setText(user);
            }
            if (list.get(position).getUserImage() != null && !list.get(position).getUserImage().trim().equals(""))
            {
                String str = list.get(position).getUserImage().trim();
                if (!str.contains("https://"))
                {
                    if (str.contains("/assets/uploads/images/user/"))
                    {
                        str = "https://www.app-host.example" + list.get(position).getUserImage().trim();
                    } else
                    {
                        str = "https://www.app-host.example/assets/uploads/images/user/" + list.get(position).getUserImage().trim();
                    }
                }
                Utility.getInstance().setUserImage(context, imgUserProfile, str);
            } else
            {
                imgUserProfile.setImageResource(R.drawable.placepic_profile);
            }
        }

        // An empty cover value falls back to the default cover. Otherwise the same rule applies as
        // for avatars, but with the album upload folder.
        if(!list.get(position).getCoverImg().equals(""))
        {
            String str = list.get(position).getCoverImg().trim();
            if (!str.contains("https://"))
            {
                if (list.get(position).getCoverImg().contains("/assets/uploads/images/album/"))
                {
                    str = "https://www.app-host.example" + list.get(position).getCoverImg().trim();
                } else
                {
                    str = "https://www.app-host.example/assets/uploads/images/album/" + list.get(position).getCoverImg().trim();
                }
            }
            Utility.getInstance().setCoverImage(context, imgAlbum, str);
        }
        else
        {
            Utility.getInstance().setCoverImage(context, imgAlbum, "https://www.app-host.example/front/assets/default_cover.png");
        }


        // When this row is the player's current album, the tap flips its flag, asks the host to
        // toggle playback and rebinds. Any other album starts fresh through playFirstPlaylist.
        imgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(HandlePlayPause.getInstance().getAlbumId().equals(list.get(position).getId()))
                {
                    if(list.get(position).getPlayed())
                        list.get(position).setPlayed(false);
                    else
                        list.get(position).setPlayed(true);

                    ((BaseBottomActivity) context).callPlayAndPauseVideo(0);
                    notifyDataSetChanged();
                }
                else
                    playFirstPlaylist(position);
            }
        });

        tvUserName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is reported to the listener before the profile opens, and swipeDown
                // then collapses the host view.
                clickListener.getItemPosition(position);
                // The token is read from preferences at tap time, defaulting to an empty string,
                // so a token saved later is still picked up.
                String token = appSharedPrefrences.getPreference("access_token", "");
                String artist_id = list.get(position).getUserId();
                Utility.getInstance().hitUserProfileApi(context, artist_id.trim(), token, false, "#f89717", ((BaseBottomActivity)context).getSupportFragmentManager(), false);
                ((BaseBottomActivity) context).swipeDown();
            }
        });

        tvListenerName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickListener.getItemPosition(position);
                String token = appSharedPrefrences.getPreference("access_token", "");
                String listener_id;
                // This is the same rule as binding: the listener's id when a listener name is
                // present, else the owner's id. The tap therefore opens whichever person the row
                // displays.
                if(list.get(position).getListener_name()!=null && !list.get(position).getListener_name().equals("null"))
                    listener_id = list.get(position).getListener_id().trim();
                else
                    listener_id = list.get(position).getUserId().trim();

                Utility.getInstance().hitUserProfileApi(context, listener_id, token, false, "#f89717", ((BaseBottomActivity)context).getSupportFragmentManager(), false);
                ((BaseBottomActivity) context).swipeDown();
            }
        });

        imgUserProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The avatar tap repeats the listener-name tap, so both open the same profile.
                clickListener.getItemPosition(position);
                String token = appSharedPrefrences.getPreference("access_token", "");
                String listener_id;
                if(list.get(position).getListener_name()!=null && !list.get(position).getListener_name().equals("null"))
                    listener_id = list.get(position).getListener_id().trim();
                else
                    listener_id = list.get(position).getUserId().trim();

                Utility.getInstance().hitUserProfileApi(context, listener_id, token, false, "#f89717", ((BaseBottomActivity)context).getSupportFragmentManager(), false);
                ((BaseBottomActivity) context).swipeDown();
            }
        });

        return v;
    }


    /**
     * Setting the seconds rebinds every row, though only the first row's header text depends on
     * the count.
     */
    public void updateCountor(int sec)
    {
        this.count = sec;
        notifyDataSetChanged();
    }

    /**
     * Only an empty list is guarded; pos must be a valid index. Flags on other rows are not
     * cleared here, which relies on the id match in getView to keep their icons showing play.
     */
    public void playFirstPlaylist(int pos)
    {
        if(list.size()>0)
        {
            list.get(pos).setPlayed(true);
            ((BaseBottomActivity) context).addSongToPlayer(list.get(pos), false, true,0);
            notifyDataSetChanged();
            // The listener hears the position only after the rebind has been requested.
            clickListener.getItemPosition(pos);
        }
    }

    /**
     * The row whose id matches the player's album takes the player's state, played or not. The
     * loop stops at the first match, and rows are rebound either way.
     */
    public void updatePlayPause()
    {
        // Rows other than the match keep their flags; getView's id check still shows them as play.
        for(int i=0; i<list.size(); i++)
        {
            String albumId = HandlePlayPause.getInstance().getAlbumId();
            if(albumId.equals(list.get(i).getId()))
            {
                if(HandlePlayPause.getInstance().isPlayed())
                {
                    list.get(i).setPlayed(true);
                }
                else
                {
                    list.get(i).setPlayed(false);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }
}
