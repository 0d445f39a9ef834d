package io.landera.app.android.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.R;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.PlaylistItems;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.Tagsbean;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.HttpHandler;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SaveEditPlayListData;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.Validation;
import io.landera.app.android.util.YoutubePlaylistHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Creates a playlist, or edits the one EditPlaylist holds when its isSaveEditList is set. Songs
 * come back from AddNewPlaylistFragment's search as a posted list, tags from TagsFragment as a
 * Tagsbean. A new playlist can instead be imported from the user's YouTube playlists.
 */
public class NewPlaylistFragment extends Fragment implements View.OnClickListener {

    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    private static final int REQUEST_AUTHORIZATION = 1001;
    private static final String YOUTUBE_SCOPE = "https://www.googleapis.com/auth/youtube.readonly";

    private View view;
    private ImageView imgBackArrow;
    private TextView tvTitle, tvTags, tvAddSongs, tvImportYoutube, tvSave, tvDelete;
    private EditText etPlayListName;
    private RadioGroup radioGroup;
    private ListView listView;
    private List<TrackList> trackList;
    private ArrayList<String> tagsList;
    private boolean isEditPlaylist;
    /**
     * "public" or "private"; an edited playlist keeps its own value until a button is picked.
     */
    private String sharing = "public";
    private String albumId = "0", coverImg = "";

    public NewPlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_playlist, container, false);
        initView();
        setData();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        EditPlaylist.getInstance().setSaveEditList(false);
        super.onDestroy();
    }

    private void initView() {
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        tvTitle = view.findViewById(R.id.tvTitle);
        etPlayListName = view.findViewById(R.id.etPlayListName);
        radioGroup = view.findViewById(R.id.radioGroup);
        tvTags = view.findViewById(R.id.tvTags);
        tvAddSongs = view.findViewById(R.id.tvAddSongs);
        tvImportYoutube = view.findViewById(R.id.tvImportYoutube);
        listView = view.findViewById(R.id.listView);
        tvSave = view.findViewById(R.id.tvSave);
        tvDelete = view.findViewById(R.id.tvDelete);
        imgBackArrow.setOnClickListener(this);
        tvTags.setOnClickListener(this);
        tvAddSongs.setOnClickListener(this);
        tvImportYoutube.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    private void setData() {
        isEditPlaylist = EditPlaylist.getInstance().isSaveEditList();
        trackList = new ArrayList<>();
        tagsList = new ArrayList<>();
        if (isEditPlaylist) {
            tvTitle.setText(R.string.edit_playlist);
            albumId = EditPlaylist.getInstance().getAlbum_id();
            coverImg = EditPlaylist.getInstance().getCoverImg();
            sharing = EditPlaylist.getInstance().getShare();
            etPlayListName.setText(EditPlaylist.getInstance().getAlbumTitle());
            if (EditPlaylist.getInstance().getEditPlaylist() != null) {
                trackList.addAll(EditPlaylist.getInstance().getEditPlaylist());
            }
            if (EditPlaylist.getInstance().getTags() != null) {
                for (TagsData tag : EditPlaylist.getInstance().getTags()) {
                    tagsList.add(tag.getName());
                }
            }
            tvImportYoutube.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.new_playlist);
            tvDelete.setVisibility(View.GONE);
        }
        if (sharing.equals("private")) {
            radioGroup.check(R.id.rbPrivate);
        } else if (sharing.equals("public")) {
            radioGroup.check(R.id.rbPublic);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sharing = checkedId == R.id.rbPrivate ? "private" : "public";
            }
        });
        showTracks();
        showTags();
    }

    private void showTracks() {
        List<String> titles = new ArrayList<>();
        for (TrackList track : trackList) {
            titles.add(track.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    private void showTags() {
        if (tagsList.size() > 0) {
            tvTags.setText("#" + TextUtils.join(" #", tagsList));
        } else {
            tvTags.setText(R.string.add_tags);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackArrow:
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tvTags:
                TagsFragment tagsFragment = new TagsFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("stock_list", new ArrayList<>(tagsList));
                tagsFragment.setArguments(bundle);
                Utility.rePlaceFragment(tagsFragment, getActivity(), true, false, getActivity().getSupportFragmentManager());
                break;
            case R.id.tvAddSongs:
                openAddSongs();
                break;
            case R.id.tvImportYoutube:
                importYoutubePlaylists();
                break;
            case R.id.tvSave:
                savePlaylist();
                break;
            case R.id.tvDelete:
                deletePlaylist();
                break;
        }
    }

    /**
     * The search screen starts with this playlist's songs checked and posts the whole list back.
     */
    private void openAddSongs() {
        SaveSelectList.getInstance().setSCCreation(false);
        SaveSelectList.getInstance().setEditPlaylist(isEditPlaylist);
        SaveSelectList.getInstance().setSavePlaylist(!isEditPlaylist);
        SaveSelectList.getInstance().setSaveList(true);
        SaveSelectList.getInstance().setMySavePlaylist(new ArrayList<>(trackList));
        Utility.rePlaceFragment(new AddNewPlaylistFragment(), getActivity(), true, false, getActivity().getSupportFragmentManager());
    }

    /**
     * Posted by AddNewPlaylistFragment, which empties its list right after posting: it is copied.
     */
    @Subscribe
    public void onEvent(List<TrackList> songs) {
        trackList.clear();
        trackList.addAll(songs);
        showTracks();
    }

    @Subscribe
    public void onEvent(Tagsbean tagsbean) {
        tagsList = new ArrayList<>(tagsbean.getTagsList());
        showTags();
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private void savePlaylist() {
        final BaseBottomActivity activity = (BaseBottomActivity) getActivity();
        String name = etPlayListName.getText().toString().trim();
        if (!Validation.getInstance().isEmpty(name)) {
            activity.displayToast(getString(R.string.enter_playlist_name));
            return;
        }
        if (!Utility.getInstance().isOnline(activity)) {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(activity);
            return;
        }
        activity.hideKeyboard();
        String accessToken = AppSharedPrefrences.getInstance(activity).getPreference("access_token", "");
        Gson gson = new Gson();
        // Tracks and tags go as JSON arrays, each in its own form part; tags as their names.
        String tracks = gson.toJson(trackList);
        String tags = gson.toJson(tagsList);
        activity.showLoader("#ff586e");
        if (isEditPlaylist) {
            UserRequest.getInstance().callDeleteTrack(part(accessToken), part(name), part(sharing), part(tracks), part(tags),
                    part(coverImg), part(albumId), new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean editPlaylistBean) {
                            activity.displayToast(editPlaylistBean.getmessage());
                            showEditedPlaylist(activity);
                        }

                        @Override
                        public void onError(String error) {
                            activity.displayToast(error);
                        }
                    });
        } else {
            // No cover image part (null), as in Utility's quick "new playlist" form.
            UserRequest.getInstance().callAddPlaylistwithImage(null, part(accessToken), part(name), part(sharing), part(tracks),
                    part(tags), part("0"), new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean editPlaylistBean) {
                            activity.displayToast(editPlaylistBean.getmessage());
                            activity.callRedirectMyStrimFragment(true);
                        }

                        @Override
                        public void onError(String error) {
                            activity.displayToast(error);
                        }
                    });
        }
    }

    /**
     * Hands the saved playlist to the player through SaveEditPlayListData; editAndDeleteList then
     * reloads it if it is the one playing and opens My playlists.
     */
    private void showEditedPlaylist(final BaseBottomActivity activity) {
        ApiCallingHelper.getInstance().singleAlbum(activity, albumId, true, "0", true, new SingleAlbumCallBack() {
            @Override
            public void getData(List<UserAlbums> albums, boolean isSuccess) {
                if (isSuccess) {
                    UserAlbums album = albums.get(0);
                    SaveEditPlayListData.getInstance().setListDelete(false);
                    SaveEditPlayListData.getInstance().setAlbumId(album.getId());
                    SaveEditPlayListData.getInstance().setPlayListName(album.getTitle());
                    SaveEditPlayListData.getInstance().setIsSharing(album.getSharing());
                    SaveEditPlayListData.getInstance().setTracks(album.getTracks());
                    SaveEditPlayListData.getInstance().setAlbum_details(album);
                    activity.editAndDeleteList("yes");
                }
            }
        });
    }

    private void deletePlaylist() {
        final BaseBottomActivity activity = (BaseBottomActivity) getActivity();
        if (Utility.getInstance().isOnline(activity)) {
            PopUpWindowHelper.getInstance().deletePlayList(activity, albumId, true, new MessageCallBack() {
                @Override
                public void findList(String message) {
                    activity.displayToast(message);
                    SaveEditPlayListData.getInstance().setAlbumId(albumId);
                    SaveEditPlayListData.getInstance().setListDelete(true);
                    // Leaves this screen first: deleting the playing playlist does not redirect.
                    activity.getSupportFragmentManager().popBackStack();
                    activity.editAndDeleteList("yes");
                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(activity);
        }
    }

    /**
     * Needs Google Play services and a Google account, kept in the accountName preference; then the
     * account's YouTube playlists are read and ImportYotubePlaylistFragment opens on them.
     */
    private void importYoutubePlaylists() {
        String accountName = AppSharedPrefrences.getInstance(getActivity()).getPreference(Constants.PREF_ACCOUNT_NAME, "");
        if (!Utility.getInstance().isOnline(getActivity())) {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        } else if (!YoutubePlaylistHelper.getInstance().isGooglePlayServicesAvailable(getActivity())) {
            YoutubePlaylistHelper.getInstance().acquireGooglePlayServices(getActivity());
        } else if (accountName.equals("")) {
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE},
                    false, null, null, null, null), REQUEST_ACCOUNT_PICKER);
        } else {
            ((BaseBottomActivity) getActivity()).showLoader("#ff586e");
            new YoutubePlaylistTask(accountName).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ACCOUNT_PICKER && data != null) {
            AppSharedPrefrences.getInstance(getActivity()).setPreference(Constants.PREF_ACCOUNT_NAME, data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            importYoutubePlaylists();
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            importYoutubePlaylists();
        }
    }

    /**
     * Reads the playlists of the signed-in YouTube channel. When the account has not yet allowed
     * the access, the consent screen is started instead.
     */
    private class YoutubePlaylistTask extends AsyncTask<Void, Void, List<PlaylistItems>> {
        private final Context context;
        private final String accountName;
        private Intent consentIntent;

        YoutubePlaylistTask(String accountName) {
            this.context = getActivity().getApplicationContext();
            this.accountName = accountName;
        }

        @Override
        protected List<PlaylistItems> doInBackground(Void... voids) {
            try {
                String token = GoogleAuthUtil.getToken(context, new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), "oauth2:" + YOUTUBE_SCOPE);
                String response = new HttpHandler().makeServiceCall(new URL("https://www.googleapis.com/youtube/v3/playlists?part=snippet&mine=true&maxResults=50&access_token=" + token));
                if (response != null) {
                    return new Gson().fromJson(new JSONObject(response).getJSONArray("items").toString(),
                            new TypeToken<List<PlaylistItems>>() {}.getType());
                }
            } catch (UserRecoverableAuthException e) {
                consentIntent = e.getIntent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PlaylistItems> playlists) {
            if (!isAdded()) {
                return;
            }
            BaseBottomActivity activity = (BaseBottomActivity) getActivity();
            activity.hideLoader();
            if (consentIntent != null) {
                startActivityForResult(consentIntent, REQUEST_AUTHORIZATION);
            } else if (playlists != null) {
                YoutubePlaylistHelper.getInstance().setPlaylistList(playlists);
                SaveEditPlayListData.getInstance().setImportedYoutubeList(true);
                Utility.rePlaceFragment(new ImportYotubePlaylistFragment(), activity, true, false, activity.getSupportFragmentManager());
            } else {
                activity.displayToast(getString(R.string.youtube_playlists_failed));
            }
        }
    }
}
