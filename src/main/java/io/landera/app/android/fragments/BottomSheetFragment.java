/*
 * Shows a bottom-sheet dialog whose content is the profile_bottom_sheet layout. It keeps no state
 * or arguments, and onCreate only defers to the superclass.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.landera.app.android.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    public BottomSheetFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container, so the dialog framework decides where the
        // sheet's view goes.
        return inflater.inflate(R.layout.profile_bottom_sheet, container, false);
    }
}
