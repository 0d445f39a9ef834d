/*
 * Shows an editable set of tags as removable labels, seeded from the "stock_list" string list in
 * the fragment arguments. Typed text becomes a new label when the add button is pressed, unless a
 * label with exactly that text already exists. Pressing the cross button collects every label's
 * text into a Tagsbean, posts it on the default EventBus and pops this fragment off the back
 * stack. Hiding the keyboard goes through the host activity, so the fragment has to be hosted by a
 * BaseBottomActivity.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.AutoLabelUISettings;
import com.dpizarro.autolabel.library.Label;

import io.landera.app.android.R;
import io.landera.app.android.bean.Tagsbean;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagsFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText editText;
    private ImageView close_btn,add_btn;
    private ScrollView scrollView;
    private RelativeLayout rl_addTag;
    private AutoLabelUI mAutoLabel;
    /**
     * Starts empty in initView, is replaced by the argument list in addTags, and is cleared and
     * refilled from the labels in saveTags before being posted.
     */
    private ArrayList<String> tagsList;
    /**
     * Both hold snapshots taken from mAutoLabel.getLabels(), and each is re-read right before use.
     */
    private List<Label> labels, labelList;
    private AutoLabelUISettings autoLabelUISettings;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tags, container, false);
        // initView must run first, because the listeners, addTags and handleImeOption all use the
        // views and label settings it sets up.
        initView();
        onClickListener();
        addTags();
        handleImeOption();
        return view;
    }

    private void initView() {
        rl_addTag = view.findViewById(R.id.rt_enterTag);
        scrollView = view.findViewById(R.id.swipeViewRefresh);
        editText = view.findViewById(R.id.et_tags);
        add_btn = view.findViewById(R.id.add_tag);
        close_btn = view.findViewById(R.id.cross);
        mAutoLabel = view.findViewById(R.id.label_view);
        tagsList = new ArrayList<>();
        labels = mAutoLabel.getLabels();
        // Allows up to 1000 labels, each with a cross icon, and makes the labels themselves not
        // clickable.
        autoLabelUISettings = new AutoLabelUISettings.Builder()
                .withMaxLabels(1000)
                .withIconCross(R.drawable.cross)
                .withLabelsClickables(false)
                .withShowCross(true)
                .withTextColor(getResources().getColor(R.color.color_white))
                .withTextSize(R.dimen.label_title_size)
                .withLabelPadding(20)
                .build();
        mAutoLabel.setSettings(autoLabelUISettings);
        mAutoLabel.setBackgroundResource(R.drawable.tag_activity_tag_shape);
        mAutoLabel.setTextColor(R.color.color_white);
    }

    private void onClickListener() {
        add_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        rl_addTag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross:
                saveTags();
                break;
            case R.id.add_tag:
                addTagsOnClick();
                break;
            // Tapping the enter-tag row outside the text field only dismisses the keyboard.
            case R.id.rt_enterTag:
                hideKeyboard();
                break;
        }
    }

    /**
     * Sends the whole current label set, not just the changes, so the receiver should replace its
     * tags; with no labels an empty list is posted.
     */
    private void saveTags() {
        labels = mAutoLabel.getLabels();
        tagsList.clear();
        if (labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                tagsList.add(labels.get(i).getText());
            }
        }
        Tagsbean tagsbean = new Tagsbean();
        tagsbean.setTagsList(tagsList);
        // The post comes before popBackStack, so the event is posted while this fragment is still
        // on the back stack.
        EventBus.getDefault().post(tagsbean);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * hides the keyboard when the done action of the field is pressed
     */
    private void handleImeOption() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    // Returning true consumes the Done action; any other action returns false and
                    // keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The trimmed text is added only when Validation's isEmpty check returns true and no label's
     * text equals it exactly. The match is case-sensitive: with a label "Jazz", typing " Jazz "
     * adds nothing, while "jazz" adds a second label.
     */
    private void addTagsOnClick() {
        hideKeyboard();
        boolean isFound = false;
        if (Validation.getInstance().isEmpty(editText.getText().toString().trim())) {
            labelList = mAutoLabel.getLabels();
            if (labelList.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).getText().equals(editText.getText().toString().trim())) {
                        isFound = true;
                    }
                }
            }
            if (!isFound) {
                mAutoLabel.addLabel(editText.getText().toString().trim());
                // The field is cleared only after a label is really added, so a duplicate entry
                // stays in the field.
                editText.setText("");
                focusOnView();
            }
        } else {
            Toast.makeText(getActivity(), "Please enter the tag", Toast.LENGTH_SHORT).show();
        }
    }

    private void focusOnView() {
        // Posting defers the scroll until after layout, so the child's bottom already includes the
        // new label.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom());
            }
        });
    }

    private void addTags() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument list replaces the empty list created in initView, and is later cleared
            // and refilled by saveTags.
            tagsList = bundle.getStringArrayList("stock_list");
        }
        if (tagsList.size() > 0) {
            for (int j = 0; j < tagsList.size(); j++) {
                mAutoLabel.addLabel(tagsList.get(j));
            }
        }
    }

    /**
     * Casts the host activity; a host of any other type throws ClassCastException.
     */
    public void hideKeyboard() {
        ((BaseBottomActivity) getActivity()).hideKeyboard();
    }
}
